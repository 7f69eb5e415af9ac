/*
 * Runs on the UI thread after a failed delete. It logs the error details, closes the confirmation
 * dialog, clears isDeleting so the user can try again, and shows a short toast.
 */
package com.cydaza.outsapp.activity;

import android.widget.Toast;

import com.cydaza.outsapp.utils.LogUtil;

class DeleteFailureTask implements Runnable {
    final DeleteCallback owner;

    final int errCode;

    final String errMsg;

    final String response;

    DeleteFailureTask(DeleteCallback owner, int errCode, String errMsg, String response) {
        this.owner = owner;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.response = response;
    }

    @Override
    public void run() {
        LogUtil.formatMessage(
                owner.owner.activity.TAG + "_DelHostDevice",
                "删除失败 errCode = " + errCode + " ,errMsg = " + errMsg + " ,response = " + response);
        owner.owner.dismiss();
        owner.owner.activity.isDeleting = false;
        // The toast is skipped when the activity's decor view is not visible. The dialog and the
        // flag are still reset above.
        if (!owner.owner.activity.isDecorViewVisible()) {
            return;
        }
        Toast.makeText(owner.owner.activity.getOdmApplication(), "删除失败", Toast.LENGTH_SHORT).show();
    }
}
