/*
 * Receives the remote-control reply carrying the host device name and hands it to the UI thread,
 * where DeviceNameUpdater stores it and retitles the toolbar; failures are ignored.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.utils.LogUtil;

class DeviceNameListener implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {

    final HomeActivity activity;

    DeviceNameListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        LogUtil.logWarn(activity.TAG, "devName " + msg);
        // The data argument, not msg, becomes the device name.
        activity.runOnUiThread(new DeviceNameUpdater(this, data));
    }

    @Override
    public void onFailure(int errcode, String errMsg, String strMsg) {
    }
}
