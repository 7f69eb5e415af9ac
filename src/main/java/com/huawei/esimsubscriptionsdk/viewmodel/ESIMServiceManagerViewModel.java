/*
 * Decides what the eSIM service manager page shows and runs its actions. initPage reads the stored
 * activation credentials from shared preferences. When code, IMSI and number are all present, it
 * queries main SIM info through MainSimInfoCallback; otherwise it sets pageState 1 and shows the
 * page at once. isSameSimInfo compares live device values against those cached credentials, so
 * hasLocalCredentials must run first. Other entry points start the open flow, reset profiles
 * behind a confirmation and progress dialog, refresh device info, and build tips text with a
 * tappable guide link.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.esimsubscriptionsdk.AttrResources;
import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.dialog.ProgressDialogFragment;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.util.ReflectUtil;
import com.huawei.esimsubscriptionsdk.prefs.SharedPreferenceManager;
import com.huawei.esimsubscriptionsdk.utils.DialogHelper;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.SensitiveUtils;
import com.huawei.esimsubscriptionsdk.view.activities.ChooseSimCardActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMOpenResultActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMServiceManagerActivity;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;
import com.huawei.multisimservice.model.SimInfo;

public class ESIMServiceManagerViewModel extends BaseViewModel {

    private static final String TAG = "ESIMServiceManagerViewModel";

    /**
     * Page selector read through getPageState; within this class only initPage assigns it, setting
     * 1 when no credentials are stored.
     */
    int pageState;
    MainMultiSimDeviceInfo mainSimInfo;
    private TextView tipsView;
    MultiSimDeviceInfo deviceInfo;
    String simCardImsi;
    SimInfo simInfo;
    private String simOperatorName;
    private boolean esimEnabled;
    private String localAcCode;
    private String localImsi;
    private String localPhoneNumber;
    private String localEid;
    private String currentEid;
    String simPhoneNumber;
    ESIMServiceManagerActivity activity;
    int layoutResId;
    /**
     * Set on the first retry in querySimInfo and never reset in this class, so a later failure
     * goes straight to the disconnected dialog.
     */
    private boolean queryRetried;
    /**
     * When non-empty, it takes precedence over simCardImsi in getDisplayImsi.
     */
    String selectedImsi;

    public ESIMServiceManagerViewModel(ESIMServiceManagerActivity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
    }

    @Override
    public void release() {
    }

    void loadSimInfo() {
        Context context = this.activity.getApplicationContext();
        // Uses the application context for the manager and the callback, which also receives this
        // view model to report back.
        MultiSimManager.getInstance(context).queryMainSimInfo(new MainSimInfoCallback(this, context));
    }

    private boolean hasLocalCredentials() {
        // All values come from the same preferences file and default to an empty string when
        // absent.
        this.localAcCode = SharedPreferenceManager.getStringSharedPreference(this.activity.getApplicationContext(),
            "share_preference_esim_accode", "KEY_ACCODE", "");
        this.localImsi = SharedPreferenceManager.getStringSharedPreference(this.activity.getApplicationContext(),
            "share_preference_esim_accode", "imsi", "");
        this.localPhoneNumber = SharedPreferenceManager.getStringSharedPreference(this.activity.getApplicationContext(),
            "share_preference_esim_accode", "number", "");
        Logger.debug(TAG, "localAcCode is empty: ", String.valueOf(TextUtils.isEmpty(this.localAcCode)));
        Logger.debug(TAG, "localImsi ", this.localImsi);
        Logger.debug(TAG, "localPhoneNumber ", this.localPhoneNumber);
        // If any of the three is empty, there are no usable credentials. The EID is read only when
        // all three exist, so otherwise localEid keeps its earlier value.
        if (TextUtils.isEmpty(this.localAcCode) || TextUtils.isEmpty(this.localImsi) || TextUtils.isEmpty(
            this.localPhoneNumber)) {
            return false;
        }
        this.localEid = SharedPreferenceManager.getStringSharedPreference(this.activity.getApplicationContext(),
            "share_preference_esim_accode", "EID_ACCODE", "");
        Logger.debug(TAG, "localEid is " + this.localEid);
        return true;
    }

    /**
     * After a failed query: asks the device once more while it is connected, else (or after that)
     * shows that the device cannot be reached.
     */
    void querySimInfo() {
        // queryRetried is set before loadSimInfo runs, so any later call here sees it and shows
        // the dialog.
        if (MultiSimManager.getInstance(this.activity.getApplicationContext()).isDeviceConnected() && !this.queryRetried) {
            this.queryRetried = true;
            loadSimInfo();
        } else {
            showDeviceDisconnectedDialog();
        }
    }

    void showDeviceDisconnectedDialog() {
        // Uses the same tag as the disconnected dialog in ChooseSimCardActivity; the button is
        // handled by ExitDialogListener with this view model.
        DialogHelper.createDialog(this.activity.getString(StringIds.choose_sim_card_dialog_device_information), null,
            this.activity.getString(StringIds.realize), new ExitDialogListener(this))
            .show(this.activity.getFragmentManager(), "TAG_DEVICE_DISCONNECTED");
    }

    void initPage() {
        // bindTipsView picks its text by comparing layoutResId, so the start layout is set here
        // before any branch.
        this.layoutResId = LayoutIds.activity_sim_service_start;
        if (hasLocalCredentials()) {
            loadSimInfo();
        } else {
            this.pageState = 1;
            this.activity.showPage();
        }
    }

    void removeEsimProfiles() {
        // deviceInfo must be non-null; a null or empty SIM list only logs, and neither a dialog
        // nor a removal starts.
        if (this.deviceInfo.getSimInfoList() == null || this.deviceInfo.getSimInfoList()
                .size() <= 0) {
            Logger.error(TAG, "removeEsimProfile process failed");
        } else {
            // The progress dialog is handed to ResetResultCallback together with this view model.
            ProgressDialogFragment progressDialog = this.activity.showProgressDialog(
                this.activity.getString(StringIds.esim_reset_doing));
            MultiSimManager.getInstance(this.activity.getApplicationContext()).removeEsimProfile(
                this.deviceInfo.getSimInfoList(), new ResetResultCallback(this, progressDialog));
        }
    }

    @SuppressLint({"StringFormatInvalid"})
    public void bindTipsView(TextView view) {
        this.tipsView = view;
        String linkText = this.activity.getString(StringIds.esim_usage_guide);
        String text = null;
        // The reset layout formats the reset tips with the link and three numbers; every other
        // layout uses the service description with the link only. The appended space means that
        // when the link ends the text, split still returns a last piece instead of dropping it.
        if (this.layoutResId == LayoutIds.activity_sim_service_reset) {
            text = String.format(this.activity.getString(StringIds.esim_reset_tips_text) + " ", linkText, 1, 2, 3);
        } else {
            text = String.format(this.activity.getString(StringIds.esim_service_description_text) + " ", linkText);
        }
        // String.split treats linkText as a regular expression. For example, "Read L now " with
        // link L splits into "Read " and " now ". The first piece gets the secondary colour, the
        // link gets UserGuideSpan, and setTipsText appends the last piece.
        String[] splits = text.split(linkText);
        if (splits.length == 0) {
            Logger.warn(TAG, "initBindTipsView() splits is empty");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString prefixSpannable = new SpannableString(splits[0]);
        prefixSpannable.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(this.activity, AttrResources.textColorSecondary)), 0, prefixSpannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(prefixSpannable);
        SpannableString guideSpannable = new SpannableString(linkText);
        guideSpannable.setSpan(new UserGuideSpan(this), 0, guideSpannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTipsText(splits, builder, guideSpannable);
    }

    /**
     * Only the first and last split pieces end up in the text, around the link; with a single
     * piece, nothing follows the link. LinkMovementMethod makes the span respond to taps.
     */
    private void setTipsText(String[] splits, SpannableStringBuilder builder, SpannableString guideSpannable) {
        builder.append(guideSpannable);
        if (splits.length > 1) {
            builder.append(splits[(splits.length - 1)]);
        }
        this.tipsView.setText(builder);
        this.tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        this.tipsView.setHighlightColor(
            ContextCompat.getColor(this.activity, AttrResources.colorBottombarBgTranslucent));
    }

    void onResetResult(int code) {
        // Code 0 means success: show a toast, clear the stored activation code and go home. Any
        // other code only shows the failure toast.
        if (code == 0) {
            Toast.makeText(this.activity, this.activity.getString(StringIds.esim_reset_success), Toast.LENGTH_SHORT)
                .show();
            MultiSimManager.getInstance(this.activity.getApplicationContext()).clearAccode();
            this.activity.jumpToHomePage();
        } else {
            Toast.makeText(this.activity, this.activity.getString(StringIds.esim_reset_fail), Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * The stored values are kept in encoded form, so the live EID, IMSI and phone number are encoded
     * before comparing; all three must match. Also caches the current EID.
     */
    boolean isSameSimInfo(String phoneNumber) {
        // currentEid is refreshed on every call, and deviceInfo must already be set. simCardImsi,
        // not selectedImsi, is the IMSI compared.
        this.currentEid = this.deviceInfo.getEid();
        Logger.debug(TAG, "isSameInfo ",
            SensitiveUtils.encode(this.currentEid) + "/" + SensitiveUtils.encode(this.simCardImsi) + "/"
                + SensitiveUtils.encode(phoneNumber));
        return TextUtils.equals(SensitiveUtils.encode(this.currentEid), this.localEid) && TextUtils.equals(
            SensitiveUtils.encode(this.simCardImsi), this.localImsi) && TextUtils.equals(
            SensitiveUtils.encode(phoneNumber), this.localPhoneNumber);
    }

    public int getPageState() {
        return this.pageState;
    }

    public String getSimCardOperatorName() {
        return MultiSimUtils.getOperatorProviderName(this.activity, this.simCardImsi);
    }

    public void showResetConfirmDialog() {
        this.activity.showConfirmDialog(this.activity.getString(StringIds.esim_reset_service_button_text),
            this.activity.getString(StringIds.esim_reset_dialog_content_text),
            this.activity.getString(StringIds.cancel),
            this.activity.getString(StringIds.esim_reset_dialog_confirm_text), new ResetConfirmCallback(this));
    }

    private void showNotificationDialog(String message, String positiveText, int errorCode) {
        // The error code travels with DialogClickListener: openService passes 0 for no network and
        // -1 for no SIM card.
        this.activity.showNotificationDialog(message, positiveText, new DialogClickListener(this, errorCode));
    }

    public String getDisplayImsi() {
        // Returns an operator name, not an IMSI, mapped from selectedImsi when non-empty and
        // otherwise from simCardImsi.
        String imsi = this.selectedImsi;
        if (TextUtils.isEmpty(imsi)) {
            imsi = this.simCardImsi;
            Logger.debug(TAG, "use simCardImsi");
        }
        return MultiSimUtils.getOperatorProviderName(this.activity, imsi);
    }

    public String getSimOperatorName() {
        // Recomputed whenever simInfo is set; otherwise the last computed name is returned, which
        // is null until one exists.
        if (this.simInfo != null) {
            this.simOperatorName = MultiSimUtils.getOperatorProviderName(this.activity, this.simInfo.getImsi());
        }
        return this.simOperatorName;
    }

    public boolean isEsimEnabled() {
        // Same caching as getSimOperatorName: the value is false until simInfo has been seen.
        if (this.simInfo != null) {
            this.esimEnabled = this.simInfo.isActive();
        }
        return this.esimEnabled;
    }

    public void openEsimResultPage() {
        // Turns the tethering flag on before the result page starts; the page opens in retry
        // status with the IMSI and number under the keys simImsi and simNumer.
        ReflectUtil.setAccessoryDeviceTethering(true);
        Intent intent = new Intent(this.activity, ESIMOpenResultActivity.class);
        intent.putExtra("simImsi", this.simCardImsi);
        intent.putExtra("esim_open_result_status", ESIMOpenResultActivity.ESIM_OPEN_RESULT_STATUS_RETRY);
        intent.putExtra("simNumer", this.simPhoneNumber);
        this.activity.startActivity(intent);
    }

    public void openService() {
        // Without a mobile or Wi-Fi connection the flow stops here with dialog code 0; the SIM
        // card check runs only once the network is up.
        if (!SimInlineCmccOpenViewModel.isNetworkConnected(this.activity)) {
            Logger.debug(TAG, "getNetWork: false");
            showNotificationDialog(this.activity.getString(StringIds.esim_dialog_network_not_connected_text),
                this.activity.getString(StringIds.esim_dialog_setting_network_text), 0);
            return;
        }
        if (!MultiSimUtils.hasSimCard(this.activity)) {
            showNotificationDialog(this.activity.getString(StringIds.esim_dialog_no_sim_card_text),
                this.activity.getString(StringIds.realize), -1);
        } else {
            Logger.info(TAG, "openService and clear accode");
            // Clears the stored activation code before opening the SIM choice page.
            MultiSimManager.getInstance(this.activity.getApplicationContext()).clearAccode();
            Intent intent = new Intent(this.activity, ChooseSimCardActivity.class);
            this.activity.startActivity(intent);
        }
    }

    public void refreshPage() {
        Context context = this.activity.getApplicationContext();
        // Resets the downloading flag and shows the loading page before querying full device info,
        // which MultiSimInfoCallback receives along with this view model.
        MultiSimManager.getInstance(context).setDownloading(false);
        this.activity.showLoadingPage();
        MultiSimManager.getInstance(context).queryMultiSimDeviceInfo(new MultiSimInfoCallback(this, context));
    }

    public int getLayoutResId() {
        return this.layoutResId;
    }
}
