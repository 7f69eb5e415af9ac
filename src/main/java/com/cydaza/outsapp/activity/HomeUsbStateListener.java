package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.net.UsbAttachMonitor;
import com.cydaza.outsapp.utils.LogUtil;

/**
 * Reacts to USB attach and detach. It does nothing while OTA is marked updating, so an update is
 * not interrupted.
 */
class HomeUsbStateListener implements UsbAttachMonitor.UsbStateListener {
    final HomeActivity activity;

    HomeUsbStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsbStateChanged(boolean attach) {
        LogUtil.formatMessage(activity.TAG, "usbChanged " + attach + " , isOtaUpdating " + activity.otaUpdating);
        if (activity.otaUpdating) {
            return;
        }
        // Serialises with other users of stateLock, so canRetry and the connection checks stay
        // consistent.
        synchronized (activity.stateLock) {
            activity.canRetry = attach;
            LogUtil.formatMessage(
                    activity.TAG,
                    "usbChanged mIsUsbAvailable = " + activity.canRetry + " ,isConnecting = " + activity.isConnecting + " , isConnect() " + activity.isConnected());
            if (!attach) {
                // A detach during an active or pending connection keeps the device state. Only an
                // idle detach clears the serial and availability.
                if (activity.isConnecting || activity.isConnected()) {
                    return;
                }
                activity.devAvailable = false;
                activity.hostSn = "";
                activity.onUsbDisconnected();
                return;
            }
            // An attach while the page is hidden only records canRetry. The serial request waits
            // for another trigger.
            if (!activity.isDecorViewVisible()) {
                return;
            }
            // A fresh attach restarts the retry budget before any connection attempt.
            activity.retryCount = 0;
            if (activity.isConnected() || activity.isConnecting) {
                return;
            }
            activity.waitDialog.dismiss();
            activity.requestHostSn();
        }
    }
}
