/*
 * Receives the outcome of the plug request host command sent by PlugRequestClickListener,
 * reporting success or failure both to the log and as a short toast on MainActivity's application
 * context.
 */
package com.cydaza.outsapp.activity;

import android.widget.Toast;

import com.cydaza.outsapp.utils.LogUtil;

class PlugRequestCallback implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {

    final PlugRequestClickListener owner;

    PlugRequestCallback(PlugRequestClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        // None of code, msg or data is used; success is only announced.
        LogUtil.formatMessage(owner.activity.TAG, "plug request host onSuccess ");
        Toast.makeText(owner.activity.getApplicationContext(), "plug request host onSuccess ", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onFailure(int errcode, String errDesc, String data) {
        // The data argument is left out of the failure report.
        String loginfo = "plug request host onFailure : errcode: " + errcode + ", errMsg: " + errDesc;
        LogUtil.formatMessage(owner.activity.TAG, loginfo);
        Toast.makeText(owner.activity.getApplicationContext(), loginfo, Toast.LENGTH_SHORT)
                .show();
    }
}
