/*
 * Handles the main SIM query for ESIMServiceManagerViewModel. On success it records the SIM info,
 * IMSI and phone number in the view model and publishes the number to MultiSimManager. It then
 * picks either the reset layout or a page state and shows the page. On failure it hands over to
 * querySimInfo and shows nothing itself.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;

class MainSimInfoCallback implements ResponseListener {
    private static final String TAG = "ESIMServiceManagerViewModel";

    final ESIMServiceManagerViewModel viewModel;

    final Context context;

    MainSimInfoCallback(ESIMServiceManagerViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }
    /**
     * Get information about mainsim cards
     *
     * @param errorCode errorCode
     * @param response  simDeviceInfo
     */
    @Override
    public void onResponse(int errorCode, Object response) {
        Logger.debug(TAG, "getMultiMainSimDevicInfo onResponse errorCode : " + errorCode);
        if (errorCode != 0 || !(response instanceof MainMultiSimDeviceInfo)) {
            Logger.error(TAG, "getMultiMainSimDevicInfo errorCode = -1, failed.");
            // Jump to querying the account information.
            viewModel.querySimInfo();
            return;
        }
        viewModel.mainSimInfo = (MainMultiSimDeviceInfo)response;
        viewModel.simCardImsi = viewModel.mainSimInfo.getImsi();
        Logger.debug(TAG, "SimCardInfo: ", viewModel.mainSimInfo.toString());
        String number = viewModel.mainSimInfo.getMsisdn();
        // Fall back to the number stored in the database.
        if (TextUtils.isEmpty(number)) {
            // Fallback by IMSI when the query returned no number.
            number = MultiSimUtils.getSimNumberFromDb(
                    viewModel.activity.getApplicationContext(), viewModel.simCardImsi);
        }
        // The stripped number is the one given to both MultiSimManager and isSameSimInfo.
        viewModel.simPhoneNumber = MultiSimManager.stripCountryCode(number);
        MultiSimManager.setPhoneNumber(viewModel.simPhoneNumber);
        // A download in progress wins: the reset layout is chosen and pageState keeps its previous
        // value.
        if (MultiSimManager.getInstance(context).isDownloading()) {
            viewModel.layoutResId = LayoutIds.activity_sim_service_reset;
        } else {
            // pageState becomes 2 when isSameSimInfo accepts the number, and 1 otherwise.
            if (viewModel.isSameSimInfo(viewModel.simPhoneNumber)) {
                // The device matches the mobile phone number.
                viewModel.pageState = 2;
            } else {
                viewModel.pageState = 1;
            }
        }
        viewModel.activity.showPage();
    }
}
