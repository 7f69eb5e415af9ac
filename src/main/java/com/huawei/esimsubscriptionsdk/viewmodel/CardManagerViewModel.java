/*
 * Drives the SIM-card chooser screen. It takes the default data slot and asks MultiSimManager for
 * that slot's main SIM info through LocalDeviceInfoCallback. That callback writes imsi, status,
 * statusMessage, cardInfo and loading straight into this object's package-private fields and then
 * posts a check message, whose handler shows either the device-information dialog or the error
 * page. A battery receiver keeps batteryState current for showBatteryWarningOrNext, and a
 * data-subscription receiver reruns card selection. parseSimInfoXml starts a chain that parses the
 * SIM info file and then the open-method file, and release unregisters both receivers and drops a
 * pending check.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Message;

import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.dialog.ProgressDialogFragment;
import com.huawei.esimsubscriptionsdk.handler.WeakReferenceHandler;
import com.huawei.esimsubscriptionsdk.model2.SimCardInfo;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.util.ErrorStatusUtils;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.util.xml.EsimOpenMethodParser;
import com.huawei.esimsubscriptionsdk.util.xml.SimInfoParser;
import com.huawei.esimsubscriptionsdk.utils.DialogHelper;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.view.activities.ChooseSimCardActivity;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMAuthorizedActivity;

/**
 * view model of card manager
 *
 */
public class CardManagerViewModel extends BaseViewModel {
    /**
     * Status values written by LocalDeviceInfoCallback; only STATUS_DEVICE_INFO_ERROR makes
     * handleStatusError show the dialog.
     */
    final static int STATUS_NORMAL = 0;

    final static int STATUS_DEVICE_INFO_ERROR = 7;

    private final static String TAG = "CardManagerViewModel";

    /**
     * Message code for the deferred status check; release removes any that is still queued.
     */
    private final static int MSG_CHECK_STATUS = 10004;

    private final static String TAG_DEVICE_DISCONNECTED = "TAG_DEVICE_DISCONNECTED";

    /**
     * Broadcast action watched by DataSubscriptionReceiver, matched by this string.
     */
    private final static String ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED =
            "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED";

    /**
     * Percentage at or below which BatteryReceiver sets batteryState to 10; it also fills the
     * warning text as "30%".
     */
    private final static int ESIM_MINIMUM_POWER = 30;

    int status = STATUS_NORMAL;

    /**
     * Battery state: 10 when the battery is at most 30%, 11 otherwise.
     * The default value is 10.
     */
    private int batteryState = 10;

    ChooseSimCardActivity activity;

    private MessageHandler handler;

    /**
     * Replaced by the IMSI from the main SIM query; passed to the error status lookup and to the
     * authorization screen.
     */
    String imsi = "";

    String statusMessage = "";

    SimCardInfo cardInfo;

    /**
     * True until the main SIM query answers. initCardSelection does nothing while this is false,
     * so a later data-card switch reselects only after setLoading(true).
     */
    boolean loading = true;

    private BatteryReceiver batteryReceiver;

    private DataSubscriptionReceiver dataSubReceiver;

    public CardManagerViewModel(ChooseSimCardActivity activity) {
        // With a null activity the constructor returns early and cardInfo and handler stay null.
        if (activity == null) {
            return;
        }

        this.activity = activity;
        this.cardInfo = new SimCardInfo();
        this.handler = new MessageHandler(this);
    }

    final void sendCheckMessage() {
        // Going through the handler runs handleStatusError later from the handler's queue instead
        // of inside the callback, and lets release cancel it.
        Message msg = handler.obtainMessage(MSG_CHECK_STATUS);
        handler.sendMessage(msg);
    }

    /**
     * Shows the device information error dialog or the error page.
     */
    private void handleStatusError() {
        // Device-info errors get a dialog whose button finishes all activities; every other
        // status, STATUS_NORMAL included, goes to initError with a status derived from the IMSI.
        if (status == STATUS_DEVICE_INFO_ERROR) {
            DialogHelper.createDialog(statusMessage, null, activity.getString(StringIds.realize), new ConfirmClickListener(this)).show(activity.getFragmentManager(), TAG_DEVICE_DISCONNECTED);
        } else {
            activity.initError(ErrorStatusUtils.getEsimErrorStatus(activity, imsi));
        }
    }

    final void parseEsimOpenMethodXml() {
        Logger.info(TAG, "parse esim open method xml file start");
        // The callback stores the parsed open methods in SupportCardQuery; this is the second step
        // after parseSimInfoXml.
        new EsimOpenMethodParser().parse(activity, new EsimOpenMethodCallback(this));
    }

    /**
     * Verification of mobile phone battery level.
     */
    public void showBatteryWarningOrNext() {
        // 10 is both the low-battery state and the initial value, so the warning shows until a
        // battery broadcast says otherwise. Example: level 25 of scale 100 keeps it at 10, and the
        // dialog button does nothing.
        if (batteryState == 10) {
            activity.showNotificationDialog(
                activity.getString(StringIds.choose_sim_card_dialog_electricity,
                        ESIM_MINIMUM_POWER + "%"), activity.getString(StringIds.realize),
                new EmptyClickListener(this));
        } else {
            Intent intent = new Intent(activity, ESIMAuthorizedActivity.class);
            // The IMSI from the main SIM query goes to the authorization screen under the extra
            // key "simImsi".
            intent.putExtra("simImsi", imsi);
            activity.startActivity(intent);
        }
    }

    public void registerBatteryReceiver() {
        // Battery changed callback.
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver normally gets the current
        // level right after registration.
        activity.registerReceiver(batteryReceiver, filter);
    }

    public void registerDataSubReceiver() {
        // The null check stops a second registration; LocalDeviceInfoCallback calls this after
        // every query result.
        if (dataSubReceiver == null) {
            // Register the default data card switch listening.
            dataSubReceiver = new DataSubscriptionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED);
            activity.registerReceiver(dataSubReceiver, filter);
        }
    }

    /**
     * Default card initialization.
     */
    public void initCardSelection() {
        if (loading) {
            // Removes a device-disconnected dialog left from an earlier check before querying
            // again.
            DialogHelper.dismissDialog(activity.getFragmentManager(), TAG_DEVICE_DISCONNECTED);
            /*
             * Get the default card slot as the card to be selected.
             */
            int slotId = MultiSimUtils.getDefault4GSlotId(activity);
            cardInfo.setIndex(slotId);
            // Slot ids start at 0, so slot 0 is labelled 1 in the card string and slot 1 is
            // labelled 2.
            String slotCard = String.format(activity.getResources().getString(StringIds.card), slotId + 1);
            cardInfo.setCardName(slotCard);
            queryMainSimInfo(slotId);
        }
    }

    public void parseSimInfoXml() {
        Logger.info(TAG, "parse sim info xml file start");
        // Its callback stores the SIM info list and then always calls parseEsimOpenMethodXml, so
        // the two files are parsed in that order.
        new SimInfoParser().parse(activity, new SimInfoListCallback(this));
    }

    /**
     * get simCard information
     *
     * @return SimCardInfo
     */
    public SimCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * When the activity ends or is destroyed,
     * the associated objects are released.
     */
    @Override
    public void release() {
        // Each field is nulled after it is unregistered, so a repeated release does not unregister
        // the same receiver twice; Android rejects that with an IllegalArgumentException.
        if (batteryReceiver != null && activity != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (dataSubReceiver != null && activity != null) {
            activity.unregisterReceiver(dataSubReceiver);
            dataSubReceiver = null;
        }
        if (handler != null) {
            // Drops a queued status check so that handleStatusError does not run against the
            // activity after release.
            handler.removeMessages(MSG_CHECK_STATUS);
        }
    }

    /**
     * Queries the main SIM information for the given slot.
     *
     * @param slotId slotId
     */
    private void queryMainSimInfo(int slotId) {
        // The progress dialog is passed to the callback, which dismisses it when the answer
        // arrives.
        ProgressDialogFragment progressDialog = activity.showProgressDialog(null);
        Context context = activity.getApplicationContext();
        MultiSimManager.getInstance(context).queryMainSimInfo(
                new LocalDeviceInfoCallback(this, progressDialog, context, slotId));
    }

    /**
     * As a non-static inner class, it calls handleStatusError on the enclosing view model, which
     * is the same object passed to the constructor.
     */
    private class MessageHandler extends WeakReferenceHandler<CardManagerViewModel> {

        MessageHandler(CardManagerViewModel viewModel) {
            super(viewModel);
        }

        @Override
        protected void handleMessageWhenReferenceNotNull(CardManagerViewModel viewModel, Message msg) {
            if (msg == null) {
                Logger.info(TAG, "handleMessageWhenReferenceNotNull msg is null");
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_STATUS:
                    handleStatusError();
                    break;
                default:
                    Logger.warn(TAG, "handleMessageWhenReferenceNotNull default");
            }
        }
    }

    /**
     * Default data card switch listening broadcast.
     */
    private class DataSubscriptionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Card selection is rerun only while the device reports itself connected, and
            // initCardSelection still does nothing unless loading is true.
            if (context != null && intent != null
                && ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED.equals(intent.getAction())
                && MultiSimManager.getInstance(activity.getApplicationContext()).isDeviceConnected()) {
                // Default data card switch listening.
                initCardSelection();
            }
        }
    }

    /**
     * Battery change callback.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null
                    || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                return;
            }
            // Missing extras default to -1, and then batteryState is left unchanged.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level == -1 || scale == -1) {
                return;
            }
            // Example: level 30 of scale 100 gives 30.0, which is at or below 30, so the state is
            // 10; level 31 gives 31.0 and state 11.
            float percentage = (float) (level * 100) / scale;
            if (percentage <= ESIM_MINIMUM_POWER) {
                Logger.debug(TAG, "Mobile phone battery is less than 30% ");
                batteryState = 10;
            } else {
                batteryState = 11;
            }
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
