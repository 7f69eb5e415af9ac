package udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class UdidManagerTest {

    private static void clearPrefs(Context context) {
        // This must name the same preferences file UdidManager uses; commit writes at once, so the
        // next getUdid finds them empty.
        context.getSharedPreferences("com_globe_udid", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void idIsValidAndStaysTheSameAcrossCallsAndRestarts() throws Exception {
        // Storage is reported mounted so the file copy below can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        String id = UdidManager.getUdid(app);
        assertTrue(id, UdidManager.isValidUdid(id));
        assertEquals(id, UdidManager.getUdid(app));

        // prefs lost (a reinstall): the file copy brings it back and repairs the prefs
        clearPrefs(app);
        assertEquals(id, UdidManager.getUdid(app));
        // file lost: the prefs copy brings it back
        File file = new File(Environment.getExternalStoragePublicDirectory(".GlobeUdidData"), "Udid");
        // The delete succeeding shows the earlier calls wrote the file.
        assertTrue(file.delete());
        assertEquals(id, UdidManager.getUdid(app));
        assertTrue(file.exists());

        // a file whose checksum does not match counts as absent
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("0123456789abcdef0123456789abcdefAAAAAAAAAAAAAAAAAAAAAAAA");
        }
        // With the prefs gone too, the bad file is the only copy left, so a new id has to be made.
        clearPrefs(app);
        String fresh = UdidManager.getUdid(app);
        assertTrue(UdidManager.isValidUdid(fresh));
        assertNotEquals(id, fresh);
    }

    @Test
    public void validityChecksLengthAndCharacters() {
        assertTrue(UdidManager.isValidUdid("AbCd0123+/==AbCd0123+/=="));
        // A trailing newline is allowed; 23 characters or a '-' are not.
        assertTrue(UdidManager.isValidUdid("AbCd0123+/==AbCd0123+/==\n"));
        assertFalse(UdidManager.isValidUdid("AbCd0123+/==AbCd0123+/="));
        assertFalse(UdidManager.isValidUdid("AbCd0123+/==AbCd0123+/-="));
        assertFalse(UdidManager.isValidUdid(null));
    }
}
