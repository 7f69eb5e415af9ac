package com.cydaza.outsapp.ota;

import com.quatelix.ota.main.RsFwUpdatePackage;

public abstract class OtaCallbackAdapter implements OtaListener {
    @Override
    public void onNoUpdateAvailable() {

    }

    @Override
    public void onStatusCode(int code) {

    }

    @Override
    public void onSizeProgress(long current, long total) {

    }

    @Override
    public void onCheckStarted() {

    }

    @Override
    public void onUpdatePackageFound(RsFwUpdatePackage updatePackage) {

    }

    @Override
    public void onDownloadReady() {

    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onDownloadFailed(int reason) {

    }

    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onUpdateStopped() {

    }

    @Override
    public void onInstallStarted() {

    }

    public void reset() {
    }
}
