package com.cydaza.outsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.os.Looper;

import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.huawei.smarthome.plugin.communicate.RemoteControlListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import standin.HostStandIn;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HostBindingTest {

    @Test
    public void startBindsTheHostAndBindsAgainAfterALoss() {
        HostStandIn host = new HostStandIn().serve();
        OdmApplication app = (OdmApplication) RuntimeEnvironment.getApplication();
        // The bind completes only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.remoteBound);

        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // The loss is simulated by calling the connection the application registered.
        connection.onServiceDisconnected(HostStandIn.SERVICE);
        assertFalse(app.remoteBound);
        int[] code = new int[1];
        HostCallManager.getInstance().callHost(new HostData.GetDevName(), new RemoteControlListener() {
            @Override
            public void onSuccess(int c, String msg, String data) {
                code[0] = c;
            }

            @Override
            public void onFailure(int c, String msg, String data) {
                code[0] = c;
            }
        });
        // A call made while unbound is answered at once with 4000. No looper turn runs before this
        // check.
        assertEquals(4000, code[0]);

        // The rebind comes about 5 s after the loss: not yet at 4.9 s, done by 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(app.remoteBound);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(app.remoteBound);
        // The call made while unbound never reached the host.
        assertTrue(host.commands.isEmpty());
    }
}
