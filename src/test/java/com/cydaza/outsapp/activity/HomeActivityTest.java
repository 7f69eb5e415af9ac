package com.cydaza.outsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cydaza.ap.SPUtils;
import com.cydaza.outsapp.MainLooper;
import com.cydaza.outsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeActivityTest extends HomeTestBase {
    @Test
    public void theFirstStartAsksForConsent() {
        HomeActivity refused = open();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Refusing closes Home before the host is asked for the device.
        privacy.findViewById(R.id.cancel).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(asked(host, "getHiLinkDevice"));

        HomeActivity home = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Consent is stored, so later starts skip the dialog.
        assertTrue(SPUtils.getBoolean(app, "tips_privacy_key", false));
        assertTrue(asked(host, "getHiLinkDevice"));
        MainLooper.runUntil("device", () -> home.devAvailable);
    }

    @Test
    public void homeChecksTheDeviceAndShowsItsStateAndTraffic() {
        // Consent is given beforehand, so no dialog comes up.
        SPUtils.putBoolean(app, "tips_privacy_key", true);
        HomeActivity home = open();
        MainLooper.runUntil("state", () -> text(home, R.id.txt_connect_info).equals(app.getString(R.string.home_state_power_off)));
        // Every command to the host carries the same access id.
        assertTrue(host.commands.stream().allMatch(c -> "access-1".equals(c.optString("accessId"))));
        // Waits on today's unit, then reads the other traffic fields.
        MainLooper.runUntil("traffic", () -> text(home, R.id.txt_traffic_today_unit).equals("MB"));
        // Month traffic shows in GB and today's in MB, each with one decimal.
        assertEquals("3.0", text(home, R.id.txt_traffic_month));
        assertEquals("GB", text(home, R.id.txt_traffic_month_unit));
        assertEquals("5.0", text(home, R.id.txt_traffic_today));

        // polled every 3 s: a change of state on the device shows
        device.state = 2;
        MainLooper.runUntil("poll", () -> text(home, R.id.txt_connect_info).equals(app.getString(R.string.home_state_power_on)));
        long stateQueries = device.received.stream().filter(f -> f[0] == 45 && f[1] == 6).count();
        // At least the first query and one poll.
        assertTrue(stateQueries >= 2);
    }

    @Test
    public void aDeviceWithAnotherSnIsRefused() {
        SPUtils.putBoolean(app, "tips_privacy_key", true);
        // The host reports an SN other than the device's.
        host.sn = "SN-OF-ANOTHER-DEVICE";
        HomeActivity home = open();
        MainLooper.runUntil("notice", () -> home.waitDialog.isShowing());
        assertEquals(app.getString(R.string.device_sn_not_match),
                ((TextView) home.waitDialog.findViewById(R.id.dialog_info)).getText().toString());
        MainLooper.runUntil("disconnected", () -> !home.isConnected());
        assertFalse(home.devAvailable);
        // After the mismatch no further 45 frame goes to the device.
        assertEquals(1, device.received.stream().filter(f -> f[0] == 45).count());
    }

    @Test
    public void anUnreachableDeviceEndsInTheUsbDisconnectedLayout() {
        SPUtils.putBoolean(app, "tips_privacy_key", true);
        // The device is closed before Home opens, so every attempt fails.
        device.close();
        HomeActivity home = open();
        // While retrying, the status shows waiting and the SIM panel is disabled.
        MainLooper.runUntil("retrying", () -> home.retryCount > 0);
        assertEquals(app.getString(R.string.station_waiting), text(home, R.id.txt_connect_info));
        assertFalse(home.findViewById(R.id.sim_data_panel).isEnabled());
        // the code tries 20 times, 3.3 s apart, before it gives up
        MainLooper.runUntil("usb layout", () -> text(home, R.id.home_tips_esim_no_match__tips_info)
                .equals(app.getString(R.string.message_unmountable)), Duration.ofSeconds(1));
        // The wait above needs its 1 s step. 20 tries 3.3 s apart is 66 s of looper time, about 66
        // turns. The 20 ms default would need 3300 turns and 66 s of real sleep, past the 15 s
        // limit. The count ends one past the 20 tries.
        assertFalse(home.canRetry);
        assertEquals(21, home.retryCount);
    }
}
