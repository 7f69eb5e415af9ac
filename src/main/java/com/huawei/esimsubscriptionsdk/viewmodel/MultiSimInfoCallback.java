/*
 * Handles the eSIM device query for ESIMServiceManagerViewModel and picks the next step from what
 * comes back. A failed query, or one without an EID, falls back to querySimInfo. A device with no
 * SIM entries enables accessory tethering and goes to initPage. Exactly one entry marks a download
 * as in progress and either loads the SIM info or shows the reset page. The results are stored on
 * the view model's deviceInfo, simInfo, selectedImsi and layoutResId fields.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.LayoutIds;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.util.ReflectUtil;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;

class MultiSimInfoCallback implements ResponseListener {
    private static final String TAG = "ESIMServiceManagerViewModel";

    final Context context;
    final ESIMServiceManagerViewModel viewModel;

    MultiSimInfoCallback(ESIMServiceManagerViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    /**
     * Obtains eSIM information and sets the UI status.
     *
     * @param errorCode errorCode
     * @param response  simDeviceInfo
     */
    @Override
    public void onResponse(int errorCode, Object response) {
        Logger.debug(TAG, "getMultiSimDevicInfo onResponse errorCode : " + errorCode);
        if (errorCode != 0 || !(response instanceof MultiSimDeviceInfo)) {
            Logger.error(TAG, "getMultiSimDevicInfo errorCode = -1, failed.");
            // Jump to querying the account information.
            viewModel.querySimInfo();
            return;
        }
        // get device info sucess
        viewModel.deviceInfo = (MultiSimDeviceInfo) response;
        Logger.debug(TAG, "simDeviceInfo: ", viewModel.deviceInfo.toString());
        // Without an EID the page is shown right after querySimInfo is started; the failure branch
        // above does not call showPage.
        if (TextUtils.isEmpty(viewModel.deviceInfo.getEid())) {
            Logger.error(TAG, "getMultiSimDevicInfo with err eid.");
            viewModel.querySimInfo();
            viewModel.activity.showPage();
            return;
        }
        // A null or empty list enables tethering before initPage.
        if (viewModel.deviceInfo.getSimInfoList() == null ||
                viewModel.deviceInfo.getSimInfoList().isEmpty()) {
            ReflectUtil.setAccessoryDeviceTethering(true);
            viewModel.initPage();
            return;
        }
        // SimInfoList
        int size = viewModel.deviceInfo.getSimInfoList().size();
        // Read before the size check, so simInfo holds the first entry even when there are
        // several.
        viewModel.simInfo = viewModel.deviceInfo.getSimInfoList().get(0);
        if (size == 1) {
            Logger.debug(TAG, "SimInfoList == " + size);
            // MainSimInfoCallback checks this downloading flag and then picks the reset layout.
            MultiSimManager.getInstance(context).setDownloading(true);
            Logger.debug(TAG, "SimInfo: ", viewModel.simInfo.toString());
            viewModel.selectedImsi = viewModel.simInfo.getImsi();
            // An empty IMSI falls back to loadSimInfo; otherwise the reset layout is shown
            // directly.
            if (TextUtils.isEmpty(viewModel.selectedImsi)) {
                Logger.debug(TAG, "get device imsi fail");
                viewModel.loadSimInfo();
            } else {
                viewModel.layoutResId = LayoutIds.activity_sim_service_reset;
                // last simInfo display the button of reset
                viewModel.activity.showPage();
            }
        } else {
            // With more than one entry nothing more happens: no page is shown and no fallback
            // runs.
            Logger.error(TAG, "Multiple SIM card information exists.");
        }
    }
}
