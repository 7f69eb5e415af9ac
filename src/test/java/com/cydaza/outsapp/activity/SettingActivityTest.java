package com.cydaza.outsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.HostStandIn;

/**
 * Settings: name from the host or the extra, rename, delete, the about page, and answering host
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingActivityTest {
    /** One host for the whole class: the app's host binding outlives a test. */
    private static final HostStandIn host = new HostStandIn();
    /**
     * Set in setUp, after the host is serving.
     */
    private Application app;
    /**
     * Controllers that tearDown destroys. A test that destroys one itself must remove it first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The host is shared across tests, so refusals and logged commands from the last test are
     * cleared.
     */
    @Before
    public void setUp() {
        host.serve();
        host.deviceName = "楼顶CPE";
        host.refused.clear();
        host.commands.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** As Home opens it: with the name Home knows. */
    private ActivityController<SettingActivity> open() {
        // The extra is the name Home last knew. Settings shows it only when the host does not give
        // one.
        Intent intent = new Intent(app, SettingActivity.class).putExtra("dev_name_key", "旧名字");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the rename dialog, types name and presses OK.
     */
    private static void rename(SettingActivity activity, String name) {
        activity.findViewById(R.id.change_device_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
    }

    /**
     * The host's name wins over the extra. When getDeviceName is refused, the extra "旧名字" shows.
     */
    @Test
    public void showsTheNameFromTheHostOrTheExtraAndTheAppVersion() {
        SettingActivity activity = open().get();
        assertEquals("楼顶CPE", text(activity, R.id.name));
        assertEquals("版本 1.0.0", text(activity, R.id.version));

        host.refused.add("getDeviceName");
        assertEquals("旧名字", text(open().get(), R.id.name));
    }

    /**
     * A good name reaches the host and the screen. An empty name or one of 65 characters shows an
     * error toast and sends nothing.
     */
    @Test
    public void renameGoesToTheHostAndBadNamesAreRefused() {
        SettingActivity activity = open().get();
        rename(activity, "新名字");
        assertEquals("新名字", host.deviceName);
        assertEquals("新名字", text(activity, R.id.name));
        // Commands sent so far, so the refused names below can be shown to add none.
        int sent = host.commands.size();

        rename(activity, "");
        assertEquals(app.getString(R.string.input_device_name_error), ShadowToast.getTextOfLatestToast());
        rename(activity, "x".repeat(65));
        // Two toasts, from the empty and the 65-character names, so the good rename showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(sent, host.commands.size());
        assertEquals("新名字", host.deviceName);
    }

    /**
     * A refused delete closes the confirm dialog, shows a toast and keeps Settings open. A good
     * one finishes it with result 2, which makes Home finish.
     */
    @Test
    public void deleteClosesSettingsWithResult2OrShowsTheFailure() {
        // Refused before opening, so the first delete fails.
        host.refused.add("deleteDevice");
        SettingActivity failing = open().get();
        failing.findViewById(R.id.delete_device).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertFalse(failing.isFinishing());

        host.refused.clear();
        SettingActivity activity = open().get();
        activity.findViewById(R.id.delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(host.deleted);
        assertTrue(activity.isFinishing());
        // 2 is the code Home reads as "device deleted".
        assertEquals(2, shadowOf(activity).getResultCode());
    }

    @Test
    public void aboutPageShowsTheAppVersion() {
        SettingActivity activity = open().get();
        activity.findViewById(R.id.setting_abort).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        ActivityController<AbortActivity> controller = Robolectric.buildActivity(AbortActivity.class, about).setup();
        opened.add(controller);
        AbortActivity page = controller.get();
        assertEquals("版本 1.0.0", text(page, R.id.txt_abort_version));
    }

    /**
     * A DevDataChanged call from the host gets one reply with code 0 while Settings is open, and
     * none after it is destroyed.
     */
    @Test
    public void answersTheHostsDeviceDataChangedWhileOpen() {
        List<String> replies = new ArrayList<>();
        // Replies go out as local broadcasts of PLUG_CALL_ACTION, with the reply in
        // plug_call_param.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent.getStringExtra("plug_call_param"));
            }
        }, new IntentFilter("com.cydaza.outsapp.action.PLUG_CALL_ACTION"));
        String call = new HostData.DevDataChanged().toString();

        ActivityController<SettingActivity> settings = open();
        HostCallManager.getInstance().parserHostCall(call);
        // The reply is posted, so the looper must run before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("\"code\":0"));

        // Removed so tearDown does not destroy it a second time.
        opened.remove(settings);
        settings.pause().stop().destroy();
        HostCallManager.getInstance().parserHostCall(call);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
    }
}
