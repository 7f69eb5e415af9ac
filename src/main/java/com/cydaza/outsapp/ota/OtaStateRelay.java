/*
 * Forwards download lifecycle events from the update library's DownloadListener to every listener
 * held by OtaUpdateManager, in list order. Each callback maps one to one: cancel, pause, resume,
 * start, success and failure go to the matching onDownload method, and loading goes to
 * onSizeProgress.
 */
package com.cydaza.outsapp.ota;

import app.update.api.DownloadListener;

class OtaStateRelay extends DownloadListener {
    final OtaUpdateManager manager;

    OtaStateRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadCanceled();
        }
    }

    @Override
    public void onPause() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadPaused();
        }
    }

    @Override
    public void onResume() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadResumed();
        }
    }

    @Override
    public void onStart() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadStarted();
        }
    }

    @Override
    public void onSuccess() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadSucceeded();
        }
    }

    @Override
    public void onLoading(long size, long done) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            // Arguments pass by position, size as total and done as done; e.g. 512 done of 2048
            // lets a listener show a quarter.
            manager.listeners.get(i).onSizeProgress(size,done);
        }
    }

    @Override
    public void onFailed(int reason) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadFailed(reason);
        }
    }


}
