/*
 * Runs the manager's timeouts and deferred work on the looper it is given. Each message code maps
 * to a fixed action: most dispatch an error code to one or more callback slots. Code 4 starts a
 * SIM info query, 5 handles a query timeout and 10 retries the profile download. The response
 * callbacks cancel codes 5, 6 and 7 by removing them before they fire.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.esimsubscriptionsdk.utils.Logger;

class MultiSimMessageHandler extends Handler {
    final MultiSimManager manager;

    MultiSimMessageHandler(MultiSimManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Logger.debug("HwMultiSimMgr", "message.what " + message.what);

        switch (message.what) {
            case 0:
                // Code 0 fails slots 1, 2 and 5 at once with -102.
                manager.dispatchCallbacks(1, -102, null);
                manager.dispatchCallbacks(2, -102, null);
                manager.dispatchCallbacks(5, -102, null);
                break;
            case 1:
                manager.dispatchCallbacks(2, -102, null);
                break;
            case 2:
                // Slot 3 gets 100001 while slot 4 gets -1.
                manager.dispatchCallbacks(3, 100001, null);
                manager.dispatchCallbacks(4, -1, null);
                break;
            case 3:
                manager.dispatchCallbacks(4, -1, null);
                break;
            case 4:
                manager.querySimInfo();
                break;
            case 5:
                manager.onSimInfoQueryTimeout();
                break;
            case 6:
                manager.dispatchCallbacks(6, -102, null);
                break;
            case 7:
                manager.dispatchCallbacks(7, -102, null);
                break;
            case 8:
            // Codes 8 and 9 both fail slot 9.
            case 9:
                manager.dispatchCallbacks(9, -102, null);
                break;
            case 10:
                manager.retryDownloadProfile();
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
