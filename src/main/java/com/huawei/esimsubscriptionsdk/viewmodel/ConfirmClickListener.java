/*
 * Dialog button handler that finishes all activities through ActivityLifecycleUtils; the view
 * model passed to the constructor is not kept.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.DialogInterface;

import com.huawei.esimsubscriptionsdk.utils.ActivityLifecycleUtils;

/**
 * Button listener
 *
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(CardManagerViewModel viewModel) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLifecycleUtils.finishAllActivities();
    }
}
