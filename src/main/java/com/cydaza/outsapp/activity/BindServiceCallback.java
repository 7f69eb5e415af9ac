/*
 * Receives the result of a remote-service bind for MainActivity and only logs it under the
 * activity's tag, adding the error code and message on failure; resultCode, result and errKey are
 * not used.
 */
package com.cydaza.outsapp.activity;

import com.huawei.smarthome.plugin.communicate.RemoteControlListener;
import com.cydaza.outsapp.utils.LogUtil;

class BindServiceCallback implements RemoteControlListener {
    final MainActivity activity;

    BindServiceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int resultCode, String resultMsg, String result) {
        LogUtil.formatMessage(activity.TAG, "bindRemoteService onSuccess ");
    }

    @Override
    public void onFailure(int errCode, String errMsg, String errKey) {
        LogUtil.formatMessage(activity.TAG, "bindRemoteService onFailure : errcode: " + errCode + ", errMsg: " + errMsg);
    }
}
