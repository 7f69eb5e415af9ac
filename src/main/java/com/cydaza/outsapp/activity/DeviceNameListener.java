package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.utils.LogUtil;

class DeviceNameListener implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {

    final HomeActivity activity;

    DeviceNameListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(int errcode, String errMsg, String data) {
        LogUtil.logWarn(activity.TAG, "devName " + errMsg);
        activity.runOnUiThread(new DeviceNameUpdater(this, data));
    }

    @Override
    public void onFailure(int errcode, String errMsg, String strMsg) {
    }
}
