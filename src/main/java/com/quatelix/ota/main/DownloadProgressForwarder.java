/*
 * Receives HttpPoster's callbacks on the download thread and posts start, cancel, loading, pause
 * and resume as integer arrays through the task's progress channel, so the task handles them on
 * the main thread. Success and failure are not forwarded; the task reports those from
 * onPostExecute.
 */
package com.quatelix.ota.main;

import app.update.api.DownloadListener;

/**
 * classApi
 * class_name:DownloadProgressForwarder
 * package:com.quatelix.ota.main
 * classapi describe:
 * this class is responsible for progress forwarding
 */
class DownloadProgressForwarder extends DownloadListener {
    final DownloadManager.DownloadTask task;

    DownloadProgressForwarder(DownloadManager.DownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public void onStart() {
        task.postProgress(new Integer[] { DownloadManager.DownloadEvent.DOWNLOAD_START.getValue() });
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
        task.postProgress(new Integer[] { DownloadManager.DownloadEvent.DOWNLOAD_CANCEL.getValue() });
    }

    @Override
    public void onLoading(long size, long done) {
        // Size and done are cast to int, so values above Integer.MAX_VALUE wrap before reaching
        // the listener.
        task.postProgress(new Integer[] { DownloadManager.DownloadEvent.DOWNLOAD_LOADING.getValue(), (int) size, (int) done });
    }

    @Override
    public void onFailed(int reason) {
    }

    @Override
    public void onPause() {
        task.postProgress(new Integer[] { DownloadManager.DownloadEvent.DOWNLOAD_PAUSE.getValue() });
    }

    @Override
    public void onResume() {
        task.postProgress(new Integer[] { DownloadManager.DownloadEvent.DOWNLOAD_RESUME.getValue() });
    }
}
