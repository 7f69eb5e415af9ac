package com.cydaza.outsapp;

import com.cydaza.outsapp.utils.LogUtil;

/**
 * Receives the result of the remote bind: onSuccess means success, onFailure means failure.
 */
class RemoteBindCallback implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {
    final OdmApplication app;

    RemoteBindCallback(OdmApplication app) {
        this.app = app;
    }

    // bind succeeded
    @Override
    public void onSuccess(int errCode, String errMsg, String data) {
        LogUtil.logInfo(app.logTag, "bindRemoteService onSuccess ");
        app.remoteBound = true;
        // Cancels any pending retry so no further bind attempts run.
        app.rebindHandler.removeCallbacks(app.rebindRunnable);
    }

    // bind failed, retry later
    @Override
    public void onFailure(int errCode, String errMsg, String data) {
        LogUtil.logWarn(app.logTag, "bindRemoteService onFailure : errcode: " + errCode + ", errMsg: " + errMsg);
        app.remoteBound = false;
        // Schedules another bind attempt; the runnable keeps rescheduling itself until a bind
        // succeeds.
        app.rebindHandler.postDelayed(app.rebindRunnable, 5000);
    }
}
