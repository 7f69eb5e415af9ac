/*
 * Host-call listener for the settings page. Each device-data-changed notification is logged with
 * its action and answered with a reply whose code is 0; the change data itself is not read.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.host.CallbackData;
import com.cydaza.outsapp.host.HostCallAdapter;
import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.utils.LogUtil;

class SettingHostCallAdapter extends HostCallAdapter {
    final SettingActivity activity;

    SettingHostCallAdapter(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deviceDataChanged(String action, HostData.DevDataChanged data) {
        LogUtil.formatMessage(activity.TAG, "handleHostCall " + action);
        // A fresh reply is built for each call, with only code set.
        CallbackData callback = new CallbackData();
        callback.code = 0;
        HostCallManager.getInstance().replyHostCall(activity.getOdmApplication(), callback);
    }
}
