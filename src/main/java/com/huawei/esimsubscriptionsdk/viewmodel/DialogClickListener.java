package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.DialogInterface;

import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.NetworkUtils;
import com.huawei.esimsubscriptionsdk.utils.Utils;

/**
 * Button listener
 *
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    private static final String TAG = "ESIMServiceManagerViewModel";

    final ESIMServiceManagerViewModel viewModel;

    final int errorCode;

    DialogClickListener(ESIMServiceManagerViewModel viewModel, int errorCode) {
        this.viewModel = viewModel;
        this.errorCode = errorCode;
    }

    /**
     * Button of the no-network (0) and no-SIM notices; for the no-network notice it opens the
     * network settings.
     *
     * @param dialog the dialog
     * @param which which button
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A second tap within the click window is dropped so the settings page is not opened
        // twice.
        if (Utils.isFastClick()) {
            return;
        }
        // Only error code 0 opens the settings, with request code 201; other codes only log.
        if (errorCode == 0) {
            NetworkUtils.openSimSettings(viewModel.activity, 201);
        } else {
            Logger.info(TAG, "showDialog default");
        }
    }
}
