/*
 * On the UI thread, logs the failed device-info request with its error code and shows the
 * get_info_failed string in the home page's wait dialog.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.utils.LogUtil;

class DevInfoFailureTask implements Runnable {
    final DevInfoCallback owner;

    final int errCode;

    DevInfoFailureTask(DevInfoCallback owner, int errCode) {
        this.owner = owner;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        LogUtil.logWarn(owner.activity.TAG, "GetDevInfo=== failed..... " + errCode + "===>" + owner.activity.getOdmApplication().getString(R.string.get_info_failed));
        owner.activity.waitDialog.showMessage(R.string.get_info_failed);
    }
}
