package com.cydaza.outsapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydaza.ap.SPUtils;
import com.cydaza.outsapp.MainLooper;
import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;
import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaConfigProvider;
import com.cydaza.outsapp.ota.OtaUpdateManager;
import com.cydaza.outsapp.ota.OtaUpdateState;
import com.cydaza.outsapp.ota.OtaUpdateStateManager;
import com.cydaza.outsapp.utils.ResponseTimer;
import com.cydaza.outsapp.utils.VersionInfo;
import com.cydaza.outsapp.widget.CircularProgressView;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.Protocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Random;

import standin.DeviceStandIn;
import standin.OtaServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class FirmwareScreensTest {
    private DeviceStandIn device;
    private OtaServerStandIn server;
    private byte[] firmware;
    private Application app;
    /** Reports the server has accepted, as the app hears of them (its report listener). */
    private int reportsDone;
    private final OtaCallbackAdapter reports = new OtaCallbackAdapter() {
        @Override
        public void onReportSucceeded() {
            reportsDone++;
        }
    };

    @Before
    public void setUp() throws Exception {
        // 40 KiB from a fixed seed gives the same bytes every run. They are compared byte for byte
        // after the download and after the push.
        firmware = new byte[40 * 1024];
        new Random(3).nextBytes(firmware);
        Path file = Files.createTempFile("firmware", ".bin");
        Files.write(file, firmware);
        server = new OtaServerStandIn(file, "V1.1.0", "信号优化；修复断线重连");
        System.setProperty("odm.ota.server", server.address());
        device = new DeviceStandIn().start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The battery level comes from the sticky ACTION_BATTERY_CHANGED broadcast. 80 allows a
        // download; the 15 used below does not.
        battery(80);
        configureOta();
        OtaUpdateManager.getInstance().addListener(reports);
    }

    @After
    public void tearDown() {
        ((OdmApplication) app).resetSocketManager();
        device.close();
        server.close();
    }

    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    /** What Home does with the device's 45/10 answer. */
    private void configureOta() {
        // The configuration is built from the device's 45/10 answer at the moment of the call.
        // After the device changes, this has to run again.
        byte[] reply = device.answerMain((byte) 45, (byte) 10);
        OtaUpdateManager.getInstance().setConfigProvider(new OtaConfigProvider(app, Protocol.parseBytes(reply)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As Home opens it, then the new-version page as the firmware page opens it. */
    private FirmwareActivity firmwarePage() {
        VersionInfo current = new VersionInfo(device.firmwareVersion, device.versionDescription, device.versionSize);
        Intent intent = new Intent(app, FirmwareActivity.class).putExtra("currentPackage", current);
        FirmwareActivity page = Robolectric.buildActivity(FirmwareActivity.class, intent).setup().get();
        // Waits for the server check to finish, which moves the status off "checking".
        MainLooper.runUntil("check", () -> !text(page, R.id.statusText).equals(app.getString(R.string.firmware_status_checking)));
        return page;
    }

    private NewVersionActivity newVersionPage() {
        FirmwareActivity firmware = firmwarePage();
        firmware.findViewById(R.id.newVersionView).performClick();
        // Robolectric does not start the activity itself. The page is built from the intent the
        // click produced.
        Intent next = shadowOf(firmware).getNextStartedActivity();
        return Robolectric.buildActivity(NewVersionActivity.class, next).setup().get();
    }

    @Test
    public void firmwarePageChecksTheServerAndOpensTheCurrentVersion() {
        FirmwareActivity page = firmwarePage();
        assertEquals(app.getString(R.string.firmware_status_new_found), text(page, R.id.statusText));
        assertEquals("V1.1.0", text(page, R.id.versionText));

        page.findViewById(R.id.versionInfoPanel).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        CurrentVersionActivity current = Robolectric.buildActivity(CurrentVersionActivity.class, details).setup().get();
        assertEquals(device.firmwareVersion, text(current, R.id.versionText));
        assertEquals("大小：1.00MB", text(current, R.id.sizeText));
        assertEquals(device.versionDescription, text(current, R.id.descriptionText));

        // With the device already on the server's version, the check finds no update.
        device.firmwareVersion = "V1.1.0";
        configureOta();
        assertEquals(app.getString(R.string.firmware_status_no_update), text(firmwarePage(), R.id.statusText));
    }

    @Test
    public void theProgressRingMeasuresWithoutGradientColorsAndDrawsAColorSetLater() {
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        // A ring made in code has no gradient colors set, and measuring it must not throw.
        new CircularProgressView(app).measure(size, size);

        CircularProgressView ring = firmwarePage().findViewById(R.id.circularProgressView);
        ring.measure(size, size);
        ring.setProgress(75);
        // This takes a color resource id, not a color value.
        ring.setProgColor(R.color.textColorLink);
        Canvas canvas = new Canvas();
        ring.draw(canvas);
        Paint paint = shadowOf(canvas).getDrawnArc(2).paint;
        // Once a color is set, the arc is painted in that plain color with no gradient shader.
        assertNull(paint.getShader());
        assertEquals(app.getColor(R.color.textColorLink), paint.getColor());
    }

    @Test
    public void newVersionPageDownloadsAfterTheMobileDataPromptAndCancels() throws Exception {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A mobile-data connection brings up an extra prompt before the download.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // 300 ms per chunk keeps the download running long enough to cancel it partway.
        server.millisPerChunk = 300;
        NewVersionActivity page = newVersionPage();
        assertEquals("V1.1.0", text(page, R.id.version_name));
        assertEquals("信号优化；修复断线重连", text(page, R.id.description));
        page.findViewById(R.id.action_button).performClick();
        // The first dialog confirms the update. The mobile-data prompt follows it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog mobileData = ShadowDialog.getLatestDialog();
        ((CheckBox) mobileData.findViewById(R.id.checkBox)).setChecked(true);
        mobileData.findViewById(R.id.ok).performClick();
        // The ticked box is stored, so the next download skips the prompt.
        assertTrue(SPUtils.getBoolean(app, "no_tips_mobile", false));

        // Progress starts as "00.0", so any other text means bytes have arrived.
        MainLooper.runUntil("progress", () -> !text(page, R.id.update_percent_text).equals("00.0"));
        assertEquals(OtaUpdateState.State.DOWNLOAD_ING, OtaUpdateStateManager.getInstance().getState());
        // Pressed during a download, the button cancels it.
        page.findViewById(R.id.action_button).performClick();
        MainLooper.runUntil("cancel", () -> OtaUpdateStateManager.getInstance().getState() == OtaUpdateState.State.UPDATE_INIT);
        // The cancel returns the state to UPDATE_INIT and shows this toast.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // no prompt now: straight to a download that writes update.bin
        server.millisPerChunk = 0;
        page.findViewById(R.id.action_button).performClick();
        // Only the confirmation dialog appears now.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Waits for any state past downloading.
        MainLooper.runUntil("download", () -> OtaUpdateStateManager.getInstance().getState() != OtaUpdateState.State.UPDATE_INIT
                && OtaUpdateStateManager.getInstance().getState() != OtaUpdateState.State.DOWNLOAD_ING);
        // The finished percentage has no decimals, unlike "00.0".
        assertEquals("100", text(page, R.id.update_percent_text));
        assertArrayEquals(firmware, Files.readAllBytes(new File(app.getCacheDir(), "update.bin").toPath()));
        // Two reports arrive, one for the cancelled download and one for the finished one, in the
        // order sent.
        MainLooper.runUntil("reports", () -> reportsDone == 2);
        assertEquals(1603, server.reports.get(0).getJSONObject("status").getInt("code"));
        assertEquals(1601, server.reports.get(1).getJSONObject("status").getInt("code"));
    }

    @Test
    public void lowBatteryRefusesTheDownload() {
        battery(15);
        NewVersionActivity page = newVersionPage();
        // The level that allows a download lies somewhere above 15 and at most 80.
        assertFalse(page.findViewById(R.id.action_button).isEnabled());
        assertEquals(app.getString(R.string.device_update_has_connected), text(page, R.id.update_status_text));
    }

    /** The page as it is once the file is downloaded. */
    private NewVersionActivity downloadedPage() throws Exception {
        Files.write(new File(app.getCacheDir(), "update.bin").toPath(), firmware);
        FirmwareActivity firmware = firmwarePage();
        // The file and this state together make the page treat the firmware as downloaded, with no
        // server download.
        OtaUpdateStateManager.getInstance().setStateWithProgress(app, OtaUpdateState.State.DOWNLOAD_FINISH, 100);
        firmware.findViewById(R.id.newVersionView).performClick();
        Intent next = shadowOf(firmware).getNextStartedActivity();
        NewVersionActivity page = Robolectric.buildActivity(NewVersionActivity.class, next).setup().get();
        // Waits for the OTA connection on port 8006 before pushing.
        MainLooper.runUntil("8006", page::isConnected);
        return page;
    }

    @Test
    public void theFileIsPushedToTheDeviceUntilItReportsTheUpdateFinished() throws Exception {
        NewVersionActivity page = downloadedPage();
        page.findViewById(R.id.action_button).performClick();
        MainLooper.runUntil("update", () -> OtaUpdateStateManager.getInstance().getState() == OtaUpdateState.State.UPDATE_FINISH);
        // The device holds the exact downloaded bytes and then reports the new version.
        assertArrayEquals(firmware, device.image());
        assertEquals("V1.1.0", device.firmwareVersion);
        assertEquals(app.getString(R.string.device_update_finished), text(page, R.id.action_button));
        MainLooper.runUntil("report", () -> reportsDone == 1);
        // An installed update reports code 0.
        assertEquals(0, server.reports.get(0).getJSONObject("status").getInt("code"));

        page.findViewById(R.id.action_button).performClick();
        assertTrue(page.isFinishing());
        // Pressing the button after the update closes the page with result 20.
        assertEquals(20, shadowOf(page).getResultCode());
    }

    @Test
    public void aFailedInstallShowsTheErrorAndASilentDeviceTimesOut() throws Exception {
        // This install status makes the device report a failed install.
        device.installStatus = 7;
        NewVersionActivity page = downloadedPage();
        page.findViewById(R.id.action_button).performClick();
        MainLooper.runUntil("error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null && ShadowDialog.getLatestDialog().isShowing());
        // After the failure the state drops back to DOWNLOAD_FINISH, so the file can be pushed
        // again.
        assertEquals(OtaUpdateState.State.DOWNLOAD_FINISH, OtaUpdateStateManager.getInstance().getState());
        MainLooper.runUntil("report", () -> reportsDone == 1);
        // A failed install reports code -1.
        assertEquals(-1, server.reports.get(0).getJSONObject("status").getInt("code"));

        // With the device gone, the retry gets no answer and the response timeout ends it within 8
        // s.
        device.close();
        page.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(app.getString(R.string.recommended_version_server_timeout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewRequestReplacesTheEarlierTimeout() {
        ResponseTimer timer = new ResponseTimer(new Handler(Looper.getMainLooper()));
        // Timeline: started at 0 s, restarted at 5 s, not timed out at 8 s (3 s after the
        // restart), timed out by 13 s. Only the latest request counts, and its timeout is over 3 s
        // and at most 8 s.
        timer.startTimeout(CommandTable.ITEM_61_4_64);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        timer.startTimeout(CommandTable.ITEM_61_7_112);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(timer.isTimedOut());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(timer.isTimedOut());
    }
}
