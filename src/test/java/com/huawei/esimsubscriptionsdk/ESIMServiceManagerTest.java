package com.huawei.esimsubscriptionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydaza.outsapp.MainLooper;
import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.prefs.SharedPreferenceManager;
import com.huawei.esimsubscriptionsdk.utils.SensitiveUtils;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMServiceManagerActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMUserGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ESIMServiceManagerTest {
    /**
     * Stays null in tests that start no device, so tearDown checks before closing.
     */
    private DeviceStandIn device;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears static eSIM state left by earlier tests.
        EsimStatics.reset();
    }

    @After
    public void tearDown() {
        ((OdmApplication) app).resetSocketManager();
        if (device != null) {
            device.close();
        }
    }

    /** As Home opens it, for request 1000. */
    private ESIMServiceManagerActivity open() {
        Intent intent = new Intent(app, ESIMServiceManagerActivity.class).putExtra("dev_status", 0);
        return Robolectric.buildActivity(ESIMServiceManagerActivity.class, intent).setup().get();
    }

    /**
     * Returns null for a missing view as well as a hidden one, so assertEquals(null, ...) covers
     * both.
     */
    private static View shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE ? view : null;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsTheStartResetOrReopenPageFromTheDevice() throws Exception {
        device = new DeviceStandIn().start();
        ESIMServiceManagerActivity page = open();
        MainLooper.runUntil("start page", () -> shown(page, R.id.esim_service_start) != null);
        // Without a profile or stored credentials, the re-open view must not appear.
        assertEquals(null, shown(page, R.id.esim_re_enable));

        // An enabled profile with the main SIM's IMSI and ICCID switches the page to reset.
        device.profiles.add(new DeviceStandIn.Profile(device.mainSimImsi, device.mainSimIccid, true));
        ESIMServiceManagerActivity reset = open();
        MainLooper.runUntil("reset page", () -> shown(reset, R.id.esim_service_reset) != null);
        assertEquals("已开通中国移动 eSIM服务", ((TextView) reset.findViewById(R.id.esim_manager_content_title)).getText().toString());
        assertEquals("eSIM状态：已启用", ((TextView) reset.findViewById(R.id.esim_enable_status)).getText().toString());

        // credentials from an earlier opening that match the device and the phone's SIM
        device.profiles.clear();
        // KEY_ACCODE is stored as given. The IMSI, number and EID are stored as SensitiveUtils
        // hashes, which the page matches against the device and the phone's SIM.
        String prefs = "share_preference_esim_accode";
        SharedPreferenceManager.setStringSharedPreference(app, prefs, "KEY_ACCODE", "1$smdp.example$CODE");
        SharedPreferenceManager.setStringSharedPreference(app, prefs, "imsi", SensitiveUtils.hash(device.mainSimImsi));
        SharedPreferenceManager.setStringSharedPreference(app, prefs, "number", SensitiveUtils.hash(device.mainSimNumber));
        SharedPreferenceManager.setStringSharedPreference(app, prefs, "EID_ACCODE", SensitiveUtils.hash(device.eid));
        ESIMServiceManagerActivity reopen = open();
        MainLooper.runUntil("re-open page", () -> shown(reopen, R.id.esim_re_enable) != null);
        assertEquals(null, shown(reopen, R.id.esim_service_start));
        // Reaching the re-open page sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(reopen).getResultCode());
    }

    private void reset(ESIMServiceManagerActivity page) {
        MainLooper.runUntil("reset page", () -> shown(page, R.id.esim_service_reset) != null);
        page.findViewById(R.id.esim_service_reset).performClick();
        MainLooper.runUntil("confirm", () -> dialog(page, "TAG_CONFIRM") != null);
        AlertDialog confirm = (AlertDialog) dialog(page, "TAG_CONFIRM").getDialog();
        ((CheckBox) confirm.findViewById(R.id.dialog_content_read_cb)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void resetRemovesTheProfilesAndReturnsToHome() throws Exception {
        device = new DeviceStandIn().start();
        device.profiles.add(new DeviceStandIn.Profile(device.mainSimImsi, device.mainSimIccid, true));
        // A non-zero result makes removal fail: a failure toast appears and the profile is kept.
        device.removeResult = 3;
        ESIMServiceManagerActivity failing = open();
        reset(failing);
        MainLooper.runUntil("failure", () -> app.getString(R.string.esim_reset_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, device.profiles.size());

        // A zero result gives the success toast and RESULT_OK, finishes the page and empties the
        // profiles.
        device.removeResult = 0;
        ESIMServiceManagerActivity page = open();
        reset(page);
        MainLooper.runUntil("home", page::isFinishing);
        assertEquals(app.getString(R.string.esim_reset_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(device.profiles.isEmpty());
    }

    @Test
    public void theTipsLinkOpensTheUserGuide() throws Exception {
        device = new DeviceStandIn().start();
        ESIMServiceManagerActivity page = open();
        MainLooper.runUntil("start page", () -> shown(page, R.id.esim_usage_guide_start) != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the phone has been up a while
        TextView tips = page.findViewById(R.id.esim_usage_guide_start);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span, and it covers the usage-guide string.
        assertEquals(1, links.length);
        assertEquals(app.getString(R.string.esim_usage_guide),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(tips);
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(ESIMUserGuideActivity.class.getName(), guide.getComponent().getClassName());
        ESIMUserGuideActivity guidePage = Robolectric.buildActivity(ESIMUserGuideActivity.class, guide).setup().get();
        assertNotNull(guidePage.findViewById(R.id.eSIM_user_guide_webView));
    }

    @Test
    public void anUnreachableDeviceGetsTheDisconnectedDialog() {
        // No device is started, so the connection fails. The page shows TAG_DEVICE_DISCONNECTED
        // instead of the start page.
        ESIMServiceManagerActivity page = open();
        MainLooper.runUntil("dialog", () -> dialog(page, "TAG_DEVICE_DISCONNECTED") != null);
        assertEquals(null, shown(page, R.id.esim_service_start));
    }
}
