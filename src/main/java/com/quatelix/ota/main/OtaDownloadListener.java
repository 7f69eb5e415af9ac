/*
 * Adapts download callbacks for the agent: before passing each event to the host's listener, it
 * updates the state of the agent's pending package and, on cancel, deletes its file. The package
 * and host listener are read from the agent on each call, so changes between calls take effect at
 * once.
 */
package com.quatelix.ota.main;

import android.content.Context;

import app.update.api.DownloadListener;
import app.ota.sdk.FileUtils;
import app.ota.sdk.Logger;

/**
 * classApi
 * class_name:OtaDownloadListener
 * package:com.quatelix.ota.main
 * classapi describe:
 * this class is responsible for download callback with monitor package
 */
class OtaDownloadListener extends DownloadListener {
    final OtaAgent agent;

    OtaDownloadListener(OtaAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onStart() {
        if(null != agent.downloadListener)
            agent.downloadListener.onStart();
    }

    @Override
    public void onSuccess() {
        Logger.info("RsOtaAgent", "download success");
        Context context = OtaAgent.appContext;
        RsFwUpdatePackage rfup = agent.pendingPackage;
        // Without an app context or pending package the success is dropped entirely, host listener
        // included.
        if(null == context || null == rfup) {
            return;
        }

        // update status
        rfup.setState(RsFwUpdatePackage.DP_STATE_SUCCEED);

        if(null != agent.downloadListener)
            agent.downloadListener.onSuccess();
    }

    @Override
    public void onCancel() {
        Logger.info("RsOtaAgent", "download has cancel");
        if(null != agent.pendingPackage) {
            agent.pendingPackage.setState(RsFwUpdatePackage.STATE_IDLE);
            // Removes the partly downloaded file at the package's save path along with resetting
            // its state to idle.
            FileUtils.deleteFile(agent.pendingPackage.getFileSavePath());
        }

        if(null != agent.downloadListener)
            agent.downloadListener.onCancel();
    }

    @Override
    public void onLoading(long size, long done) {
        RsFwUpdatePackage rfup = agent.pendingPackage;
        // Progress with no pending package is ignored and not passed to the host.
        if(null == rfup)
            return;

        rfup.setState(RsFwUpdatePackage.DP_STATE_PROGRESS);
        Logger.debug("RsOtaAgent", "onloading:" + size + "," + done);
        if(null != agent.downloadListener)
            agent.downloadListener.onLoading(size, done);
    }

    @Override
    public void onFailed(int reason) {
        Logger.info("RsOtaAgent", "download failed as " + reason);
        if(null != agent.pendingPackage)
            agent.pendingPackage.setState(RsFwUpdatePackage.DP_STATE_FAILED);

        if(null != agent.downloadListener)
            agent.downloadListener.onFailed(reason);
    }

    @Override
    public void onPause() {
        Logger.info("RsOtaAgent", "download has paused");
        if(null != agent.pendingPackage)
            agent.pendingPackage.setState(RsFwUpdatePackage.DP_STATE_PAUSED);

        if(null != agent.downloadListener)
            agent.downloadListener.onPause();
    }

    @Override
    public void onResume() {
        Logger.info("RsOtaAgent", "download has resumed");
        // Leaves the package state as PAUSED until the next loading event sets PROGRESS.
        if(null != agent.downloadListener)
            agent.downloadListener.onResume();
    }
}
