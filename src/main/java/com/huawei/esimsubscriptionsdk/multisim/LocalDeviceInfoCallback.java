/*
 * Wraps a caller's listener for the local device-info request. It logs the code and forwards the
 * result unchanged. It then cancels pending message 6 so the handler's timeout does not also
 * dispatch -102.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.utils.Logger;

class LocalDeviceInfoCallback implements ResponseListener {
    final MultiSimManager manager;

    final ResponseListener callback;

    LocalDeviceInfoCallback(MultiSimManager manager, ResponseListener responseListener) {
        this.manager = manager;
        this.callback = responseListener;
    }


    @Override
    public void onResponse(int errorCode, Object data) {
        Logger.info("HwMultiSimMgr", "getLocalDeviceInfo onResponse errCode " + errorCode);
        callback.onResponse(errorCode, data);
        // Removal runs after forwarding, so if the wrapped listener throws, the timeout stays
        // queued.
        if (manager.handler.hasMessages(6)) {
            manager.handler.removeMessages(6);
        }
    }
}
