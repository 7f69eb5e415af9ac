/*
 * Listener for the host device-info request made by HomeActivity. On success it logs the message
 * and passes the response text to DevInfoResultTask. On failure it passes only the error code to
 * DevInfoFailureTask; both tasks run on the UI thread.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.utils.LogUtil;

class DevInfoCallback implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {
    final HomeActivity activity;

    DevInfoCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String response) {
        LogUtil.logWarn(activity.TAG, "GetDevInfo " + msg);
        activity.runOnUiThread(new DevInfoResultTask(this, response));
    }

    @Override
    public void onFailure(int errCode, String errMsg, String response) {
        activity.runOnUiThread(new DevInfoFailureTask(this, errCode));
    }
}
