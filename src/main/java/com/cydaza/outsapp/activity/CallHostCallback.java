/*
 * Result callback for the setDeviceName command sent by SetDeviceNameClickListener; it only logs
 * the result message on success or the error message on failure, using the tag of the listener's
 * activity.
 */
package com.cydaza.outsapp.activity;

import com.huawei.smarthome.plugin.communicate.RemoteControlListener;
import com.cydaza.outsapp.utils.LogUtil;

class CallHostCallback implements RemoteControlListener {
    final SetDeviceNameClickListener listener;

    CallHostCallback(SetDeviceNameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int resultCode, String resultMsg, String result) {
        LogUtil.formatMessage(listener.activity.TAG, "call host onSuccess == > " + resultMsg);
    }

    @Override
    public void onFailure(int errCode, String errMsg, String errKey) {
        LogUtil.formatMessage(listener.activity.TAG, "call host onFailure == > " + errMsg);
    }
}
