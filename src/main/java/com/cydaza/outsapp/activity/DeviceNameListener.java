package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.utils.LogUtil;

class DeviceNameListener implements com.huawei.smarthome.plugin.communicate.d {

    final HomeActivity activity;

    DeviceNameListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void a(int errcode, String errMsg, String data) {
        LogUtil.logWarn(activity.TAG, "devName " + errMsg);
        activity.runOnUiThread(new DeviceNameUpdater(this, data));
    }

    @Override
    public void b(int errcode, String errMsg, String strMsg) {
    }
}
