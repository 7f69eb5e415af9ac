package com.cydaza.outsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cydaza.outsapp.MainLooper;
import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

/**
 * The debug screen: connection toggle, device requests and the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DeviceStandIn device;

    /**
     * Resetting the socket manager lets the next test connect afresh to its own device.
     */
    @After
    public void tearDown() {
        ((OdmApplication) RuntimeEnvironment.getApplication()).resetSocketManager();
        device.close();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The connect button's text is the only sign of the connection state, so each wait polls it.
     */
    @Test
    public void theDebugScreenTogglesTheConnectionAndShowsTheDevicesAnswers() throws Exception {
        device = new DeviceStandIn().start();
        // as a developer starts it, with the name its start button sends to the host
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ACCESSID", "调试设备");
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainLooper.runUntil("connected", () -> text(page, R.id.btn_connect).equals("DisConnect SOCKET SERVER"));
        // Host and port can only be edited while disconnected. 8004 is the port shown by default.
        assertFalse(page.findViewById(R.id.et_host).isEnabled());
        assertEquals("8004", text(page, R.id.et_port));

        // The same button disconnects and, clicked again, reconnects.
        page.findViewById(R.id.btn_connect).performClick();
        MainLooper.runUntil("disconnected", () -> text(page, R.id.btn_connect).equals("Connect SOCKET SERVER"));
        assertTrue(page.findViewById(R.id.et_port).isEnabled());
        assertFalse(page.isConnected());
        page.findViewById(R.id.btn_connect).performClick();
        MainLooper.runUntil("connected again", page::isConnected);

        // Each button sends one request. The answer arrives later, so wait until its field is
        // filled.
        page.findViewById(R.id.btn_stop).performClick();
        MainLooper.runUntil("size", () -> !text(page, R.id.tv_received_size_content).isEmpty());
        // Shown as todayTraffic / 1024 followed by "MB".
        assertEquals(device.todayTraffic / 1024 + "MB", text(page, R.id.tv_received_size_content));
        page.findViewById(R.id.btn_send).performClick();
        MainLooper.runUntil("status", () -> !text(page, R.id.tv_status_content).isEmpty());
        assertEquals(device.ip, text(page, R.id.tv_status_content));
        page.findViewById(R.id.btn_recv_clear).performClick();
        MainLooper.runUntil("pulse", () -> !text(page, R.id.tv_pulse_content).isEmpty());
        assertEquals(device.pulseText, text(page, R.id.tv_pulse_content));

        page.findViewById(R.id.btn_test_popup).performClick();
        Intent popup = shadowOf(page).getNextStartedActivity();
        assertEquals(GotoActivity.class.getName(), popup.getComponent().getClassName());
        // Only checks that GotoActivity starts from this intent without throwing.
        Robolectric.buildActivity(GotoActivity.class, popup).setup();
    }
}
