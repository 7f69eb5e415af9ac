package com.cydaza.outsapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.cydaza.outsapp.OdmApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;
import standin.HostStandIn;

/** Home started as the host starts it, against the device and host stand-ins. */
abstract class HomeTestBase {
    /** One host for the whole class: the app's host binding outlives a test. */
    static final HostStandIn host = new HostStandIn();
    /**
     * A new device for each test. Unlike host, it is closed in tearDown.
     */
    DeviceStandIn device;
    Application app;
    /**
     * Every controller started in a test, destroyed in tearDown.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The host is shared by all tests, so its per-test state is reset here before a new device
     * starts.
     */
    @Before
    public void setUp() throws Exception {
        host.serve();
        // The sn that a new DeviceStandIn has, so the host and the device Home connects to agree.
        host.sn = new DeviceStandIn().sn;
        host.deviceName = "楼顶CPE";
        host.commands.clear();
        host.ignored.clear();
        device = new DeviceStandIn().start();
        app = RuntimeEnvironment.getApplication();
        // Sticky, so a battery read made later at start still finds level 80.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        // Runs the work that starting the application posted, before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Activities go first, then the socket manager and the device, so no open page still uses the
     * closed connection.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        ((OdmApplication) app).resetSocketManager();
        device.close();
    }

    /** As the host starts it. */
    static Intent hostIntent(Application app) {
        // The same extras the host sends, with the same name host.deviceName is given.
        return new Intent(app, HomeActivity.class).putExtra("accessId", "access-1")
                .putExtra("deviceId", "device-1").putExtra("deviceName", "楼顶CPE");
    }

    HomeActivity open() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, hostIntent(app)).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * optString gives "" for a command without functionName, so such a command never matches.
     */
    static boolean asked(HostStandIn host, String function) {
        return host.commands.stream().anyMatch(c -> function.equals(c.optString("functionName")));
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
