/*
 * Receives the main SIM query started by CardManagerViewModel.queryMainSimInfo and writes the
 * outcome into that view model. On success it sets the IMSI, the card's phone number and operator
 * name; otherwise it sets an error status and message. Whatever the result, it dismisses the
 * progress dialog, clears loading, registers the data-subscription receiver and posts the status
 * check, which then chooses between the error dialog and the error page.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.dialog.ProgressDialogFragment;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.util.ReflectUtil;
import com.huawei.esimsubscriptionsdk.utils.Logger;

/**
 * Callback when query device info locally
 *
 */
class LocalDeviceInfoCallback implements ResponseListener {
    final ProgressDialogFragment progressDialog;

    final Context context;

    /**
     * Slot that was queried; used only for the IMS registration check when no number is found.
     */
    final int cardIndex;
    final CardManagerViewModel viewModel;

    LocalDeviceInfoCallback(CardManagerViewModel viewModel,
                            ProgressDialogFragment progressDialog, Context context, int cardIndex) {
        this.viewModel = viewModel;
        this.progressDialog = progressDialog;
        this.context = context;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onResponse(int errorCode, Object response) {
        progressDialog.dismiss();
        Logger.debug("CardManagerViewModel", "getLocalDeviceInfo onResponse errorCode :"
                + errorCode);
        if (errorCode == 0 && response instanceof MainMultiSimDeviceInfo) {
            MainMultiSimDeviceInfo mainSimInfo = (MainMultiSimDeviceInfo) response;
            Logger.debug("CardManagerViewModel", "multiSimDeviceInfo: ", mainSimInfo.toString());
            // The info is stored in MultiSimManager before the number checks, so it is kept even
            // when the number turns out empty.
            MultiSimManager.getInstance(context).setSimInfo(mainSimInfo);
            viewModel.imsi = mainSimInfo.getImsi();
            String msisdn = mainSimInfo.getMsisdn();
            // Fall back to the number stored in the database.
            if (TextUtils.isEmpty(msisdn)) {
                // Looked up by IMSI; if the IMSI is empty as well, the check below still fails.
                msisdn = MultiSimUtils.getSimNumberFromDb(viewModel.activity.getApplicationContext(),
                        viewModel.imsi);
            }
            // Both values must be non-empty. For example, an IMSI with no number from either the
            // query or the database takes the error branch.
            if (!TextUtils.isEmpty(viewModel.imsi) && !TextUtils.isEmpty(msisdn)) {
                MultiSimManager.setPhoneNumber(msisdn);
                String operatorProviderName =
                        MultiSimUtils.getOperatorProviderName(viewModel.activity, viewModel.imsi);
                viewModel.cardInfo.setPhoneNumber(msisdn);
                viewModel.cardInfo.setOperatorName(operatorProviderName);
                // Initialize the component only when both the IMSI and number are queried.
                viewModel.activity.initComponent();
                viewModel.status = CardManagerViewModel.STATUS_NORMAL;
            } else {
                viewModel.status = CardManagerViewModel.STATUS_DEVICE_INFO_ERROR;
                // An empty number on a slot not registered on IMS gets the VoLTE message. A
                // missing IMSI with a number present, or an IMS-registered slot, gets the generic
                // device-information message.
                if (TextUtils.isEmpty(msisdn) && !ReflectUtil.isImsRegistered(cardIndex)) {
                    Logger.info("CardManagerViewModel", "STATUS_VOLTE_INFO_ERROR");
                    viewModel.statusMessage = viewModel.activity.getString(StringIds.esim_volte_stat);
                } else {
                    Logger.info("CardManagerViewModel", "STATUS_DEVICE_INFO_ERROR");
                    viewModel.statusMessage = viewModel.activity
                            .getString(StringIds.choose_sim_card_dialog_device_information);
                }
            }
        } else {
            // A failed query or an unexpected response type sets only the generic
            // device-information error.
            viewModel.status = CardManagerViewModel.STATUS_DEVICE_INFO_ERROR;
            viewModel.statusMessage = viewModel.activity
                    .getString(StringIds.choose_sim_card_dialog_device_information);
        }
        // Clearing loading stops initCardSelection from querying again until setLoading(true). The
        // check message is sent last so that handleStatusError sees the final status and message.
        viewModel.loading = false;
        viewModel.registerDataSubReceiver();
        viewModel.sendCheckMessage();
    }
}
