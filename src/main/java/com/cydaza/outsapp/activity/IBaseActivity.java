/*
 * Abstract base for the app's activities. onCreate removes the title bar, inflates the subclass's
 * getLayoutId layout and reads the device-availability extra, and onStart wires the toolbar to
 * this activity's click callbacks, taking it from the action bar's custom view when an action bar
 * exists. Subclasses call requestPermissionsIfNeeded, which either asks for permissions and waits
 * for onRequestPermissionsResult or goes straight to startOtaUpdate, while initOta prepares the
 * OTA manager from a device protocol packet. Battery monitoring is opt-in through
 * registerBatteryReceiver, reports through onBatteryLevel and is unregistered in onDestroy, and
 * the mobile-data prompt choice lives in shared preferences.
 */
package com.cydaza.outsapp.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydaza.ap.OdmBaseActivity;
import com.cydaza.ap.SPUtils;
import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;
import com.cydaza.outsapp.ota.OtaConfigProvider;
import com.cydaza.outsapp.ota.OtaUpdateManager;
import com.cydaza.outsapp.ota.OtaUpdateState;
import com.cydaza.outsapp.ota.OtaUpdateStateManager;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.widget.OdmToolBar;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;
import com.qihoo360.replugin.RePlugin;

import java.util.Vector;

public abstract class IBaseActivity extends OdmBaseActivity  implements OdmToolBar.ActionListener {

    private static final String TAG = IBaseActivity.class.getSimpleName();

    /**
     * Set from the "dev_available_key" intent extra in onCreate; it stays false when the extra is
     * absent.
     */
    protected boolean devAvailable = false;
    protected String hostSn = "";
    /**
     * Assigned in onStart, so it is still null during onCreate, and it stays null when no
     * odm_tool_bar view is found.
     */
    protected OdmToolBar toolBar = null;

    protected ActionBar actionBar = null;

    @Override
    public void onLeftClick() {
        // The toolbar's left button closes the activity unless a subclass overrides this.
        finish();
    }

    @Override
    public void onMoreClick() {}

    /**
     * 获取布局文件
     * @return int
     */
    abstract int getLayoutId();

    /**
     * Checks only the three entries of permissionList, and the first one not granted gives false;
     * the write-storage and mount entries of requiredPermissions are not checked here.
     */
    protected boolean hasAllPermissions() {
        for (int i = 0; i < permissionList.size(); i++) {
            if (ContextCompat.checkSelfPermission(
                    this, permissionList.get(i))
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When a permission is missing, the OTA check waits for onRequestPermissionsResult with
     * request code 1; otherwise it starts at once.
     */
    protected void requestPermissionsIfNeeded() {
        if (!hasAllPermissions()) {
            requestPermission(1);
            return;
        }
        startOtaUpdate();
    }

    /**
     * Read by hasAllPermissions and filled once in the static block.
     */
    static Vector<String> permissionList = new Vector<String>(3);
    /**
     * The set actually asked for in requestPermission; its order matters because
     * onRequestPermissionsResult looks only at the first result, fine location.
     */
    static String[] requiredPermissions = new String[5];

    static {
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
        requiredPermissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
        requiredPermissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
        requiredPermissions[3] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        requiredPermissions[4] = Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS;
    }

    /**
     * Under RePlugin the plugin context's application is used; when there is no plugin context,
     * the activity's own application context is cast instead.
     */
    public OdmApplication getOdmApplication() {
        Context pluginContext = RePlugin.getPluginContext();
        if (pluginContext == null) {
            return (OdmApplication) getApplicationContext();
        } else {
            return (OdmApplication) pluginContext.getApplicationContext();
        }
    }

    protected boolean isDecorViewVisible() {
        return getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    protected boolean isMobileNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        // Only a mobile connection gives true; Wi-Fi, another type or no active network gives
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    protected boolean shouldSkipMobileTips() {
        return SPUtils.getBoolean(this, "no_tips_mobile", false);
    }

    /**
     * Only a checked box is written, so an unchecked box never clears an earlier true value.
     */
    protected void saveNoTipsMobile(boolean isChecked) {
        if (isChecked) {
            SPUtils.putBoolean(this, "no_tips_mobile", true);
        }
    }

    private BatteryReceiver batteryReceiver = null;
    /**
     * Guards unregisterReceiver in onDestroy, which throws for a receiver that was never
     * registered.
     */
    private boolean receiverRegistered = false;

    protected void registerBatteryReceiver() {
        this.batteryReceiver = new BatteryLevelReceiver(this);
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering returns the last battery broadcast and
        // the current level can be read without waiting for a change.
        final Intent intent = registerReceiver(this.batteryReceiver, iFilter);
        receiverRegistered = true;
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        Log.d(TAG, "onCreate " + level);
        // Twenty is the cut-off: level 20 reports enough, 19 does not, and a missing level (-1)
        // does not either.
        onBatteryLevel(level >= 20);
    }

    protected void startOtaUpdate() {
        com.quatelix.ota.main.OtaAgent.getInstance().checkNow(getOdmApplication());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LogUtil.logWarn(TAG, "onCreate-------------------------------------------");
        super.onCreate(bundle);

        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        setContentView(getLayoutId());

        Intent intent = getIntent();
        if (intent != null) {
            devAvailable = intent.getBooleanExtra("dev_available_key", devAvailable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            this.unregisterReceiver(batteryReceiver);
        }
    }

    protected void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, requiredPermissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, fine location in requiredPermissions order, decides whether
            // the OTA check starts; otherwise nothing further happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startOtaUpdate();
            }
        }
    }

    /**
     * The default ignores the level, and subclasses override it to react.
     */
    protected void onBatteryLevel(final boolean enough) {}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        actionBar = getActionBar();
        if (actionBar != null) {
            // With a system action bar, the in-layout exit button is hidden and the toolbar is
            // taken from the custom title view instead.
            ViewGroup viewGroup = findViewById(R.id.exit_button_to_link);
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.activity_title);

            toolBar = actionBar.getCustomView().findViewById(R.id.odm_tool_bar);
            if (toolBar != null) {
                toolBar.setEvent(this);
            }

        } else {
            toolBar = findViewById(R.id.odm_tool_bar);
            if (toolBar != null) {
                toolBar.setEvent(this);
            }
        }
    }

    protected boolean initOta(IProtocol protocol) {
        final OtaUpdateState.State state = OtaUpdateStateManager.getInstance().getState();
        LogUtil.logInfo(TAG, "initOta " + state + " , protocol = " + protocol);
        // No setup happens while a download is running, so an active download keeps its current
        // config provider.
        if (protocol == null || state == OtaUpdateState.State.DOWNLOAD_ING) {
            return false;
        }

        // The packet must carry a CMD_45_10_208 body; without it OTA is left unset and false is
        // returned.
        IBody body = protocol.findBody(CommandTable.CMD_45_10_208);
        if (body == null) {
            return false;
        }

        body.readString();

        // The provider wraps the whole protocol packet, not only the body read above.
        OtaConfigProvider configProvider = new OtaConfigProvider(getOdmApplication(), protocol);
        OtaUpdateManager.getInstance().init(getOdmApplication());
        OtaUpdateManager.getInstance().setConfigProvider(configProvider);
        return true;
    }

    static abstract class BatteryReceiver extends BroadcastReceiver {
        private static final String LOG_TAG = "BatteryReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, and a missing level reaches onBatteryLevelChanged as -1.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                Log.d(LOG_TAG, "ACTION_BATTERY_CHANGED " + level);
                this.onBatteryLevelChanged(level);
            }
        }

        abstract void onBatteryLevelChanged(final int batteryLevel);
    }
}
