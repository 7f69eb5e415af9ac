/*
 * Handles the answer to the reset confirmation. Only a confirmed answer enables accessory
 * tethering and then asks ESIMServiceManagerViewModel to remove the eSIM profiles; a cancel does
 * nothing.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import com.huawei.esimsubscriptionsdk.utils.DialogHelper;
import com.huawei.esimsubscriptionsdk.util.ReflectUtil;

class ResetConfirmCallback implements DialogHelper.ConfirmListener {
    final ESIMServiceManagerViewModel viewModel;

    ResetConfirmCallback(ESIMServiceManagerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            ReflectUtil.setAccessoryDeviceTethering(true);
            viewModel.removeEsimProfiles();
        }
    }
}
