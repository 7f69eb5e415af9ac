/*
 * Dialog button handler for ESIMServiceManagerViewModel that finishes all activities; the view
 * model passed to the constructor is not kept.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.DialogInterface;

import com.huawei.esimsubscriptionsdk.utils.ActivityLifecycleUtils;

/**
 * Button listener
 *
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    ExitDialogListener(ESIMServiceManagerViewModel viewModel) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLifecycleUtils.finishAllActivities();
    }
}
