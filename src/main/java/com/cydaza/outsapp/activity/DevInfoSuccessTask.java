/*
 * Handles a successful device-info reply. It logs the socket state with the raw response, stores
 * the serial parsed from it in hostSn, then asks the home activity to check the host connection.
 */
package com.cydaza.outsapp.activity;

import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.utils.LogUtil;

class DevInfoSuccessTask implements Runnable {
    final DevInfoResultTask owner;

    DevInfoSuccessTask(DevInfoResultTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUtil.formatMessage(owner.owner.activity.TAG, "GetDevInfo=== is Socket Connect " + owner.owner.activity.isConnected() + owner.response);
        // hostSn must hold the parsed serial before checkHostConnection runs.
        owner.owner.activity.hostSn = HostData.GetDevInfo.getSn(owner.response);
        owner.owner.activity.checkHostConnection();
    }
}
