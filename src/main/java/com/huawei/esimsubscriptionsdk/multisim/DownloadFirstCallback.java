/*
 * Logs the result of the first download step and does nothing else.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.utils.Logger;

class DownloadFirstCallback implements ResponseListener {
    /**
     * The manager argument is accepted but not kept.
     */
    DownloadFirstCallback(MultiSimManager manager) {
    }

    @Override
    public void onResponse(int errorCode, Object data) {
        Logger.info("HwMultiSimMgr",
            "downloadEsimProfile first errorCode = " + errorCode + " objectData:" + data);
    }
}
