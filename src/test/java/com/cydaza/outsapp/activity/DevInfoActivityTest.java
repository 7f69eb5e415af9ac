package com.cydaza.outsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class DevInfoActivityTest {
    private DeviceStandIn device;

    @After
    public void tearDown() {
        ((OdmApplication) RuntimeEnvironment.getApplication()).resetSocketManager();
        device.close();
    }

    private static String text(DevInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDevicesInfoAndClosesWhenTheConnectionIsLost() throws Exception {
        device = new DeviceStandIn().start();
        // Set before the page opens, so its first query gets this value.
        device.uptime = "7200";
        DevInfoActivity activity = Robolectric.buildActivity(DevInfoActivity.class).setup().get();
        // The test waits on the firmware field and reads the other fields once it is filled.
        MainLooper.runUntil("device info", () -> !text(activity, R.id.firmwareVersionText).isEmpty());
        assertEquals(device.ip, text(activity, R.id.ipText));
        // Uptime is shown as the raw seconds count with the unit appended, not converted to larger
        // units.
        assertEquals("7200 秒", text(activity, R.id.uptimeText));
        assertEquals(device.sn, text(activity, R.id.serialText));
        assertEquals(device.mac, text(activity, R.id.macText));
        assertEquals(device.status, text(activity, R.id.statusText));
        assertEquals(device.firmwareVersion, text(activity, R.id.firmwareVersionText));

        device.dropConnections();
        // Losing the connection closes the page by itself, with result code 10 for the caller.
        MainLooper.runUntil("finish", activity::isFinishing);
        assertEquals(10, shadowOf(activity).getResultCode());
    }
}
