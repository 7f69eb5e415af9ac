/*
 * Runs on the UI thread after a successful delete. It closes the dialog, returns result code 2 to
 * the caller and finishes the settings activity.
 */
package com.cydaza.outsapp.activity;

import android.os.Handler;

import com.cydaza.outsapp.utils.LogUtil;

class DeleteSuccessTask implements Runnable {
    final DeleteCallback owner;

    DeleteSuccessTask(DeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.formatMessage(owner.owner.activity.TAG + "_DelHostDevice", "删除成功。。。");
        owner.owner.dismiss();
        owner.owner.activity.setResult(2, null);
        owner.owner.activity.finish();
        // isDeleting is cleared 1500 ms later rather than at once, and until then OK presses are
        // ignored.
        new Handler().postDelayed(new ResetDeletingFlagTask(this), 1500);
    }
}
