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

    final int cardIndex;

    DialogClickListener(ESIMServiceManagerViewModel viewModel, int cardIndex) {
        this.viewModel = viewModel;
        this.cardIndex = cardIndex;
    }

    /**
     * When the user switches the default data card to the corresponding card for querying,
     * the system goes to the setting page to set the switch dialog box.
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
        // Only card index 0 opens the SIM settings, with request code 201; other indexes only log.
        if (cardIndex == 0) {
            NetworkUtils.openSimSettings(viewModel.activity, 201);
        } else {
            Logger.info(TAG, "showDialog default");
        }
    }
}
