/*
 * Receives the result of SettingActivity's device-name request. On success it posts
 * UpdateDevNameTask with the returned text to the UI thread.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.utils.LogUtil;

class DevNameCallback implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {
    final SettingActivity activity;

    DevNameCallback(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure nothing is posted, so the name set in onCreate stays on screen.
     */
    @Override
    public void onFailure(int errCode, String errMsg, String response) {

    }

    @Override
    public void onSuccess(int ret, String msg, final String devName) {
        LogUtil.logWarn(activity.TAG, "devName " + msg);
        activity.runOnUiThread(new UpdateDevNameTask(this, devName));
    }
}
