package com.cydaza.outsapp.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.smarthome.plugin.communicate.RemoteControlListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import standin.HostStandIn;

/**
 * Each host command, and its answer coming back to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HostCallManagerTest {
    /**
     * One line per callback, the newest last.
     */
    private final StringBuilder answers = new StringBuilder();

    private final RemoteControlListener listener = new RemoteControlListener() {
        @Override
        public void onSuccess(int code, String msg, String data) {
            answers.append("ok ").append(code).append(' ').append(data).append('\n');
        }

        @Override
        public void onFailure(int code, String msg, String data) {
            answers.append("fail ").append(code).append('\n');
        }
    };

    /**
     * split drops the trailing empty string after the last '\n', so this is the newest line. With
     * no answer yet it is "".
     */
    private String lastAnswer() {
        String[] lines = answers.toString().split("\n");
        return lines[lines.length - 1];
    }

    @Test
    public void eachCommandReachesTheHostAndItsAnswerComesBack() throws Exception {
        HostStandIn host = new HostStandIn().serve();
        // With lazy loading the application exists only once asked for, so it is created here
        // before the manager binds to the host.
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Static, so every later command carries them, as checked below.
        HostData.ACCESSID = "access-1";
        HostData.DEVICEID = "device-1";
        HostCallManager manager = HostCallManager.getInstance();

        // Answers are asserted right after callHost with no looper idling, so the listener must
        // run before callHost returns.
        manager.callHost(new HostData.GetDevInfo(), new RemoteControlListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                answers.append("sn ").append(HostData.GetDevInfo.getSn(data)).append('\n');
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                answers.append("fail ").append(code).append('\n');
            }
        });
        assertEquals("sn " + host.sn, lastAnswer());
        JSONObject sent = host.commands.get(0);
        assertEquals("getHiLinkDevice", sent.getString("functionName"));
        assertEquals("access-1", sent.getString("accessId"));
        assertEquals("device-1", sent.getString("deviceId"));

        HostData.SetDevName rename = new HostData.SetDevName();
        // Angle brackets must reach the host and come back unchanged.
        rename.deviceName = "楼顶<CPE>";
        manager.callHost(rename, listener);
        assertEquals("楼顶<CPE>", host.deviceName);
        manager.callHost(new HostData.GetDevName(), listener);
        assertEquals("ok 0 楼顶<CPE>", lastAnswer());

        HostData.Reboot reboot = new HostData.Reboot();
        reboot.powerStatus = HostData.Reboot.POWER_OFF;
        manager.callHost(reboot, listener);
        assertEquals(0, host.powerStatus);

        manager.callHost(new HostData.DeleteDevice(), listener);
        assertTrue(host.deleted);
        // A delete answers with empty data, hence the trailing space.
        assertEquals("ok 0 ", lastAnswer());

        host.refused.add("deleteDevice");
        manager.callHost(new HostData.DeleteDevice(), listener);
        // A refused command and an unknown function both end in onFailure with -1.
        assertEquals("fail -1", lastAnswer());
        manager.callHost("{\"functionName\":\"unknown\"}", listener);
        assertEquals("fail -1", lastAnswer());
    }

    /**
     * The sn sits in devInfo, itself a JSON string inside the answer. A missing devInfo or text
     * that is not JSON gives "" rather than throwing.
     */
    @Test
    public void snIsEmptyWhenTheAnswerHasNoDeviceInfo() {
        assertEquals("SN9", HostData.GetDevInfo.getSn("{\"devInfo\":\"{\\\"sn\\\":\\\"SN9\\\"}\"}"));
        assertEquals("", HostData.GetDevInfo.getSn("{\"other\":1}"));
        assertEquals("", HostData.GetDevInfo.getSn("not json"));
    }
}
