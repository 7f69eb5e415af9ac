/*
 * The starter: plays the plugin host. It starts the device stand-in, serves the host stand-in,
 * starts the app as the host does, lets it run and prints what it has done.
 * Run: mvn -q test -Dtest=StartApp
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydaza.outsapp.OdmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (DeviceStandIn device = new DeviceStandIn().start()) {
            HostStandIn host = new HostStandIn().serve();
            OdmApplication app = (OdmApplication) RuntimeEnvironment.getApplication();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("== app started: " + app.getClass().getName());
            System.out.println("host service bound: " + !shadowOf(app).getBoundServiceConnections().isEmpty()
                    + " (" + HostStandIn.SERVICE.flattenToShortString() + ")");
            System.out.println("device " + System.getProperty("odm.device.host") + ": main 8004 connected "
                    + app.isMainConnected() + ", OTA 8006 connected " + app.isOatConnected()
                    + ", connections the device sees " + (device.connectionCount(DeviceStandIn.MAIN_PORT)
                    + device.connectionCount(DeviceStandIn.OTA_PORT) + device.connectionCount(DeviceStandIn.AP_PORT)));
            System.out.println("commands the host got: " + host.commands);
        }
    }
}
