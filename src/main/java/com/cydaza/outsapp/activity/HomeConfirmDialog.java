/*
 * Message dialog on the home page whose OK button opens the eSIM manager. Any result closes the
 * dialog afterwards.
 */
package com.cydaza.outsapp.activity;

import android.content.Context;

import com.cydaza.outsapp.widget.BaseDialog;
import com.cydaza.outsapp.widget.MessageDialog;

/**
 * 确认对话框
 *
 */

class HomeConfirmDialog extends MessageDialog {
    final HomeActivity activity;

    HomeConfirmDialog(HomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDialogResult(BaseDialog.NotType type, String data) {
        switch (type) {
            case OK:
                activity.openEsimManager();
                break;
            default:
                break;
        }
        // Runs after the switch for every result type, so no button press leaves the dialog open.
        this.dismiss();
    }
}
