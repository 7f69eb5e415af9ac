package com.cydaza.outsapp.activity;

import com.huawei.smarthome.plugin.communicate.RemoteControlListener;
import com.cydaza.outsapp.utils.LogUtil;

/**
 * Result callback for the host call made by SetDeviceNameClickListener; both outcomes are only
 * logged.
 */
class CallHostCallback implements RemoteControlListener {
    final SetDeviceNameClickListener activity;

    CallHostCallback(SetDeviceNameClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int resultCode, String resultMsg, String result) {
        // Logs through the owning MainActivity's TAG, reached via the click listener.
        LogUtil.formatMessage(activity.activity.TAG, "call host onSuccess == > " + resultMsg);
    }

    @Override
    public void onFailure(int errCode, String errMsg, String errKey) {
        LogUtil.formatMessage(activity.activity.TAG, "call host onFailure == > " + errMsg);
    }
}
