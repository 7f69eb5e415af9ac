/*
 * Runnable that NetworkMonitor queues on its ping thread: it runs the blocking pingHost and only
 * logs whether the host answered.
 */
package com.cydaza.outsapp.net;

import com.cydaza.outsapp.utils.LogUtil;

class PingTask implements Runnable {

    final NetworkMonitor pinger;

    PingTask(NetworkMonitor networkMonitor) {
        this.pinger=networkMonitor;
    }

    @Override
    public void run() {
        boolean pingResult = this.pinger.pingHost();
        LogUtil.logWarn(NetworkMonitor.TAG, "usb0 在线, ping 的结果为 " + pingResult);
    }
}
