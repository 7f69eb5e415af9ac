/*
 * Repeating poll for the home page, run every 3000 ms on sendHandler. While connected it sends a
 * self-check command, plus a Wi-Fi status command unless deviceState is 4.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.socket.data.CommandTable;

class PeriodicSendTask implements Runnable {
    final HomeActivity activity;

    PeriodicSendTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isConnected()) {
            activity.sendMessage(CommandTable.SELF_CHECK_COMMAND);
            if (activity.deviceState != 4) {
                activity.sendMessage(CommandTable.WIFI_STATUS_COMMAND);
            }
        }
        LogUtil.logWarn(activity.TAG, "sendRunnable=========================" + activity.deviceState);
        // Reposts itself whether or not it is connected, so polling continues until it is removed
        // from sendHandler.
        activity.sendHandler.postDelayed(this, 3000);
    }
}
