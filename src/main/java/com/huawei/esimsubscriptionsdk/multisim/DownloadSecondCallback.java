/*
 * Handles the result of the second download step. It always clears the manager's busy flag and
 * sets the downloading flag to match success. On success it also calls clearAccode when eSIM is
 * supported.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.utils.Logger;

class DownloadSecondCallback implements ResponseListener {
    final MultiSimManager manager;

    DownloadSecondCallback(MultiSimManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int errorCode, Object data) {
        Logger.info("HwMultiSimMgr", "downloadEsimProfile second errorCode = " + errorCode);
        manager.setBusy(false);
        if (errorCode == 0) {
            manager.setDownloading(true);
            if (manager.isEsimSupportedInternal()) {
                manager.clearAccode();
            }
        } else {
            // Any nonzero code counts as failure.
            manager.setDownloading(false);
        }
    }
}
