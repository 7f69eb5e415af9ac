/*
 * Runs the home screen for a host device reached over a socket: it tracks a numeric device state
 * and shows it as status text, icon, tip panels and traffic counters, with entry points to eSIM
 * management, firmware and settings. onCreate copies the intent extras into the static HostData
 * fields, builds the dialogs, moves sendHandler onto a background HandlerThread, holds a partial
 * wake lock and registers the screen, battery, USB, OTA and EventBus listeners. onResume gates
 * everything behind the privacy dialog; resumeTask then either checks the live connection or
 * starts a host SN lookup. After a socket connects on port 8004, an SN query (ITEM_45_3_3) is
 * sent, and only a matching SN reply sets devAvailable, resets the view to state -1, sends the
 * info queries and schedules pollTask. Socket callbacks, clicks and lifecycle methods share
 * deviceState, devAvailable, hostSn, canRetry, retryCount and isConnecting, so the order in which
 * they run decides what the screen shows.
 */
package com.cydaza.outsapp.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.esimsubscriptionsdk.view.activities.ESIMServiceManagerActivity;
import com.cydaza.outsapp.R;
import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.host.HostDataBase;
import com.cydaza.outsapp.net.UsbAttachMonitor;
import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaOption;
import com.cydaza.outsapp.ota.OtaUpdateManager;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.utils.VersionInfo;
import com.cydaza.outsapp.widget.LoadingDialog;
import com.cydaza.outsapp.widget.MessageDialog;
import com.cydaza.outsapp.widget.NoticeDialog;
import com.cydaza.outsapp.widget.PrivacyDialog;
import com.cydaza.outsapp.widget.SingleButtonDialog;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;
import com.quatelix.ota.main.RsFwUpdatePackage;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.math.BigDecimal;
import java.util.Arrays;

import app.net.util.NetInterfaceLister;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseSocketActivity implements View.OnClickListener {

    final String TAG = HomeActivity.class.getSimpleName();

    /**
     * 设备状态
     */
    int deviceState = -1;
    /**
     * 连接中的标志
     */
    boolean isConnecting = false;

    /**
     * 重连
     */
    int retryCount = 0;


    /**
     * Created in onCreate and shown when the status icon is tapped while deviceState is 0.
     */
    private MessageDialog esimOpenDialog = null;
    /**
     * Shown when the status icon is tapped while deviceState is 3.
     */
    private SingleButtonDialog noticeDialog = null;
    /**
     * onResume shows this dialog until isPrivacyAccepted returns true; resumeTask is not called
     * while it is pending.
     */
    private PrivacyDialog privacyDialog = null;
    /**
     * Shows the SN mismatch message from onReadPacket; it is dismissed on every new intent and
     * before each fresh SN lookup in resumeTask.
     */
    NoticeDialog waitDialog = null;

    private View loadingPanel = null;

    private View panelView = null;
    private View esimButton = null;
    private View firmwareButton = null;

    /**
     * Hidden in initView and again whenever setPanelEnabled(false) runs.
     */
    ImageView firmwarePoint = null;
    TextView stateText = null;
    ImageView statusIcon = null;

    /**
     * setPanelEnabled fills these with "- -" or "0.0" and updateTraffic writes the converted
     * values and units.
     */
    private TextView monthValue = null;
    private TextView monthUnit = null;
    private TextView todayValue = null;
    private TextView todayUnit = null;
    private TextView labelLeft;
    private TextView labelRight;
    ImageView warningIcon = null;
    ImageView hintIcon = null;
    private ImageView esimIcon = null;
    private ImageView firmwareIcon = null;

    /**
     * 最新的升级包
     */
    RsFwUpdatePackage updatePackage = null;

    /**
     * 当前版本
     */
    private VersionInfo currentVersion = null;

    /**
     * setDeviceState hides both tip panels first and then shows at most the ones the new state
     * needs.
     */
    ViewGroup esimTipsPanel = null;
    private TextView hintText = null;
    ViewGroup errorPanel = null;
    TextView errorText = null;
    ViewGroup statePanel = null;
    /**
     * Shown by rebootHost with a powering-on or powering-off message.
     */
    LoadingDialog rebootDialog;

    /**
     * Acquired in onCreate with no timeout and released only in onDestroy.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Set from OtaOption events delivered through EventBus and reset to false on every onResume.
     */
    boolean otaUpdating = false;
    /**
     * Monitor that onConnectFailed holds while it updates the loading view, the state and the
     * retry count.
     */
    Object stateLock = new Object();

    /**
     * Gates the spinner in onConnectFailed and the automatic reconnect after a manual disconnect
     * in onDisconnected.
     */
    boolean canRetry = true;

    /**
     * USB状态监听
     */
    private UsbAttachMonitor.UsbStateListener deviceListener = new HomeUsbStateListener(this);

    /**
     * The field initializer binds this handler to the looper of the thread that creates the
     * activity; onCreate replaces it with one on HomeSendThread, so pollTask runs off the UI
     * thread after that.
     */
    Handler sendHandler = new Handler();
    /**
     * Posted 3 seconds after resetConnection or resumeTask, and removed on stop, disconnect,
     * connect failure and USB detach.
     */
    Runnable pollTask = new PeriodicSendTask(this);

    /**
     * 屏幕状态广播
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    /**
     * 是否可以安全操作Host, canOperate==true 才能安全地执行操作, 升级, 恢复出厂设置等操作;
     */
    private boolean canOperate = true;
    /**
     * 主面板是否可用
     */
    private boolean panelEnabled = false;
    /**
     * 是否正在重启
     */
    boolean rebootInProgress = false;

    /**
     * Posts rebootTimeout 15 seconds after each reboot request sent by rebootHost.
     */
    Handler rebootHandler = new Handler();

    Runnable rebootTimeout = new TimeoutTask(this);

    /**
     * OTA监听
     */
    private OtaCallbackAdapter otaListener = new HomeOtaUpdateAdapter(this);

    /**
     * Registers lifecycle resources in an order that matters: trafficUnits and waitDialog exist
     * before initView runs, and the send thread is started before any poll can be posted.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logWarn(TAG, "onCreate-------------------------------------------");
        getOdmApplication().onHomeCreate();
        // The same receiver is registered three times, once per action; the single
        // unregisterReceiver call in onDestroy removes all of its registrations.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);
        screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
        screenFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, screenFilter);
        // Interface names are only logged.
        String[] netName = NetInterfaceLister.getNetworkInterfaceNames();
        LogUtil.logWarn(TAG, Arrays.toString(netName));
        Intent intent = getIntent();
        // Without an intent or extras, the static HostData values and hostDevName keep whatever
        // they held before.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                HostData.ACCESSID = bundle.getString("accessId");
                HostData.DEVICEID = bundle.getString("deviceId");
                hostDevName = bundle.getString("deviceName");
            }
        }
        LogUtil.formatMessage(TAG, "Host Data accessId: " + HostData.ACCESSID
                + " ,deviceId: " + HostData.DEVICEID + " ,mHostDevName: " + hostDevName);

        // 设备是否可用
        devAvailable = false;
        // An empty hostSn makes requestHostSn ask the host for device info instead of going
        // straight to the connection check.
        hostSn = "";
        canRetry = true;
        deviceState = -1;
        /** 设置主机名称命令 */
        HostDataBase nameCommand = new HostData.SetDevName();
        LogUtil.logWarn(TAG, nameCommand.toString());
        // updateTraffic indexes this array with positions 0 to 3, so the resource needs at least
        // four entries.
        trafficUnits = getResources().getStringArray(R.array.traffic_units);
        LogUtil.formatMessage(TAG, "mTrafficUnits " + Arrays.toString(trafficUnits));
        waitDialog = new NoticeDialog(this);
        // The thread's looper backs sendHandler; onDestroy quits that looper, which ends the
        // thread.
        HandlerThread mHandlerThread = new HandlerThread("HomeSendThread");
        mHandlerThread.start();
        sendHandler = new Handler(mHandlerThread.getLooper());
        // Must run after trafficUnits and waitDialog are set, because it calls setPanelEnabled and
        // setDeviceState, which draw on these views.
        initView();
        rebootDialog = new LoadingDialog(this);
        esimOpenDialog = new HomeConfirmDialog(this, this);
        noticeDialog = new SingleButtonDialog(this);
        // The OTA listener is added again in resumeTask and after an SN match, and removed in
        // onStop and onDestroy.
        OtaUpdateManager.getInstance().addListener(otaListener);
        privacyDialog = new HomeExitDialog(this, this);
        PowerManager powerManager = (PowerManager) getOdmApplication().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SocketTag");
        // A partial wake lock keeps the CPU running while the screen is off, for as long as this
        // activity exists.
        wakeLock.acquire();
        registerBatteryReceiver();
        UsbAttachMonitor.getInstance().addListener(deviceListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logWarn(TAG, "onDestroy-------------------------------------------");
        unregisterReceiver(screenReceiver);
        OtaUpdateManager.getInstance().removeListener(otaListener);
        // Cancels any running OTA download before the socket and host are released.
        com.quatelix.ota.main.OtaAgent.getInstance().cancelOtaDownload(getOdmApplication());
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Quitting the looper drops any pollTask still queued on the send thread.
        sendHandler.getLooper().quit();
        // The overridden disconnectSocket also removes pollTask, after the looper has already been
        // quit.
        stopSocket();
        disconnectSocket();
        getOdmApplication().exitApp();
        getOdmApplication().releaseHost();
        UsbAttachMonitor.getInstance().removeListener(deviceListener);
        EventBus.getDefault().unregister(this);
        devAvailable = false;
        hostSn = "";
        getOdmApplication().onHomeDestroy();
    }

    /**
     * 收到新的Intent时重新获取主机SN号
     *
     * @param intent 新的Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Does not re-read the extras; it only clears a pending message and starts the SN lookup
        // again.
        super.onNewIntent(intent);
        waitDialog.dismiss();
        requestHostSn();
    }

    /**
     * 接收OTA状态事件
     *
     * @param config OTA状态
     */
    @Subscribe
    public void onRequest(OtaOption config) {
        // Only the enabled flag of the event is kept.
        otaUpdating = config.enabled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.formatMessage(TAG, "onResume......");
        // The flag is cleared before the privacy check, so it starts false on every resume
        // whichever branch runs.
        otaUpdating = false;
        if (!privacyDialog.isPrivacyAccepted(getOdmApplication())) {
            privacyDialog.show();
        } else {
            resumeTask();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.logWarn(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Falls back to the default device name string when no name was passed in the extras.
        toolBar.setTitle(TextUtils.isEmpty(hostDevName) ? getOdmApplication().getString(R.string.app_default_dev_name) : hostDevName);
        // Uses the same full or dimmed alpha (0xFF or 0x99) that setPanelEnabled applies to the
        // toolbar.
        toolBar.setMoreDrawableAlpha(panelEnabled ? 0xFF : 0x99);
        // Asks the host for its name on each start; DeviceNameListener receives the reply.
        HostCallManager.getInstance().callHost(new HostData.GetDevName(), new DeviceNameListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both the OTA listener and polling stop while the activity is hidden; resumeTask restores
        // them once the device is available again.
        OtaUpdateManager.getInstance().removeListener(otaListener);
        sendHandler.removeCallbacks(pollTask);
    }

    /**
     * 动画
     */
    private Animation clickAnimation;
    /**
     * Filled in onCreate from R.array.traffic_units.
     */
    private String[] trafficUnits;
    /**
     * 主机名称
     */
    String hostDevName;

    /**
     * 布局
     */
    @Override
    int getLayoutId() {
        /** 加载不同的布局 */
        return getOdmApplication().getResources().getConfiguration().densityDpi > 540
                ? R.layout.activity_home_high : R.layout.activity_home;
    }

    /**
     * Binds the views, hides the badges and tip panels, dims the main panel, applies deviceState,
     * and if a socket is already connected sends the info queries, before hooking up the two panel
     * buttons.
     */
    public void initView() {
        firmwarePoint = findViewById(R.id.firmware_update_point);
        firmwarePoint.setVisibility(View.GONE);
        warningIcon = findViewById(R.id.eSim_manager_point);
        warningIcon.setVisibility(View.GONE);
        esimIcon = findViewById(R.id.eSim_manager_img);
        firmwareIcon = findViewById(R.id.firmware_update_img);
        labelLeft = findViewById(R.id.eSim_manager_text);
        labelRight = findViewById(R.id.firmware_update_text);
        monthValue = findViewById(R.id.txt_traffic_month);
        monthUnit = findViewById(R.id.txt_traffic_month_unit);
        todayValue = findViewById(R.id.txt_traffic_today);
        todayUnit = findViewById(R.id.txt_traffic_today_unit);

        statusIcon = findViewById(R.id.img_connect_controller);
        stateText = findViewById(R.id.txt_connect_info);
        statusIcon.setOnClickListener(this);

        // The animation is loaded once and replayed on each status icon tap.
        clickAnimation = AnimationUtils.loadAnimation(getOdmApplication(), R.anim.status_icon_click);
        hintIcon = findViewById(R.id.connect_loading_view);
        // When called on the UI thread, runOnUiThread runs LoadingStateTask right away, before
        // loadingPanel is assigned on the next line.
        setLoading(false);
        loadingPanel = findViewById(R.id.connect_panel);
        panelView = findViewById(R.id.sim_data_panel);
        esimButton = findViewById(R.id.eSim_manager_panel);
        firmwareButton = findViewById(R.id.firmware_panel);
        esimTipsPanel = findViewById(R.id.home_tips_panel);
        hintText = findViewById(R.id.home_tips_text);
        errorPanel = findViewById(R.id.home_tips_esim_no_match_panel);
        errorText = findViewById(R.id.home_tips_esim_no_match__tips_info);
        esimTipsPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        statePanel = findViewById(R.id.home_logo_panel);
        /**
         * 面板内容不可用
         */
        setPanelEnabled(false);
        // deviceState equals the argument here, so setDeviceState returns without changing any
        // views; the -1 layout is only drawn after some other state has been set.
        setDeviceState(deviceState);
        // Covers a socket that is already connected when the views are created, so the state,
        // traffic, OTA and version replies can arrive without waiting for onConnected.
        if (isConnected()) {
            requestDeviceInfo();
        }
        esimButton.setOnClickListener(this);
        firmwareButton.setOnClickListener(this);
    }


    /**
     * 页面返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回代码
     * @param data        返回数据
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2000 comes from both FirmwareActivity and SettingActivity, and request 1000 from
        // the eSIM manager. Result codes not checked below are ignored.
        LogUtil.formatMessage(TAG, "requestCode " + requestCode + " ,resultCode " + resultCode);
        if (requestCode == 2000) {
            LogUtil.formatMessage(TAG, "resultCode " + resultCode);
            // Result 20 drops the cached upgrade package and asks again for the OTA and current
            // version data that onReadPacket feeds into initOta and currentVersion.
            if (resultCode == 20) {
                updatePackage = null;
                sendMessage(CommandTable.ITEM_45_10_11);
                sendMessage(CommandTable.ITEM_45_11_2);
            } else if (resultCode == 2) {
                finish();
            }
        } else if (requestCode == 1000) {
            LogUtil.formatMessage(TAG, "REQUEST_EXTERNAL_AP resultCode " + resultCode);
            if (resultCode == RESULT_OK) {
                return;
            } else if (resultCode == RESULT_CANCELED) {
                finish();
                getOdmApplication().exitApp();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 点击事件
     *
     * @param view 当前视图
     */
    @Override
    public void onClick(View view) {
        if (view == esimButton) {
            openEsimManager();
        } else if (view == firmwareButton) {
            // updatePackage and currentVersion may still be null if no OTA or version reply has
            // arrived yet.
            Intent intent = new Intent(HomeActivity.this, FirmwareActivity.class);
            intent.putExtra("updatePackage", updatePackage);
            intent.putExtra("currentPackage", currentVersion);
            startActivityForResult(intent, 2000);
        } else if (view == statusIcon) {
            // The animation plays on every tap, including states -1, 4 and 5, where nothing else
            // follows.
            statusIcon.startAnimation(clickAnimation);
            // The click action depends on the state: 0 asks to open eSIM, 1 and 6 send reboot with
            // status 1 if operation is allowed, 2 sends status 0, and 3 shows a notice.
            if (deviceState == 0) {
                esimOpenDialog.show();
            } else if (deviceState == 1 || deviceState == 6) {
                if (!canOperate) {
                    Toast.makeText(this.getOdmApplication(), R.string.home_toast_cannot_operate, Toast.LENGTH_SHORT).show();
                    return;
                }
                rebootHost(HostData.Reboot.POWER_ON);
            } else if (deviceState == 2) {
                rebootHost(HostData.Reboot.POWER_OFF);
            } else if (deviceState == 3) {
                noticeDialog.show();
            }
        }
    }

    /**
     * 设置状态按钮可用状态
     *
     * @param enabled 是否可以
     */
    private void setPowerEnabled(boolean enabled) {
        // Disabled uses alpha 0x66, which is dimmer than the 0x99 used for the other panel icons.
        statusIcon.setEnabled(enabled);
        statusIcon.getBackground().setAlpha(enabled ? 0xFF : 0x66);
    }

    /**
     * 加载数据
     *
     * @param connecting 是否正在连接
     */
    private synchronized void setLoading(boolean connecting) {
        // synchronized only guards the posting; the view work happens later in LoadingStateTask on
        // the UI thread.
        LogUtil.logWarn(TAG, "setLoading flag " + connecting);
        runOnUiThread(new LoadingStateTask(this, connecting));
    }

    /**
     * 连接并更新状态
     */
    private synchronized void connectWithLoading() {
        /**
         * 修改连接状态为未知
         */
        if (!isConnected()) {
            // Not connected: state -1 disables the panel and shows the disconnected tip while the
            // spinner runs during the connect attempt.
            LogUtil.formatMessage(TAG, "connectWithLoading !isConnect...");
            setDeviceState(-1);
            setLoading(true);
        } else {
            LogUtil.formatMessage(TAG, "connectWithLoading isConnect... destroy before socket.");
            // With isConnecting set, the manual disconnect that follows makes onDisconnected call
            // connectWithLoading again when canRetry is true and the window is visible.
            isConnecting = true;
            disconnectSocket();
            try {
                // Blocks the calling thread for 50 ms while the object lock is held, between the
                // disconnect and the new connect.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Failures for this attempt are counted from zero by onConnectFailed.
        retryCount = 0;
        connectSocket();
    }


    /**
     * 检查Socket连接,如果连接,获取主机SN号;
     * 否则,连接Socket并获取主机SN号;
     */
    final synchronized void checkHostConnection() {
        // A live socket only counts as connected once a real state has been received; while
        // deviceState is -1 the socket is rebuilt.
        boolean isConnect = isConnected() && deviceState != -1;
        LogUtil.formatMessage(TAG, "connectWithing=== Socket Connect " +
                isConnect + " ,mHostSn = " + hostSn);
        //连接状态获取设备唯一标识，否则就连接socket
        if (isConnect) {
            // The reply to this SN query is checked in onReadPacket's FAMILY_45_3 branch, since
            // devAvailable is false at this point.
            sendMessage(CommandTable.ITEM_45_3_3);
        } else {
            connectWithLoading();
        }
    }

    /**
     * 获取主机SN号
     */
    final void requestHostSn() {
        // Clearing devAvailable makes the next FAMILY_45_3 reply go through the SN comparison
        // again.
        devAvailable = false;
        if (TextUtils.isEmpty(hostSn)) {
            // DevInfoCallback receives the host's device info; this path runs whenever hostSn is
            // null or empty, as it is after onCreate.
            HostCallManager.getInstance().callHost(new HostData.GetDevInfo(), new DevInfoCallback(this));
        } else {
            LogUtil.logWarn(TAG, "getHostSn !TextUtils.isEmpty(mHostSn) " + isConnected());
            checkHostConnection();
        }
    }

    /**
     * 启动eSIM服务管理界面
     */
    final void openEsimManager() {
        Intent intent = new Intent(HomeActivity.this, ESIMServiceManagerActivity.class);
        // The current state travels as "dev_status"; the result comes back to onActivityResult
        // under request 1000.
        intent.putExtra("dev_status", deviceState);
        startActivityForResult(intent, 1000);
    }


    /**
     * 重置资源
     */
    private void resetConnection() {
        // Runs after an SN match or on a reconnect of an available device. Setting state -1
        // disables the panel until an ITEM_45_6_176 reply sets the real state, and removeCallbacks
        // before postDelayed leaves one pending poll.
        retryCount = 0;
        setLoading(false);
        setDeviceState(-1);
        requestDeviceInfo();
        sendHandler.removeCallbacks(pollTask);
        sendHandler.postDelayed(pollTask, 3 * 1000);
    }

    /**
     * 发送请求
     */
    final void requestDeviceInfo() {
        // The four queries cover the families whose replies onReadPacket handles: device state
        // (45_6), traffic (45_2), OTA (45_10) and current version (45_11).
        sendMessage(CommandTable.ITEM_45_6_11);
        sendMessage(CommandTable.ITEM_45_2_1);
        sendMessage(CommandTable.ITEM_45_10_11);
        sendMessage(CommandTable.ITEM_45_11_2);
    }

    final boolean isHighDensity() {
        // Uses the same 540 dpi threshold as getLayoutId, so dimensions match the chosen layout.
        return getOdmApplication().getResources().getConfiguration().densityDpi > 540;
    }

    private void resumeTask() {
        // Both a confirmed device and a known SN are needed to resume directly; otherwise the
        // screen goes back through the SN lookup.
        LogUtil.formatMessage(TAG, "resumeTodo........... isDevAvailable = " + devAvailable);
        if (devAvailable && !TextUtils.isEmpty(hostSn)) {
            checkHostConnection();
            requestDeviceInfo();
            OtaUpdateManager.getInstance().addListener(otaListener);
            sendHandler.removeCallbacks(pollTask);
            sendHandler.postDelayed(pollTask, 3 * 1000);
        } else {
            waitDialog.dismiss();
            requestHostSn();
        }
    }

    /**
     * USB断开连接
     */
    final synchronized void onUsbDisconnected() {
        /** 断开连接 */
        LogUtil.formatMessage(TAG, "usbDisDo......");
        // disconnectSocket already removes pollTask; the removal on the next line repeats it.
        disconnectSocket();
        sendHandler.removeCallbacks(pollTask);
        setDeviceState(-1);
        setPanelEnabled(false);
        setLoading(false);
        // Leaves the layout expanded, while an SN mismatch in onReadPacket collapses it.
        setExpanded(true);
    }


    /**
     * 设置主面板可用性
     *
     * @param enable 是否可用
     */
    public synchronized void setPanelEnabled(boolean enable) {
        //记录旧的可用状态，用于判断是否发生改变
        boolean changedFlag = panelEnabled;
        // Stored before the null check, so the toolbar alpha in onStart follows the latest value
        // even before initView has bound the views.
        panelEnabled = enable;
        LogUtil.formatMessage(TAG, "setPanelEnable " + enable);
        // panelView is null until initView runs, so earlier calls only record the flag.
        if (panelView == null) {
            return;
        }
        //设置主面板的交互
        panelView.setEnabled(enable);
        //ImageView主面板的按钮设置透明度
        esimIcon.getBackground().setAlpha(enable ? 0xFF : 0x99);
        firmwareIcon.getBackground().setAlpha(enable ? 0xFF : 0x99);
        //标签
        labelLeft.setAlpha(enable ? 1f : 0.6f);
        labelRight.setAlpha(enable ? 1f : 0.6f);
        //固件和eSIM按钮设置状态
        firmwareButton.setEnabled(enable);
        esimButton.setEnabled(enable);
        //状态按钮设置状态
        setPowerEnabled(enable);
        if (toolBar != null) {
            toolBar.setMoreDrawableAlpha(panelEnabled ? 0xFF : 0x99);
        }
        //主面板的流量显示
        monthValue.setAlpha(enable ? 1f : 0.6f);
        todayValue.setAlpha(enable ? 1f : 0.6f);
        // A disabled panel shows placeholders and hides the units and the firmware badge.
        if (!enable) {
            monthValue.setText("- -");
            monthUnit.setVisibility(View.GONE);
            todayValue.setText("- -");
            todayUnit.setVisibility(View.GONE);
            firmwarePoint.setVisibility(View.GONE);
        } else {
            //面板从禁用变化成可用状态的时候把主面板的流量重置
            if (changedFlag != panelEnabled) {
                monthValue.setText("0.0");
                todayValue.setText("0.0");
                monthUnit.setText(trafficUnits[0]);
                todayUnit.setText(trafficUnits[0]);
            }
            //面板可用,显示主面板的流量信息
            monthUnit.setVisibility(View.VISIBLE);
            todayUnit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void disconnectSocket() {
        // Every disconnect path, including connectWithLoading and an SN mismatch, cancels polling
        // through this override.
        super.disconnectSocket();
        sendHandler.removeCallbacks(pollTask);
    }

    /**
     * 修改布局
     *
     * @param expand 是否展开
     */
    private synchronized void setExpanded(boolean expand) {
        // Runs ExpandLayoutUpdater on the UI thread with the requested flag.
        runOnUiThread(new ExpandLayoutUpdater(this, expand));
    }

    /**
     * 电量回调
     *
     * @param isBatterySufficient 　电量是否充足
     */
    @Override
    protected void onBatteryLevel(boolean isBatterySufficient) {
        canOperate = true;
    }

    /**
     * 设置设备状态
     *
     * @param state 当前设备状态
     */
    public synchronized void setDeviceState(int state) {
        // Returns early before initView and when the state is unchanged, so repeated state replies
        // do not redraw.
        if (statusIcon == null) return;
        if (state == deviceState) {
            return;
        }
        deviceState = state;
        int iconRes = R.mipmap.ic_device_state;
        // Only state 2 shows the power-on icon; every other state uses the default icon.
        if (state == 2) {
            iconRes = R.mipmap.ic_device_power_on;
        }
        statusIcon.setImageResource(iconRes);
        ViewGroup.LayoutParams params = statePanel.getLayoutParams();
        // Base height is the collapsed low-density dimension, or the expanded one on high density.
        // States that show a tip switch to the expanded height below.
        int height = getOdmApplication().getResources().getDimensionPixelSize(isHighDensity() ? R.dimen.expanded_layout_height_mhigh : R.dimen.collapsed_layout_height_low);
        params.height = height;
        esimTipsPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        warningIcon.setVisibility(View.GONE);
        int stateRes = R.string.home_state_unknown;
        switch (state) {
            case -1:
                setPanelEnabled(false);
                params.height = getOdmApplication().getResources().getDimensionPixelSize(isHighDensity() ?
                        R.dimen.expanded_layout_height_mhigh : R.dimen.expanded_layout_height_low);
                errorText.setText(R.string.home_error_disconnected);
                errorPanel.setVisibility(View.VISIBLE);
                break;
            case 0:
                setPanelEnabled(true);
                stateRes = R.string.home_state_esim_not_open;
                params.height = getOdmApplication().getResources().getDimensionPixelSize(isHighDensity() ?
                        R.dimen.expanded_layout_height_mhigh : R.dimen.expanded_layout_height_low);
                esimTipsPanel.setVisibility(View.VISIBLE);
                warningIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 5:
            case 6:
                // setPanelEnabled(true) re-enables the power button, so disabling it for state 5
                // must come after; reversing the two calls would leave it enabled.
                setPanelEnabled(true);
                setPowerEnabled(!(state == 5));
                stateRes = R.string.home_state_power_off;
                // State 1 stops here with no tip; state 5 shows the power error and state 6 the
                // network error.
                if (state == 1) {
                    break;
                }
                int rtRes = R.string.home_error_power;
                if (state == 6) {
                    rtRes = R.string.home_error_network;
                }
                height = getOdmApplication().getResources().getDimensionPixelSize(isHighDensity() ?
                        R.dimen.expanded_layout_height_mhigh : R.dimen.expanded_layout_height_low);
                params.height = height;
                errorText.setText(rtRes);
                errorPanel.setVisibility(View.VISIBLE);
                // When operation is not allowed, the tip text is replaced with the cannot-operate
                // message.
                if (!canOperate) {
                    height = getOdmApplication().getResources().getDimensionPixelSize(isHighDensity() ?
                            R.dimen.expanded_layout_height_mhigh : R.dimen.expanded_layout_height_low);
                    params.height = height;
                    errorText.setText(R.string.home_error_cannot_operate);
                    errorPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                setPanelEnabled(true);
                stateRes = R.string.home_state_power_on;
                break;
            case 3:
                setPanelEnabled(true);
                stateRes = R.string.home_state_busy;
                break;
            // State 4 shows the unusable tip and disables the panel; updateTraffic and onMoreClick
            // also ignore this state.
            case 4:
                stateRes = R.string.home_state_unusable;
                errorText.setText(R.string.home_error_unusable);
                height = getOdmApplication().getResources().getDimensionPixelSize(isHighDensity() ?
                        R.dimen.expanded_layout_height_mhigh : R.dimen.expanded_layout_height_low);
                params.height = height;
                errorPanel.setVisibility(View.VISIBLE);
                setPanelEnabled(false); // 主面板禁止操作
                break;
        }
        // Unlisted values, such as 7, keep the unknown text and the base height and leave the
        // panel as it was.
        LogUtil.formatMessage(TAG, "state from dev==> " + getOdmApplication().getString(stateRes) + " (" + deviceState + ")。");
        stateText.setText(stateRes);
        statePanel.setLayoutParams(params);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    /**
     * Selects whether updateTraffic writes the monthly or the today value and unit views.
     */
    enum TrafficPeriod {
        MONTH, TODAY
    }

    /**
     * 更新流量显示
     *
     * @param period  流量的类型
     * @param traffic 流量的大小
     */
    public void updateTraffic(TrafficPeriod period, long traffic) {
        // Traffic is not shown while the device is in state 4.
        if (deviceState == 4) {
            return;
        }
        LogUtil.formatMessage(TAG, "更新流量显示 " + period + " ===> " + traffic);
        int unitPos = 0;
        /** 流量转换 */
        float f = traffic;
        // Each unit step divides by 1024; the largest divisor, 1024*1024*1024 = 1073741824, still
        // fits in an int. For example 1536000 bytes is at least 1048576 and below 1073741824, so
        // unitPos is 2 and f is 1.46484375.
        if (f < 1024) {
            unitPos = 0;
        } else if (f < 1024 * 1024) {
            unitPos = 1;
            f /= 1024;
        } else if (f < 1024 * 1024 * 1024) {
            unitPos = 2;
            f /= 1024 * 1024;
        } else {
            unitPos = 3;
            f /= 1024 * 1024 * 1024;
        }
        /** 更新显示 */
        f = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        switch (period) {
            case TODAY:
                // setText runs only when isTextSame reports a difference.
                if (!isTextSame(todayValue, String.valueOf(f)) || !isTextSame(todayUnit, String.valueOf(unitPos))) {
                    todayValue.setText(String.valueOf(f));
                    todayUnit.setText(trafficUnits[unitPos]);
                }
                break;
            case MONTH:
                if (!isTextSame(monthValue, String.valueOf(f)) || !isTextSame(monthUnit, String.valueOf(unitPos))) {
                    monthValue.setText(String.valueOf(f));
                    monthUnit.setText(trafficUnits[unitPos]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 视图文本是否相同
     *
     * @param view      视图
     * @param valueText 文本
     * @return true, 文本相同或视图为空
     */
    private boolean isTextSame(TextView view, String valueText) {
        // A null view counts as unchanged, so updateTraffic skips the write.
        if (view == null) {
            return true;
        }
        return view.getText().equals(valueText)
                || view.getText() == valueText;
    }

    /**
     * socket连接成功
     *
     * @param info      打开的通道信息
     * @param sessionId 会话标识
     */
    @Override
    public void onConnected(ConnectionInfo info, String sessionId) {
        // Only port 8004 drives the screen. Before the SN is confirmed, the SN query is sent and
        // its reply decides in onReadPacket; after that, a reconnect goes straight to
        // resetConnection.
        if (info.getPort() != 8004) {
            return;
        }
        LogUtil.formatMessage(TAG, "onSocketConnectionSuccess");
        if (!devAvailable) {
            sendMessage(CommandTable.ITEM_45_3_3);
            return;
        }
        resetConnection();
    }

    /**
     * socket断开连接回调
     *
     * @param info      通道信息
     * @param sessionId 会话标识
     * @param e         异常原因
     */
    @Override
    public void onDisconnected(ConnectionInfo info, String sessionId, Exception e) {
        // Only port 8004 matters here. Every disconnect stops polling and shows state -1; what
        // happens next depends on whether an exception was passed.
        if (info.getPort() == 8004) {
            sendHandler.removeCallbacks(pollTask);
            setDeviceState(-1);
            if (e != null) {
                LogUtil.formatMessage(TAG, "异常断开(Disconnected with exception):" + e.getMessage());
                // On an error, the device must be confirmed again; reconnecting happens only while
                // the window is visible.
                devAvailable = false;
                retryCount = 0;
                //不在前台时停止连接
                if (!isDecorViewVisible()) {
                    LogUtil.formatMessage(TAG, "异常断开(Disconnected with exception): isForeground " + isDecorViewVisible());
                    setLoading(false);
                } else {
                    connectWithLoading();
                }
            } else {
                LogUtil.formatMessage(TAG, "正常断开(Disconnect Manually) isConnecting " + isConnecting);
                // A manual disconnect without isConnecting just stops the spinner. With
                // isConnecting, it reconnects if retries are still allowed and the window is
                // visible.
                if (!isConnecting) {
                    setLoading(false);
                } else {
                    if (canRetry && isDecorViewVisible()) {
                        LogUtil.formatMessage(TAG, "尝试规避短暂掉口方案---> " + canRetry);
                        connectWithLoading();
                    }
                }
            }
        }
    }

    /**
     * 重启主机
     *
     * @param status 电源状态
     */
    private void rebootHost(int status) {
        // Further taps are ignored while rebootInProgress is true.
        if (rebootInProgress) {
            LogUtil.logWarn(TAG, "call host ing, Please try again later.");
            return;
        }
        // Only POWER_ON and POWER_OFF are accepted; any other status returns before a dialog or
        // command is created.
        if (!(status == HostData.Reboot.POWER_ON || status == HostData.Reboot.POWER_OFF)) {
            return;
        }
        LogUtil.logWarn(TAG, "callHostReboot status " + status);
        LogUtil.formatMessage(TAG, "callHostReboot Host Data accessId: " + HostData.ACCESSID + " ,deviceId: " + HostData.DEVICEID);
        rebootDialog.setMessage(status == HostData.Reboot.POWER_ON ? R.string.home_powering_on : R.string.home_powering_off);
        rebootDialog.show();
        rebootInProgress = true;
        HostData.Reboot rebootCommand = new HostData.Reboot();
        rebootCommand.deviceName = hostDevName;
        rebootCommand.powerStatus = status;
        // RebootCallback gets the requested status, and the timeout is posted right after the
        // command is sent.
        HostCallManager.getInstance().callHost(rebootCommand, new RebootCallback(this, status));
        rebootHandler.postDelayed(rebootTimeout, 15 * 1000);
    }

    /**
     * 标题栏右侧点击回调，打开设置界面
     */
    @Override
    public void onMoreClick() {
        // Settings open only with an enabled panel, a live socket and a state other than 4; the
        // result shares request code 2000 with the firmware screen.
        if (panelEnabled && isConnected() && deviceState != 4) {
            Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
            intent.putExtra("dev_name_key", hostDevName);
            startActivityForResult(intent, 2000);
        }
    }

    /**
     * 处理流量数据
     *
     * @param packet 协议包
     * @return 是否为流量数据包
     */
    private boolean handleTrafficData(IProtocol packet) {
        // Returns true for either traffic item even when neither body is present, which still
        // stops onReadPacket's further handling. Each body is looked up on its own, so one packet
        // can update both counters.
        boolean handled = false;
        if (CommandTable.ITEM_45_2_32.equals(packet) || CommandTable.ITEM_45_2_16.equals(packet)) {
            handled = true;
            IBody todayMonth = packet.findBody(CommandTable.CMD_45_2_32);
            if (todayMonth != null) {
                long traffic = todayMonth.readLong();
                updateTraffic(HomeActivity.TrafficPeriod.TODAY, traffic);
            }
            IBody month = packet.findBody(CommandTable.CMD_45_2_16);
            if (month != null) {
                long traffic = month.readLong();
                updateTraffic(HomeActivity.TrafficPeriod.MONTH, traffic);
            }
        }
        return handled;
    }

    /**
     * 检测设备返回的SN号与主机SN号是否一致
     *
     * @param body 包含deviceSn字段的协议体
     * @return true, hostSn与devSn一致
     */
    private boolean isSameHostSn(IBody body) {
        // A missing body counts as a mismatch, which makes onReadPacket disconnect.
        boolean isSameDev = false;
        if (body == null) {
            return false;
        }
        // When both SN values are null, the reference comparison makes this a match without
        // calling equals on a null hostSn.
        String devSn = body.readString();
        LogUtil.formatMessage(TAG, "HostSn: " + hostSn + "    DevSn: " + devSn);
        // The reference check runs first so a null hostSn with a null devSn does not reach
        // hostSn.equals.
        if (devSn == hostSn || hostSn.equals(devSn)) {
            isSameDev = true;
        }
        return isSameDev;
    }

    /**
     * socket连接失败
     *
     * @param info      通道信息
     * @param sessionId 会话标识
     * @param e         异常原因
     */
    @Override
    public void onConnectFailed(ConnectionInfo info, String sessionId, Exception e) {
        if (info.getPort() == 8004) {
            devAvailable = false;
            sendHandler.removeCallbacks(pollTask);
            LogUtil.formatMessage(TAG, "连接失败(Connecting Failed) 重连次数 " + retryCount);
            synchronized (stateLock) {
                // The spinner stays on while retries are allowed and turns off once canRetry is
                // false.
                setLoading(canRetry);
                setDeviceState(-1);
                // In the background, a failure tears down at once through onUsbDisconnected
                // without adding to retryCount.
                if (!isDecorViewVisible()) {
                    LogUtil.formatMessage(TAG, "onConnectionFailed...... !isForeground ");
                    onUsbDisconnected();
                } else {
                    if (canRetry) {
                        // Each visible failure adds one, so failures 1 to 20 keep the spinner
                        // running.
                        retryCount++;
                        // Retries are capped; on the 21st failure canRetry turns false and stays
                        // so until the USB monitor reports an attach again.
                        if (retryCount > 20) {
                            canRetry = false;
                            onUsbDisconnected();
                        }
                    } else {
                        LogUtil.formatMessage(TAG, "onConnectionFailed...... !mIsUsbAvailable");
                        onUsbDisconnected();
                    }
                }
            }
        }
    }

    /**
     * socket写入监听回调
     *
     * @param info      通道信息
     * @param sessionId 会话标识
     * @param packet    协议包
     */
    @Override
    public void onWritePacket(ConnectionInfo info, String sessionId, IProtocol packet) {
        // Write events are only logged.
        if (info.getPort() == 8004) {
            LogUtil.formatMessage(TAG, info.getPort() + " onSocketWriteResponse: " + packet);
        }
    }

    /**
     * 心跳包发送
     *
     * @param info   　通道信息
     * @param packet 协议包
     */
    @Override
    public void onPulsePacket(ConnectionInfo info, IProtocol packet) {
        if (info.getPort() == 8004) {
            LogUtil.formatMessage(TAG, "onPulseSend: " + packet);
            // The outgoing heartbeat packet also goes through handleTrafficData, so a pulse that
            // matches a traffic item updates the counters.
            handleTrafficData(packet);
        }
    }

    @Override
    public void onReadPacket(ConnectionInfo info, String sessionId, IProtocol packet) {
        // Port 8003 packets are dropped; packets from any other port are processed.
        if (info.getPort() == 8003) {
            return;
        }
        LogUtil.formatMessage(TAG, info.getPort() + " onSocketReadResponse: " + packet);
        if (packet == null) {
            return;
        }
        // Until the SN is confirmed, a FAMILY_45_3 packet is treated as the SN reply; other
        // packets still reach the handlers below.
        if (!devAvailable && packet.hasHeader(CommandTable.FAMILY_45_3)) {
            IBody devSnBody = packet.findBody(CommandTable.CMD_45_3_48);
            if (isSameHostSn(devSnBody)) {
                devAvailable = true;
                // A match re-adds the OTA listener and starts polling through resetConnection.
                OtaUpdateManager.getInstance().addListener(otaListener);
                resetConnection();
            } else {
                LogUtil.logWarn(TAG, getOdmApplication().getString(R.string.device_sn_not_match));
                // A mismatch shows the message, drops the socket (which also stops polling), shows
                // state -1, stops the spinner and collapses the layout.
                waitDialog.showMessage(R.string.device_sn_not_match);
                disconnectSocket();
                setDeviceState(-1);
                setLoading(false);
                setExpanded(false);
            }
            return;
        }
        if (handleTrafficData(packet)) {
            return;
        }
        if (CommandTable.ITEM_45_6_176.equals(packet)) {
            //设备状态
            IBody body = packet.findBody(CommandTable.CMD_45_6_176);
            if (body != null) {
                // The state arrives as a long and is cast to int before setDeviceState.
                int state = (int) body.readLong();
                LogUtil.formatMessage(TAG, "ORDER_TEST_DEV_STATE ====> " + state);
                setDeviceState(state);
            }
        } else if (packet.hasHeader(CommandTable.FAMILY_45_10)) {
            if (initOta(packet)) {
                // Permissions are requested only when initOta reports true for this OTA packet.
                requestPermissionsIfNeeded();
            }
        } else if (packet.hasHeader(CommandTable.FAMILY_45_11)) {
            // The description body is required; without it the packet is ignored. The version and
            // size bodies are optional.
            IBody currentBody = packet.findBody(CommandTable.CMD_45_11_32);
            if (currentBody == null) {
                return;
            }
            // currentVersion is created once and reused, so a later reply without a version or
            // size keeps the earlier values.
            if (currentVersion == null) {
                currentVersion = new VersionInfo();
            }
            currentVersion.setDescription(currentBody.readString());
            currentBody = packet.findBody(CommandTable.CMD_45_11_48);
            if (currentBody != null) {
                currentVersion.setVersion(currentBody.readString());
            }
            currentBody = packet.findBody(CommandTable.CMD_45_11_64);
            if (currentBody != null) {
                currentVersion.setSize(currentBody.readLong());
            }
            LogUtil.formatMessage(TAG, "当前版本: " + currentVersion);
        } else if (CommandTable.ITEM_45_1_1.equals(packet)) {
            // ITEM_45_1_1 is answered with ITEM_45_1_16.
            sendMessage(CommandTable.ITEM_45_1_16);
        }
    }

}
