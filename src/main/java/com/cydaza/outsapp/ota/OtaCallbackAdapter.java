/*
 * No-op implementation of every OtaListener callback, so a subclass overrides only the events it
 * handles. It is abstract, yet it declares no abstract methods of its own.
 */
package com.cydaza.outsapp.ota;

import com.quatelix.ota.main.RsFwUpdatePackage;

public abstract class OtaCallbackAdapter implements OtaListener {
    @Override
    public void onReportSucceeded() {

    }

    @Override
    public void onReportFailed(int code) {

    }

    @Override
    public void onSizeProgress(long total, long done) {

    }

    @Override
    public void onDownloadCanceled() {

    }

    @Override
    public void onUpdatePackageFound(RsFwUpdatePackage updatePackage) {

    }

    @Override
    public void onCheckStarted() {

    }

    @Override
    public void onDownloadPaused() {

    }

    @Override
    public void onDownloadFailed(int reason) {

    }

    @Override
    public void onCheckFailed(int reason) {

    }

    @Override
    public void onDownloadResumed() {

    }

    @Override
    public void onCheckCanceled() {

    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onDownloadSucceeded() {

    }

    /**
     * Extra hook outside OtaListener with an empty body, for subclasses to override.
     */
    public void reset() {
    }
}
