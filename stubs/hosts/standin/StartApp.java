/*
 * The starter: plays the plugin host. It starts the device and OTA server stand-ins, serves the
 * host stand-in, starts the app as the host does (OdmApplication, then HomeActivity with the
 * host's extras), accepts nothing on the user's behalf, lets it run, prints what is on screen and
 * saves a screenshot as target/home.png.
 * Run: mvn -q test -Dtest=StartApp
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path firmware = Files.createTempFile("firmware", ".bin");
        Files.write(firmware, new byte[64 * 1024]);
        try (DeviceStandIn device = new DeviceStandIn().start();
             OtaServerStandIn ota = new OtaServerStandIn(firmware, "V1.1.0", "新版本固件")) {
            System.setProperty("odm.ota.server", ota.address());
            HostStandIn host = new HostStandIn().serve();
            OdmApplication app = (OdmApplication) RuntimeEnvironment.getApplication();
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
            Intent intent = new Intent(app, HomeActivity.class).putExtra("accessId", "access-1")
                    .putExtra("deviceId", "device-1").putExtra("deviceName", host.deviceName);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("== app started: " + app.getClass().getName() + ", screen " + home.getClass().getSimpleName());
            System.out.println("host service bound: " + !shadowOf(app).getBoundServiceConnections().isEmpty()
                    + " (" + HostStandIn.SERVICE.flattenToShortString() + "), commands the host got: " + host.commands.size());
            System.out.println("device " + System.getProperty("odm.device.host") + ": main 8004 connected "
                    + app.isMainConnected() + ", frames the device got " + device.received.size());
            System.out.println("on screen: " + texts(home.getWindow().getDecorView(), new StringBuilder()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
                save(dialog.getWindow().getDecorView(), "target/home-dialog.png");
            }
            save(home.getWindow().getDecorView(), "target/home.png");
            System.out.println("screenshot: target/home.png");
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
