/*
 * Drives a screen that shows the progress and outcome of opening an eSIM on a connected device,
 * and starts the work that matches the launch status passed in the intent. onCreate reads the
 * status, IMSI and phone number. It then queries the device, starts a profile download, polls
 * until a busy device is free, checks the socket connection first, or shows an error page at once.
 * Every visual change goes through refreshView, which switches between a loading layout and a
 * result layout. Timed steps (polling, download retries, connect timeouts) are posted to a handler
 * through sendTimeoutMsgSafety, and the handler's messages call back into the same methods. Retry
 * counts, busy flags and the chosen error text are therefore fields shared by these asynchronous
 * callbacks.
 */
package com.huawei.esimsubscriptionsdk.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.DrawableIds;
import com.huawei.esimsubscriptionsdk.ViewIds;
import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.utils.DialogHelper;
import com.huawei.esimsubscriptionsdk.utils.LayoutUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.esimsubscriptionsdk.utils.ActivityLifecycleUtils;
import com.huawei.esimsubscriptionsdk.view.activities.base.BaseActivity;
import com.huawei.esimsubscriptionsdk.handler.WeakReferenceHandler;
import com.huawei.esimsubscriptionsdk.prefs.SharedPreferenceManager;
import com.huawei.esimsubscriptionsdk.viewmodel.BaseViewModel;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;
import com.huawei.ui.healthtextview.EsimTextView;
import com.cydaza.ap.ApManager;

import java.util.Locale;

/**
 * Result screen for eSIM opening. The ESIM_OPEN_RESULT_STATUS_* values are the values onCreate
 * acts on for the "esim_open_result_status" extra; any other value leaves the page without a
 * refresh and starts no work. It also reacts to onResponse calls with code 0 by resuming the open
 * or download flow.
 */
public class ESIMOpenResultActivity extends BaseActivity {
    /**
     * Open eSIM success
     */
    public static final int ESIM_OPEN_RESULT_STATUS_SUCCESS = 0;
    /**
     * Retry opening
     */
    public static final int ESIM_OPEN_RESULT_STATUS_RETRY = 1;
    /**
     * Opening
     */
    public static final int ESIM_OPEN_RESULT_STATUS_OPENING = 2;
    /**
     * Downloading
     */
    public static final int ESIM_OPEN_RESULT_STATUS_DOWNLOADING = 3;
    /**
     * EID does not match
     */
    public static final int ESIM_OPEN_RESULT_STATUS_ERREID = 4;
    /**
     * There is no card
     */
    public static final int ESIM_OPEN_RESULT_STATUS_NO_SIM = 5;
    /**
     * SIM info not match
     */
    public static final int ESIM_OPEN_RESULT_STATUS_ERRSIM = 6;
    /**
     * Show Configuring
     */
    private static final int MESSAGE_SHOW_CONFIGURING = 1;
    /**
     * Show querying
     */
    private static final int MESSAGE_SHOW_QUERY = 2;
    /**
     * Show query result failed
     */
    private static final int MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED = 3;
    /**
     * Show query result already bound
     */
    private static final int MESSAGE_SHOW_RESULT_ALREADY_BOUND = 4;
    /**
     * Show query result open success
     */
    private static final int MESSAGE_SHOW_RESULT_SUCCESS = 5;
    /**
     * Wait open service
     */
    private static final int MESSAGE_WAIT_OPEN_COMPLETE = 6;
    /**
     * Wait download retry
     */
    private static final int MESSAGE_WAIT_DOWNLOAD_RETRY = 7;
    /**
     * Wait connect timeout
     */
    private static final int MESSAGE_WAIT_CONNECT_TIMEOUT = 8;
    /**
     * Status for refreshView only; like the other MESSAGE_SHOW_* values it is never posted to
     * mHandler, whose switch acts only on the MESSAGE_WAIT_* values.
     */
    private static final int MESSAGE_SHOW_RESULT_ALREADY_DOWNLOAD = 9;
    // Maximum number of times the polling is supported
    private static final int ESIM_OPEN_WAIT_TIMES = 30000;

    // esim download retry interval.
    private static final int ESIM_OPEN_DOWNLOAD_RETRY_INTERVAL = 30000;

    // The max number of download retries
    private static final int ESIM_OPEN_DOWNLOAD_TIME_MAX = 3;

    // Wait time for every query
    private static final long ESIM_OPEN_WAIT_TIME = 10L;

    // The connection timeout to wait for the device to connect (unit: ms)
    private static final int ESIM_OPEN_WAIT_CONNECT_TIMEOUT = 15_000;

    private static final String TAG = "ESIMOpenResultActivity";
    /**
     * Counts polls of MESSAGE_WAIT_OPEN_COMPLETE and is reset to 0 when polling starts in onCreate
     * and when it ends. Polling goes on while the count is at most ESIM_OPEN_WAIT_TIMES, so with
     * the 10 ms ESIM_OPEN_WAIT_TIME step the wait is bounded at roughly 30001 × 10 ms ≈ 300 s plus
     * handler delay.
     */
    private int retryCount = 0;
    /**
     * Number of download retries already started, raised by the handler just before each retry.
     * Without -103 failures and with ESIM_OPEN_DOWNLOAD_TIME_MAX of 3, a download is tried at most
     * four times: once at count 0, then at counts 1, 2 and 3 after 30 s waits. A failure at count
     * 3 shows the failure page.
     */
    private int downloadRetryCount = 0;
    /**
     * Handler to control the display status
     */
    private Handler mHandler;
    // Displayed esim order result: successed/failed/in progress
    private int mEsimOpenStatus = ESIM_OPEN_RESULT_STATUS_RETRY;
    private LinearLayout mEsimOpenResultLayout;
    private ImageView mEsimOpenResultImage;
    private TextView mEsimOpenResultTitle;
    private TextView mEsimOpenResultContent;
    /**
     * On result pages this button opens the detail page; it is hidden on the loading views and on
     * the bound page.
     */
    private EsimTextView mEsimOpenGuideButton;
    // Display layout for loading animation when downloading profiles
    private RelativeLayout mEsimOpenGuideLoadingLayout;
    /**
     * Shows either the configuring or the querying text, depending on which loading status
     * refreshView received.
     */
    private TextView mEsimOpenGuideLoadingTip;

    /**
     * Both are replaced from the intent in onCreate; getStringExtra yields null for a missing
     * extra, so these can be null afterwards despite the empty defaults.
     */
    private String mImsi = "";
    private String mPhoneNumber = "";

    /**
     * Assigned only in startOpenEsim right before the download, then passed to
     * openEsimWithoutConfirm.
     */
    private String mAcCode; // Read from preferences, empty if none is stored

    // Error messages displayed when the query status and download fail
    private int mErrorMessageResId = StringIds.esim_open_result_content_failed_download;
    /**
     * Guards startOpenEsim against a second concurrent download; set there and cleared only in
     * onCreate and on a -103 link failure.
     */
    private boolean mProfileDownloading = false;
    /**
     * Guards queryAndDownload the same way; cleared in onCreate, when the device-info query fails,
     * and on a -103 failure.
     */
    private boolean mQueryAndDownloading = false;
    /**
     * Read only in getMultiSimDeviceInfo.
     */
    private boolean isFirstDownloading = false;

    /**
     * Entry for the DOWNLOADING status. If the device is connected it goes straight to
     * queryAndDownload. Otherwise it asks ApManager to use a socket, shows the querying page and
     * arms a 15 s connect timeout. onResponse(0) cancels that timeout and runs queryAndDownload;
     * if it expires, the disconnected dialog is shown.
     */
    private void checkSocket() {
        Logger.info(TAG, "checkSocket");
        // Marks this as the DOWNLOADING flow, so getMultiSimDeviceInfo reports an existing single
        // SIM as "already downloaded" rather than as success. startOpenEsim clears the flag again.
        isFirstDownloading = true;
        boolean isConnected = MultiSimManager.getInstance(this.getApplicationContext()).isDeviceConnected();
        if (!isConnected) {
            Logger.info(TAG, "try to socket");
            ApManager.getInstance().useSocket(true);
            refreshView(MESSAGE_SHOW_QUERY);
            sendTimeoutMsgSafety(MESSAGE_WAIT_CONNECT_TIMEOUT, ESIM_OPEN_WAIT_CONNECT_TIMEOUT);
        } else {
            queryAndDownload();
        }
    }

    // Download eSIM profile
    private void downloadProfileAndRetry() {
        // The number from the intent must be non-empty and equal to the one MultiSimManager holds.
        // A null or mismatching number goes straight to the download-failure page with the generic
        // text, without touching downloadRetryCount or the busy flags.
        if (TextUtils.isEmpty(mPhoneNumber) || !TextUtils.equals(mPhoneNumber, MultiSimManager.getPhoneNumber())) {
            Logger.error(TAG, "phone number is err");
            mErrorMessageResId = StringIds.esim_open_result_content_failed_download;
            refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
            return;
        }
        // Two listeners are passed. The first only records a more specific error text and never
        // changes the page; the second receives the result and decides between success, retry and
        // failure.
        MultiSimManager.getInstance(getApplicationContext())
            .openEsimWithoutConfirm(mAcCode, mPhoneNumber, new ResponseListener() {
                @Override
                public void onResponse(int errorCode, Object data) {
                    // Detail codes are read only with errorCode -100 and an Integer payload;
                    // parseInt on its string form gives back the same int. Codes 2, 5 and 6 map to
                    // specific texts, and any other detail code resets to the generic
                    // download-failure text. For other error codes the text is left as it was.
                    if (errorCode == -100 && data instanceof Integer) {
                        int detailCode = Integer.parseInt(data.toString());
                        if (detailCode == 2) {
                            Logger.debug(TAG, "The profile is not released and cannot be used.");
                            mErrorMessageResId = StringIds.esim_error_metadata_no_suitable_esim_account;
                        } else if (detailCode == 5) {
                            Logger.debug(TAG, "The EID is rejected by the service period and cannot be used.");
                            mErrorMessageResId = StringIds.esim_error_eid_is_refused_by_server;
                        } else if (detailCode == 6) {
                            Logger.debug(TAG, "MatchingID is rejected by the server and cannot be used.");
                            mErrorMessageResId = StringIds.esim_error_matching_id_is_resused_by_server;
                        } else {
                            Logger.debug(TAG, "errorCode is " + errorCode);
                            mErrorMessageResId = StringIds.esim_open_result_content_failed_download;
                        }
                    }
                }
            }, new ResponseListener() {
                @Override
                public void onResponse(int errorCode, Object data) {
                    // The downloading flag is set only on success; the MESSAGE_WAIT_OPEN_COMPLETE
                    // poll stops as soon as isDownloading() reports true.
                    MultiSimManager.getInstance(getApplicationContext()).setDownloading(errorCode == 0);
                    Logger.info(TAG, "openEsimWithoutConfirm with " + errorCode);
                    if (errorCode == 0) {
                        // Open esim service success, need to clear acCode then display esim opening success page.
                        MultiSimManager.getInstance(getApplicationContext()).clearAccode();
                        refreshView(MESSAGE_SHOW_RESULT_SUCCESS);
                    } else {
                        // After the final retry the failure page shows whatever mErrorMessageResId the
                        // first listener last set, or the default download-failure text.
                        if (downloadRetryCount >= ESIM_OPEN_DOWNLOAD_TIME_MAX) {
                            refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
                        } else {
                            // -103 means the link is down. Both busy flags are reset so that the
                            // next onResponse(0) can start queryAndDownload or startOpenEsim
                            // again. A connect timeout is armed instead of a download retry, so
                            // downloadRetryCount does not advance.
                            if (errorCode == -103) {
                                // Wait for the socket to connect again.
                                mQueryAndDownloading = false;
                                mProfileDownloading = false;
                                Logger.info(TAG, "wait socket connect.");
                                sendTimeoutMsgSafety(MESSAGE_WAIT_CONNECT_TIMEOUT, ESIM_OPEN_WAIT_CONNECT_TIMEOUT);
                            } else {
                                // Any other error waits ESIM_OPEN_DOWNLOAD_RETRY_INTERVAL (30 s),
                                // then the handler raises downloadRetryCount and calls this method
                                // again. Posting replaces a retry still pending, so only one is
                                // queued.
                                sendTimeoutMsgSafety(MESSAGE_WAIT_DOWNLOAD_RETRY,
                                    ESIM_OPEN_DOWNLOAD_RETRY_INTERVAL);
                            }
                        }
                    }
                }
            });
    }

    /**
     * Queries the device's SIM list and branches on it. A null or empty list starts the download
     * through startOpenEsim, and a single entry means a profile is already there. A failed query
     * shows a dialog that leads to the detail page.
     */
    private void getMultiSimDeviceInfo() {
        final Context context = getApplicationContext();
        // Closes a disconnected dialog left from an earlier failed query, so repeated calls do not
        // stack dialogs under the same tag.
        DialogHelper.dismissDialog(getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
        MultiSimManager.getInstance(context).queryMultiSimDeviceInfo(new ResponseListener() {
            @Override
            public void onResponse(int errorCode, Object data) {
                Logger.debug(TAG, "getMultiSimDevicInfo onResponse errorCode : " + errorCode);
                if (errorCode == 0 && data instanceof MultiSimDeviceInfo) {
                    MultiSimDeviceInfo simDeviceInfo = (MultiSimDeviceInfo) data;
                    Logger.debug(TAG, "simDeviceInfo: ", simDeviceInfo.toString());
                    if (simDeviceInfo.getSimInfoList() == null || simDeviceInfo.getSimInfoList().isEmpty()) {
                        startOpenEsim();
                    } else {
                        int size = simDeviceInfo.getSimInfoList().size();
                        if (size == 1) {
                            Logger.debug(TAG, "SimInfoList == " + size);
                            // The stored activation code is cleared because no download in this
                            // branch will use it.
                            MultiSimManager.getInstance(getApplicationContext()).clearAccode();
                            if (isFirstDownloading) {
                                mErrorMessageResId = StringIds.esim_open_result_already_download;
                                refreshView(MESSAGE_SHOW_RESULT_ALREADY_DOWNLOAD);
                            } else {
                                // Card already opened
                                refreshView(MESSAGE_SHOW_RESULT_SUCCESS);
                            }
                        } else {
                            // More than one entry is only logged: the page keeps its configuring
                            // view and mQueryAndDownloading stays set, so later queryAndDownload
                            // calls only log.
                            Logger.error(TAG, "Multiple SIM card information exists.");
                        }
                    }
                } else {
                    Logger.error(TAG, "getMultiSimDevicInfo errorCode = -1, failed.");
                    DialogHelper.createAlertDialog(
                        getString(StringIds.choose_sim_card_dialog_device_information),
                        null, getString(StringIds.realize), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityLifecycleUtils.jumpToDetailPage();
                            }
                        }).show(getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
                    // Clearing the flag lets a later onResponse(0) run queryAndDownload again.
                    mQueryAndDownloading = false;
                }
            }
        });
    }

    /**
     * Same layout as openEsimFail, except the guide button is hidden and the content text is fixed
     * rather than taken from mErrorMessageResId.
     */
    private void openEsimBound(String operatorName) {
        mEsimOpenGuideButton.setVisibility(View.INVISIBLE);
        mEsimOpenResultLayout.setVisibility(View.VISIBLE);
        mEsimOpenGuideLoadingLayout.setVisibility(View.INVISIBLE);
        mEsimOpenResultImage.setImageDrawable(Utils.getPluginContext(this).getDrawable(
            DrawableIds.ic_esim_open_failed));
        // The title template takes the name as its format argument; Locale.ENGLISH keeps the
        // formatting independent of the device locale.
        mEsimOpenResultTitle.setText(
            String.format(Locale.ENGLISH, Utils.getPluginContext(this).getResources().getString(
                StringIds.esim_open_result_title_failed),
                operatorName));
        mEsimOpenResultContent.setText(Utils.getPluginContext(this).getResources().getString(
            StringIds.esim_open_result_content_failed_bound));
        getHwToolbar().setVisibility(View.INVISIBLE);
    }

    /**
     * Failure page whose content text comes from mErrorMessageResId. Callers must set that field
     * before refreshView picks this page; otherwise the last value set is shown, initially the
     * generic download-failure text.
     */
    private void openEsimFail(String operatorName) {
        mEsimOpenGuideButton.setVisibility(View.VISIBLE);
        mEsimOpenResultLayout.setVisibility(View.VISIBLE);
        mEsimOpenGuideLoadingLayout.setVisibility(View.INVISIBLE);
        mEsimOpenResultImage.setImageDrawable(Utils.getPluginContext(this).getDrawable(
            DrawableIds.ic_esim_open_failed));
        mEsimOpenResultTitle.setText(
            String.format(Locale.ENGLISH, Utils.getPluginContext(this).getResources().getString(
                StringIds.esim_open_result_title_failed),
                operatorName));
        mEsimOpenResultContent.setText(Utils.getPluginContext(this).getResources().getText(mErrorMessageResId));
        getHwToolbar().setVisibility(View.INVISIBLE);
    }

    /**
     * Success page: the icon is set by resource id rather than through the plugin context, and the
     * content line is hidden.
     */
    private void openEsimSuccess(String operatorName) {
        mEsimOpenGuideButton.setVisibility(View.VISIBLE);
        mEsimOpenResultLayout.setVisibility(View.VISIBLE);
        mEsimOpenGuideLoadingLayout.setVisibility(View.INVISIBLE);
        mEsimOpenResultImage.setImageResource(DrawableIds.esim_enabled);
        // esim service has been enabled
        String title = String.format(Locale.ENGLISH, Utils.getPluginContext(this).getResources().getString(
            StringIds.esim_reset_enabled_service_text), operatorName);
        mEsimOpenResultTitle.setText(title);
        mEsimOpenResultContent.setVisibility(View.INVISIBLE);
        getHwToolbar().setVisibility(View.INVISIBLE);
    }

    /**
     * Re-entry guard: while the flag is set, further calls only log. The flag is cleared when the
     * device query fails or a -103 link failure is reported.
     */
    private void queryAndDownload() {
        if (!mQueryAndDownloading) {
            mQueryAndDownloading = true;
            Logger.debug(TAG, "queryAndDownload");
            refreshView(MESSAGE_SHOW_CONFIGURING);
            getMultiSimDeviceInfo();
        } else {
            Logger.debug(TAG, "mQueryAndDownloading is downloading...");
        }
    }

    /**
     * Showing the eSIM open progress and results according to the actual status.
     *
     * @param status Status to be displayed
     */
    private void refreshView(int status) {
        Logger.debug(TAG, "refreshView with " + status);
        // The operator name comes from the IMSI and the provider name from the provider app
        // package; a mismatch is only logged. The success and bound pages show the operator name,
        // while the failure pages show the provider name.
        String operatorName = MultiSimUtils
            .getOperatorProviderName(this, mImsi);
        String providerName = MultiSimUtils.getProviderNameByPackage(this,
            MultiSimManager.getInstance(getApplicationContext()).getProviderApp());
        if (!TextUtils.equals(operatorName, providerName)) {
            Logger.error(TAG, "providerName is different.");
        }
        // Loading statuses swap the result layout for the loading layout and keep the toolbar
        // visible. Result statuses go to the openEsim* methods, which hide the toolbar. Unknown
        // values, including the handler's MESSAGE_WAIT_* codes, change nothing.
        switch (status) {
            case MESSAGE_SHOW_CONFIGURING:
                mEsimOpenGuideButton.setVisibility(View.INVISIBLE);
                mEsimOpenResultLayout.setVisibility(View.INVISIBLE);
                mEsimOpenGuideLoadingLayout.setVisibility(View.VISIBLE);
                mEsimOpenGuideLoadingTip.setText(Utils.getPluginContext(this).getResources().getText(
                    StringIds.esim_open_loading_tip_configuring));
                getHwToolbar().setVisibility(View.VISIBLE);
                break;
            case MESSAGE_SHOW_QUERY:
                mEsimOpenGuideButton.setVisibility(View.INVISIBLE);
                mEsimOpenResultLayout.setVisibility(View.INVISIBLE);
                mEsimOpenGuideLoadingLayout.setVisibility(View.VISIBLE);
                mEsimOpenGuideLoadingTip.setText(Utils.getPluginContext(this).getResources().getText(
                    StringIds.esim_open_loading_tip_querying));
                getHwToolbar().setVisibility(View.VISIBLE);
                break;
            case MESSAGE_SHOW_RESULT_SUCCESS:
                openEsimSuccess(operatorName);
                break;
            case MESSAGE_SHOW_RESULT_ALREADY_BOUND:
                openEsimBound(operatorName);
                break;
            // The "already downloaded" case uses the failure layout. The text it shows comes from
            // mErrorMessageResId, which the caller set beforehand.
            case MESSAGE_SHOW_RESULT_ALREADY_DOWNLOAD:
            case MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED:
                openEsimFail(providerName);
                break;
            default:
                break;
        }
    }

    /**
     * Posts an empty delayed message of the given type after removing one already queued. Each
     * type therefore has at most one pending message, and re-arming restarts its delay. After
     * onDestroy the handler is null and nothing is posted.
     */
    private void sendTimeoutMsgSafety(int type, long delayed) {
        if (mHandler != null) {
            if (mHandler.hasMessages(type)) {
                mHandler.removeMessages(type);
                Logger.info(TAG, "there are unprocessed messages " + type);
            }
            mHandler.sendEmptyMessageDelayed(type, delayed);
        } else {
            Logger.info(TAG, "mHandler is null.");
        }
    }

    /**
     * Sizes the guide button text from the system font scale: at 2.0 or more it uses a fixed 32 in
     * dip units, which do not follow the font scale. Below that it uses 16 in sp units, which do.
     */
    private void setFontChange() {
        float fontScale = Utils.getFontScale(this);
        Logger.info(TAG, "setFontChange fontScale: " + fontScale);
        if (fontScale >= 2.0) {
            mEsimOpenGuideButton.applyTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0F);
        } else {
            mEsimOpenGuideButton.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            mEsimOpenGuideButton.applyDimensions(16, 2, TypedValue.COMPLEX_UNIT_SP);
        }
        LayoutUtils.adjustButtonLayout(mEsimOpenGuideButton, mEsimOpenGuideLoadingLayout);
    }

    /**
     * Entry for the RETRY status and for an empty SIM list. Reading the activation code here makes
     * each new download use the value currently stored, or an empty string if none is. The
     * mProfileDownloading guard drops calls while a download is in progress.
     */
    private void startOpenEsim() {
        // Cleared before the guard, so even a dropped call ends the "already downloaded" handling
        // of the DOWNLOADING flow.
        isFirstDownloading = false;
        if (!mProfileDownloading) {
            mProfileDownloading = true;
            Logger.debug(TAG, "startOpenEsim");
            refreshView(MESSAGE_SHOW_CONFIGURING);
            mAcCode = SharedPreferenceManager.getStringSharedPreference(this.getApplicationContext(),
                "share_preference_esim_accode", "KEY_ACCODE", "");
            downloadProfileAndRetry();
        } else {
            Logger.debug(TAG, "profile is downloading...");
        }
    }

    /**
     * Judges success only by the first SIM entry's active state. A null or empty list, an inactive
     * first entry or a failed query all show the failure page with the current mErrorMessageResId.
     */
    private void startQueryEsimStatus() {
        Logger.debug(TAG, "startQueryEsimStatue");
        MultiSimManager.getInstance(getApplicationContext()).queryMultiSimDeviceInfo(new ResponseListener() {
            @Override
            public void onResponse(int errorCode, Object data) {
                if (errorCode == 0 && data instanceof MultiSimDeviceInfo) {
                    Logger.info(TAG, "startQueryEsimStatus SUCCESS errorCode = " + errorCode);
                    MultiSimDeviceInfo simDeviceInfo = (MultiSimDeviceInfo) data;
                    Logger.debug(TAG, "simDeviceInfo: ", simDeviceInfo.toString());
                    if (simDeviceInfo.getSimInfoList() != null
                        && !simDeviceInfo.getSimInfoList().isEmpty()
                        && simDeviceInfo.getSimInfoList().get(0).isActive()) {
                        refreshView(MESSAGE_SHOW_RESULT_SUCCESS);
                    } else {
                        refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
                    }
                } else {
                    refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
                    Logger.debug(TAG, "startQueryEsimStatue fail");
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_esim_open_result;
    }

    /**
     * No view model is used by this screen, so null is handed to BaseActivity.
     */
    @Override
    protected BaseViewModel generateViewModel() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mEsimOpenResultLayout = findViewById(ViewIds.esim_open_result_layout);
        mEsimOpenResultImage = findViewById(ViewIds.esim_open_result_image);
        mEsimOpenResultTitle = findViewById(ViewIds.esim_open_result_title);
        mEsimOpenResultContent = findViewById(ViewIds.esim_open_result_content);
        mEsimOpenGuideLoadingLayout = findViewById(ViewIds.esim_open_guide_loading_layout);
        mEsimOpenGuideLoadingTip = findViewById(ViewIds.esim_open_guide_loading_tip);
        mEsimOpenGuideButton = findViewById(ViewIds.esim_open_guide_button);
        // Font sizing needs the guide button and the loading layout, so it runs after all views
        // are found.
        setFontChange();
    }

    @Override
    protected void initListeners() {
        // The same button on the success and failure pages leads to the detail page.
        mEsimOpenGuideButton.setOnClickListener(v -> {
            ActivityLifecycleUtils.jumpToDetailPage();
            Logger.debug(TAG, "jumpToDetailPage");
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate; a missing status extra defaults to RETRY, which
        // starts a download.
        Intent intent = getIntent();
        if (intent != null) {
            mImsi = intent.getStringExtra("simImsi");
            mEsimOpenStatus = intent.getIntExtra("esim_open_result_status",
                ESIM_OPEN_RESULT_STATUS_RETRY);
            mPhoneNumber = intent.getStringExtra("simNumer");
            Logger.debug(TAG, "phoneNumber is ", mPhoneNumber);
        }
        super.onCreate(savedInstanceState);
        // Keeps the screen on through polling and downloads; cleared again in onDestroy.
        this.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The handler must exist before the switch below. sendTimeoutMsgSafety posts nothing while
        // mHandler is null, so the OPENING case would otherwise never poll.
        mHandler = new EsimOpenResultActivityHandler(this);
        // Busy flags and the download retry count start fresh for each creation.
        mProfileDownloading = false;
        mQueryAndDownloading = false;
        downloadRetryCount = 0;
        switch (mEsimOpenStatus) {
            case ESIM_OPEN_RESULT_STATUS_SUCCESS:
                refreshView(MESSAGE_SHOW_QUERY);
                startQueryEsimStatus();
                break;
            case ESIM_OPEN_RESULT_STATUS_RETRY:
                startOpenEsim();
                break;
            case ESIM_OPEN_RESULT_STATUS_OPENING:
                refreshView(MESSAGE_SHOW_CONFIGURING);
                // Poll until the opening completes
                retryCount = 0;
                // First poll after ESIM_OPEN_WAIT_TIME (10 ms); the handler continues the loop.
                sendTimeoutMsgSafety(MESSAGE_WAIT_OPEN_COMPLETE, ESIM_OPEN_WAIT_TIME);
                break;
            case ESIM_OPEN_RESULT_STATUS_DOWNLOADING:
                checkSocket();
                break;
            // The ERREID, NO_SIM and ERRSIM cases only choose the failure text and start no work.
            case ESIM_OPEN_RESULT_STATUS_ERREID:
                mErrorMessageResId = StringIds.esim_error_eid_nomatch;
                refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
                break;
            case ESIM_OPEN_RESULT_STATUS_NO_SIM:
                mErrorMessageResId = StringIds.esim_dialog_no_sim_card_text;
                refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
                break;
            case ESIM_OPEN_RESULT_STATUS_ERRSIM:
                Logger.error(TAG, "sim info not match.");
                mErrorMessageResId = StringIds.esim_open_result_content_failed_download;
                refreshView(MESSAGE_SHOW_RESULT_DOWNLOAD_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Dropping all queued messages keeps pending polls, retries and connect timeouts from
        // firing after destruction. Nulling the field makes later sendTimeoutMsgSafety calls, e.g.
        // from a late download callback, post nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onResponse(int errorCode, Object data) {
        if (errorCode == 0) {
            // The device connection succeeded and the download continued.
            if(mHandler.hasMessages(MESSAGE_WAIT_CONNECT_TIMEOUT)){
                mHandler.removeMessages(MESSAGE_WAIT_CONNECT_TIMEOUT);
            }
            if (mEsimOpenStatus == ESIM_OPEN_RESULT_STATUS_RETRY) {
                startOpenEsim();
            } else if (mEsimOpenStatus == ESIM_OPEN_RESULT_STATUS_DOWNLOADING) {
                queryAndDownload();
            } else {
                Logger.info(TAG, "not need retry " + mEsimOpenStatus);
            }
        }

    }

    /**
     * Runs the timed steps on the activity's handler; it reads and writes the outer activity's
     * fields directly rather than through the activity argument.
     */
    private class EsimOpenResultActivityHandler extends WeakReferenceHandler<ESIMOpenResultActivity> {
        EsimOpenResultActivityHandler(ESIMOpenResultActivity target) {
            super(target);
        }

        @Override
        protected void handleMessageWhenReferenceNotNull(@NonNull ESIMOpenResultActivity activity,
            @NonNull Message msg) {
            if (msg == null) {
                Logger.info(TAG, "handleMessageWhenReferenceNotNull msg is null");
                return;
            }
            switch (msg.what) {
                // Keeps polling while the device is busy, connected and not downloading, and the
                // count is within ESIM_OPEN_WAIT_TIMES. As soon as any of these fails, it shows
                // the querying page and checks the SIM state once.
                case MESSAGE_WAIT_OPEN_COMPLETE:
                    if (MultiSimManager.getInstance(getApplicationContext()).isBusy()
                        && retryCount <= ESIM_OPEN_WAIT_TIMES
                        && MultiSimManager.getInstance(getApplicationContext()).isDeviceConnected()
                        && !MultiSimManager.getInstance(getApplicationContext()).isDownloading()) {
                        // Still busy: check again after waiting for ESIM_OPEN_WAIT_TIME.
                        sendTimeoutMsgSafety(MESSAGE_WAIT_OPEN_COMPLETE, ESIM_OPEN_WAIT_TIME);
                        retryCount++;
                    } else {
                        refreshView(MESSAGE_SHOW_QUERY);
                        retryCount = 0;
                        startQueryEsimStatus();
                        // Removes any poll still queued, so the status query is not followed by
                        // another poll.
                        if (mHandler.hasMessages(MESSAGE_WAIT_OPEN_COMPLETE)) {
                            mHandler.removeMessages(MESSAGE_WAIT_OPEN_COMPLETE);
                        }
                    }
                    break;
                case MESSAGE_WAIT_DOWNLOAD_RETRY:
                    Logger.info(TAG, "MESSAGE_WAIT_DOWNLOAD_RETRY " + downloadRetryCount);
                    // The count is raised before the retry, so downloadProfileAndRetry sees how
                    // many retries have started.
                    downloadRetryCount++;
                    downloadProfileAndRetry();
                    break;
                case MESSAGE_WAIT_CONNECT_TIMEOUT:
                    // Reached when the 15 s connect wait passes without onResponse(0) cancelling
                    // it.
                    showDisconnectedDialog();
                    break;
                default:
                    Logger.warn(TAG, "handleMessageWhenReferenceNotNull default");
                    break;
            }
        }
    }
}
