/*
 * Looks up string settings by key from two sources: a private SharedPreferences file opened under
 * the given name, and an XML file on external storage that is parsed once into a map when the
 * object is built. Reads try the preferences first and fall back to the parsed map. They return an
 * empty string when neither source has a value.
 */
package udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

class ConfigStore {

	private String fileName = ""; // XXX.xml
	private String dirName = ""; // CONFIG_DIR
	private SharedPreferences prefs = null;
	private HashMap<String, String> fileCache = null;
	final UtdidProvider owner;
	
	public ConfigStore(UtdidProvider o, Context context, String configdir,
			String filename) {
		owner = o;
		// The preferences use the bare name, while the external file adds ".xml", so "Settings2"
		// opens preferences "Settings2" and file "Settings2.xml".
		fileName = filename + ".xml";
		dirName = configdir;
		if (context != null)
			prefs = context.getSharedPreferences(filename,
					Context.MODE_PRIVATE);
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		if (!StringUtils.isEmpty(state)) {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				mExternalStorageAvailable = mExternalStorageWriteable = true;
			} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} else {
				mExternalStorageAvailable = mExternalStorageWriteable = false;
			}
		}
		// The file is parsed when storage is mounted, even read-only, and a context and a
		// directory name are present; otherwise fileCache stays null.
		if ((mExternalStorageAvailable || mExternalStorageWriteable) && context != null && !StringUtils.isEmpty(dirName)) {
			File file = getStorageFile();
			if (file != null && file.exists() && file.canRead()) {
				try (FileInputStream fileinputstream = new FileInputStream(
							file)) {
					fileCache = XmlMapParser.parse(fileinputstream);
				} catch (Exception exception) {
					exception.printStackTrace();
					// After a parse failure the map stays null, so getString answers from
					// preferences alone.
					fileCache = null;
				}
			}
		}
	}

	/**
	 * SD卡上配置文件路径
	 */
	private File getStorageFile() {
		// Builds the path as storage root / dirName / fileName, for example
		// root/.UTSystemConfig/Global/Settings2.xml.
		File fileFolder = Environment.getExternalStorageDirectory();
		String dirPath = null;
		if (fileFolder != null)
			dirPath = String.format("%s%s%s%s%s",
					new Object[] { fileFolder.getAbsolutePath(),
							File.separator, dirName, File.separator, fileName });
		if (dirPath != null)
			return new File(dirPath);
		else
			return null;
	}

	/**
	 * 从ConfigStore 读取配置string 优先读Prefs,其次读外部存储的config file
	 * 
	 * @return 对应配置string
	 */
	public String getString(String key) {
		if (prefs != null) {
			String value = prefs.getString(key, "");
			// An empty preference value counts as absent, so the file map can still supply the
			// key.
			if (!StringUtils.isEmpty(value))
				return value;
		}
		if (fileCache != null) {
			if (fileCache.containsKey(key))
				return (String) fileCache.get(key);
			else
				return "";
		} else {
			return "";
		}
	}

}
