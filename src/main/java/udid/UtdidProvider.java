/*
 * Looks for an existing identifier, first under a system settings key and then under the "UTDID"
 * entry of a ConfigStore. That store reads preferences "Settings2" and the external file
 * .UTSystemConfig/Global/Settings2.xml.
 */
package udid;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.File;

public class UtdidProvider {

	private ConfigStore store = null;
	private Context context = null;

	private static final String CONFIG_DIR = ".UTSystemConfig" + File.separator
			+ "Global";
	private static final String CONFIG_NAME = "Settings2";

	public UtdidProvider(Context c) {
		context = c;
		store = new ConfigStore(this, context,CONFIG_DIR, CONFIG_NAME);
	}


	public String fetchUtdid() {
		if (store == null) return null;
		ContentResolver cr = context.getContentResolver();
		String utdid = Settings.System.getString(cr,
             "mqBRboGZkQPcAkyk");
		// The settings value is used only if valid; otherwise the store's value is returned
		// unchecked and may be empty, leaving validation to the caller.
		if (UdidManager.isValidUdid(utdid)) {
			return utdid;
		}
        return store.getString("UTDID");
	}
}
