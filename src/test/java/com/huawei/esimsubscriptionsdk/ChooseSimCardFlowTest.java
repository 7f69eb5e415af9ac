package com.huawei.esimsubscriptionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cydaza.outsapp.MainLooper;
import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.view.activities.ChooseSimCardActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMAuthorizedActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMOpenGuideActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMServiceManagerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Locale;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChooseSimCardFlowTest {
    private DeviceStandIn device;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction, so tearDown can restore it after setUp switches the locale.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        // Clears static eSIM state left by earlier tests.
        EsimStatics.reset();
        // a phone in China with its SIM card in, charged
        Locale.setDefault(Locale.CHINA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        battery(80);
        device = new DeviceStandIn().start();
    }

    /**
     * Every test closes its device and resets the socket manager, so no connection carries over.
     */
    @After
    public void tearDown() {
        Locale.setDefault(locale);
        ((OdmApplication) app).resetSocketManager();
        device.close();
    }

    private Intent batteryLevel;

    /**
     * This only builds the broadcast; chooseCard sends it. Call it before chooseCard.
     */
    private void battery(int level) {
        batteryLevel = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static void tap(View view) {
        // Clicks go through tap, so each one comes at least a second after the previous one on the
        // clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the manager page's start button, as a user opens the service. */
    private ChooseSimCardActivity chooseCard() {
        ESIMServiceManagerActivity manager = Robolectric.buildActivity(ESIMServiceManagerActivity.class,
                new Intent(app, ESIMServiceManagerActivity.class).putExtra("dev_status", 0)).setup().get();
        // The page fills in from the device later, so one idle is not enough.
        MainLooper.runUntil("start page", () -> manager.findViewById(R.id.esim_service_start) != null);
        tap(manager.findViewById(R.id.esim_service_start));
        Intent next = shadowOf(manager).getNextStartedActivity();
        ChooseSimCardActivity page = Robolectric.buildActivity(ChooseSimCardActivity.class, next).setup().get();
        // Either outcome ends the wait: a number shown, or the error message. The
        // unsupported-operator test needs the second.
        MainLooper.runUntil("main SIM", () -> !text(page, ViewIds.choose_sim_card_phone_numbr).isEmpty()
                || page.findViewById(ViewIds.choose_sim_card_error_message).getVisibility() == View.VISIBLE);
        // Sent after setup, so the page's receiver is already registered to get it.
        app.sendBroadcast(batteryLevel); // the system reports the battery level
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void chooseCardShowsTheMainSimAndLeadsThroughConsentToTheGuide() {
        ChooseSimCardActivity page = chooseCard();
        MainLooper.runUntil("continue", () -> page.findViewById(ViewIds.choose_sim_card_continue).isEnabled());
        assertEquals("卡1", text(page, ViewIds.choose_sim_card));
        assertEquals(device.mainSimNumber, text(page, ViewIds.choose_sim_card_phone_numbr));
        assertEquals("中国移动", text(page, ViewIds.choose_sim_card_operator));

        tap(page.findViewById(ViewIds.choose_sim_card_continue));
        Intent consent = shadowOf(page).getNextStartedActivity();
        assertEquals(ESIMAuthorizedActivity.class.getName(), consent.getComponent().getClassName());
        // The chosen SIM's IMSI travels as "simImsi" to the consent page and on to the guide.
        assertEquals(device.mainSimImsi, consent.getStringExtra("simImsi"));
        ESIMAuthorizedActivity authorized = Robolectric.buildActivity(ESIMAuthorizedActivity.class, consent).setup().get();
        tap(authorized.findViewById(ViewIds.informed_consent_agree));
        Intent guide = shadowOf(authorized).getNextStartedActivity();
        assertEquals(ESIMOpenGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(device.mainSimImsi, guide.getStringExtra("simImsi"));

        // A second page from the same intent checks the cancel button, which finishes the page.
        ESIMAuthorizedActivity cancelled = Robolectric.buildActivity(ESIMAuthorizedActivity.class, consent).setup().get();
        tap(cancelled.findViewById(ViewIds.informed_consent_cancel));
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void anUnsupportedOperatorOrALowBatteryStopsTheOpening() {
        // Set before chooseCard, so the device reports this IMSI as the main SIM.
        device.mainSimImsi = "310260000000000";
        ChooseSimCardActivity unsupported = chooseCard();
        MainLooper.runUntil("error", () -> unsupported.findViewById(ViewIds.choose_sim_card_error_message).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.choose_sim_card_error_message_area), text(unsupported, ViewIds.choose_sim_card_error_message_textview));
        // With the area error shown, continue stays disabled.
        assertFalse(unsupported.findViewById(ViewIds.choose_sim_card_continue).isEnabled());

        device.mainSimImsi = "460001234567890";
        // 25 is below the 30% the warning names. Continue then shows the dialog and starts no
        // activity.
        battery(25);
        ChooseSimCardActivity page = chooseCard();
        MainLooper.runUntil("continue", () -> page.findViewById(ViewIds.choose_sim_card_continue).isEnabled());
        tap(page.findViewById(ViewIds.choose_sim_card_continue));
        MainLooper.runUntil("battery dialog", () -> page.getFragmentManager().findFragmentByTag("TAG_NOTIFICATION") != null);
        AlertDialog warning = (AlertDialog) ((DialogFragment) page.getFragmentManager().findFragmentByTag("TAG_NOTIFICATION")).getDialog();
        assertEquals(app.getString(R.string.choose_sim_card_dialog_electricity, "30%"),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** Taps the guide's open button and confirms; returns the link the operator app is started with. */
    private static Intent openOperatorApp(ESIMOpenGuideActivity page) {
        tap(page.findViewById(ViewIds.esim_open_guide_button));
        // The confirmation uses the same TAG_NOTIFICATION tag as the battery warning.
        MainLooper.runUntil("confirm", () -> page.getFragmentManager().findFragmentByTag("TAG_NOTIFICATION") != null);
        AlertDialog confirm = (AlertDialog) ((DialogFragment) page.getFragmentManager().findFragmentByTag("TAG_NOTIFICATION")).getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work start the activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theGuideStartsTheOperatorAppOrTheMarket() throws Exception {
        Intent intent = new Intent(app, ESIMOpenGuideActivity.class).putExtra("simImsi", device.mainSimImsi);
        PackageInfo market = new PackageInfo();
        // With only the market installed, the button reads go install and opens the operator app's
        // details page in that market package.
        market.packageName = "com.huawei.appmarket";
        shadowOf(app.getPackageManager()).installPackage(market);
        ESIMOpenGuideActivity withoutApp = Robolectric.buildActivity(ESIMOpenGuideActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.esim_open_guide_button_go_install), text(withoutApp, ViewIds.esim_open_guide_button));
        tap(withoutApp.findViewById(ViewIds.esim_open_guide_button));
        Intent store = shadowOf(withoutApp).getNextStartedActivity();
        assertEquals("market://details?id=com.cmic.heduohao", store.getDataString());
        assertEquals("com.huawei.appmarket", store.getPackage());

        PackageInfo operatorApp = new PackageInfo();
        operatorApp.packageName = "com.cmic.heduohao";
        operatorApp.versionCode = 2022032216;
        // Once the operator app is installed, the button reads go open and the link uses the app's
        // own scheme.
        shadowOf(app.getPackageManager()).installPackage(operatorApp);
        ESIMOpenGuideActivity page = Robolectric.buildActivity(ESIMOpenGuideActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.esim_open_guide_button_go_open), text(page, ViewIds.esim_open_guide_button));
        assertEquals("heduohao://action=GoToApplyEsim#shuyuan", openOperatorApp(page).getDataString());

        // the unicom app gets its page's address, with the phone's details, as JSON in "open"
        operatorApp.packageName = "com.sinovatech.unicom.ui";
        // The same PackageInfo is reused under another package name and version code.
        operatorApp.versionCode = 129;
        shadowOf(app.getPackageManager()).installPackage(operatorApp);
        ESIMOpenGuideActivity unicom = Robolectric.buildActivity(ESIMOpenGuideActivity.class,
                new Intent(app, ESIMOpenGuideActivity.class).putExtra("simImsi", "460011234567890")).setup().get();
        // The "open" parameter holds JSON, and its openUrl carries the phone's details as query
        // parameters.
        String open = openOperatorApp(unicom).getData().getQueryParameter("open");
        String url = new JSONObject(open).getString("openUrl");
        assertTrue(url, url.startsWith("https://img.client.10010.com/esimzq/index.html?"));
        assertTrue(url, url.contains("oemName=SOYEA") && url.contains("machineType=64"));
    }
}
