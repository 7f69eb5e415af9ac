package com.cydaza.outsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydaza.ap.SPUtils;
import com.cydaza.outsapp.MainLooper;
import com.cydaza.outsapp.R;
import com.cydaza.outsapp.utils.VersionInfo;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMServiceManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import standin.OtaServerStandIn;

/**
 * Covers Home's status icon in each device state, the toolbar and panels that open other pages,
 * and the mark for a new firmware. HomeTestBase's setUp runs first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeControlsTest extends HomeTestBase {
    @Before
    public void acceptedEarlier() {
        SPUtils.putBoolean(app, "tips_privacy_key", true);
    }

    /** Home started as the host starts it, once it shows the device's state. */
    private HomeActivity home(int state) {
        // Set before the activity is built, so the device already reports this state when Home
        // first asks.
        device.state = state;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                hostIntent(app)).setup();
        // Kept so tearDown destroys it even when an assertion fails.
        opened.add(controller);
        HomeActivity home = controller.get();
        // setup() returns before the device's answer reaches Home, so wait until Home holds the
        // state.
        MainLooper.runUntil("state " + state, () -> home.deviceState == state);
        return home;
    }

    /**
     * State 1 switches power through the host. State 2 shows the powering-off dialog until its
     * timeout. State 3 shows a notice with only OK. State 0 shows the warning icon, and OK opens
     * the eSIM manager with dev_status 0.
     */
    @Test
    public void theStatusIconActsByState() {
        HomeActivity home = home(1);
        assertEquals(View.VISIBLE, home.statusIcon.getVisibility());
        home.statusIcon.performClick();
        assertEquals(1, host.powerStatus);
        assertFalse(home.rebootDialog.isShowing());

        // The host does not answer this call, so the dialog stays up until its timeout instead of
        // closing on an answer.
        host.ignored.add("switchPowerStatus");
        device.state = 2;
        MainLooper.runUntil("state 2", () -> home.deviceState == 2);
        home.statusIcon.performClick();
        assertTrue(home.rebootDialog.isShowing());
        assertEquals(app.getString(R.string.home_powering_off),
                ((TextView) home.rebootDialog.findViewById(R.id.dialog_update_info)).getText().toString());
        // Runs every main-looper task due within 15 seconds, which includes the dialog's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(home.rebootDialog.isShowing());
        assertEquals("操作超时", ShadowToast.getTextOfLatestToast());

        device.state = 3;
        MainLooper.runUntil("state 3", () -> home.deviceState == 3);
        home.statusIcon.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(notice.findViewById(R.id.ok) != null && notice.findViewById(R.id.cancel) == null);

        device.state = 0;
        MainLooper.runUntil("state 0", () -> home.deviceState == 0);
        assertEquals(View.VISIBLE, home.warningIcon.getVisibility());
        home.statusIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent esim = shadowOf(home).getNextStartedActivity();
        assertEquals(ESIMServiceManagerActivity.class.getName(), esim.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, esim.getIntExtra("dev_status", -1));
    }

    @Test
    public void theToolbarAndButtonsOpenTheOtherPages() {
        HomeActivity home = home(1);
        assertEquals(host.deviceName, ((TextView) home.findViewById(R.id.title_name_view)).getText().toString());
        // The firmware intent carries this version, so clicking before it arrives would send no
        // current package.
        MainLooper.runUntil("current version", () -> ReflectionHelpers.getField(home, "currentVersion") != null);

        home.findViewById(R.id.image_view_more).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(host.deviceName, settings.getStringExtra("dev_name_key"));

        home.findViewById(R.id.firmware_panel).performClick();
        Intent firmware = shadowOf(home).getNextStartedActivity();
        assertEquals(FirmwareActivity.class.getName(), firmware.getComponent().getClassName());
        assertEquals(device.firmwareVersion, ((VersionInfo) firmware.getSerializableExtra("currentPackage")).getVersion());

        home.findViewById(R.id.eSim_manager_panel).performClick();
        Intent esim = shadowOf(home).getNextStartedActivity();
        assertEquals(ESIMServiceManagerActivity.class.getName(), esim.getComponent().getClassName());

        // the eSIM manager keeps Home with RESULT_OK; Settings' result 2 (device deleted) closes it
        shadowOf(home).receiveResult(esim, Activity.RESULT_OK, null);
        assertFalse(home.isFinishing());
        // Result code 2 from Settings means the device was deleted, and Home finishes.
        shadowOf(home).receiveResult(settings, 2, null);
        assertTrue(home.isFinishing());

        // A second Home, where a cancelled eSIM manager result finishes it as well.
        HomeActivity other = home(1);
        other.findViewById(R.id.eSim_manager_panel).performClick();
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(other.isFinishing());
        // The connection closes only after finishing, so wait for it.
        MainLooper.runUntil("exit", () -> !other.isConnected());
    }

    @Test
    public void homeMarksANewFirmware() throws Exception {
        // 4096 zero bytes. The content is never checked, only the version the server offers for
        // it.
        Path file = Files.createTempFile("firmware", ".bin");
        Files.write(file, new byte[4096]);
        try (OtaServerStandIn server = new OtaServerStandIn(file, "V1.1.0", "新功能")) {
            // Must be set before Home starts its check, so the check goes to this server.
            System.setProperty("odm.ota.server", server.address());
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
            HomeActivity home = home(1);
            // The mark appears only after the check answers, so it starts out hidden.
            assertEquals(View.GONE, home.warningIcon.getVisibility());
            MainLooper.runUntil("mark", () -> home.warningIcon.getVisibility() == View.VISIBLE);
            assertEquals("V1.1.0", home.updatePackage.getVersion());
            // The check sends the device's own firmware version as swv.
            assertEquals(device.firmwareVersion, server.requests.get(0).getString("swv"));
        }
    }
}
