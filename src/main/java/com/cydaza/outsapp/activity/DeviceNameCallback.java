/*
 * Takes the result of the rename host call started by DeviceNameDialog and moves it onto the UI
 * thread of the dialog's activity. Success posts ShowTextRunnable with the name that was
 * submitted. Failure posts ErrorToastRunnable with the host's error code.
 */
package com.cydaza.outsapp.activity;

import com.huawei.smarthome.plugin.communicate.RemoteControlListener;

class DeviceNameCallback implements RemoteControlListener {
    final DeviceNameDialog dialog;
    final String deviceName;

    DeviceNameCallback(DeviceNameDialog dialog, String deviceName) {
        this.dialog = dialog;
        this.deviceName = deviceName;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        dialog.activity.runOnUiThread(new ShowTextRunnable(this));
    }

    @Override
    public void onFailure(int code, String msg, String data) {
        dialog.activity.runOnUiThread(new ErrorToastRunnable(this, code));
    }
}
