/*
 * Handles the device-info response. It first cancels the pending handler messages 5 and 6 so their
 * timeouts cannot also report. It then reports either failure code 0 or the received
 * MultiSimDeviceInfo.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;

class DeviceInfoCallback implements ResponseListener {
    final MultiSimManager manager;

    DeviceInfoCallback(MultiSimManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int errorCode, Object data) {
        if (manager.handler.hasMessages(5)) {
            manager.handler.removeMessages(5);
        }
        if (manager.handler.hasMessages(6)) {
            manager.handler.removeMessages(6);
        }
        if (errorCode != 0) {
            manager.reportDeviceInfoWithCode(0);
        } else if (data == null || !(data instanceof MultiSimDeviceInfo)) {
            manager.reportDeviceInfoWithCode(0);
        } else {
            manager.reportLocalMainDeviceInfo((MultiSimDeviceInfo) data);
        }
    }
}
