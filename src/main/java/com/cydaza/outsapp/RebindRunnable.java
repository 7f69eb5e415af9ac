/*
 * Retries the host binding every five seconds until it succeeds. When run finds remoteBound set,
 * it cancels itself on rebindHandler. Otherwise it calls bindRemoteService and posts itself again
 * after 5000 ms.
 */
package com.cydaza.outsapp;

import com.cydaza.outsapp.utils.LogUtil;

class RebindRunnable implements Runnable {
    final OdmApplication app;

    RebindRunnable(OdmApplication owner) {
        this.app = owner;
    }

    @Override
    public void run() {
        if (app.remoteBound) {
            app.rebindHandler.removeCallbacks(this);
            return;
        }

        LogUtil.logInfo(app.logTag, "connectRunnable bindRemoteService...");
        app.bindRemoteService();
        app.rebindHandler.postDelayed(this, 5000);
    }
}
