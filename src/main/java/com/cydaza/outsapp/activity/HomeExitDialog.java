/*
 * Privacy dialog for the home page. It is dismissed first; accepting then requests the host serial
 * and saves the acceptance, while any other result finishes the home activity.
 */
package com.cydaza.outsapp.activity;

import android.content.Context;

import com.cydaza.outsapp.widget.BaseDialog;
import com.cydaza.outsapp.widget.PrivacyDialog;

/**
 * 隐私确认对话框，取消时关闭首页
 *
 */

class HomeExitDialog extends PrivacyDialog {
    final HomeActivity activity;

    HomeExitDialog(HomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDialogResult(BaseDialog.NotType type, String data) {
        this.dismiss();
        if (type == BaseDialog.NotType.OK) {
            activity.requestHostSn();
            savePrivacyAccepted(activity.getOdmApplication());
        } else {
            activity.finish();
        }
    }
}
