/*
 * Receives OTA download callbacks and mirrors them into the new version activity's percent text,
 * progress view and loading dialog, recording each phase in OtaUpdateStateManager. On success it
 * records DOWNLOAD_FINISH, points the activity's otaFile at update.bin in the cache directory and
 * calls startUpdate; on failure it resets the state.
 */
package com.cydaza.outsapp.activity;

import android.widget.Toast;

import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaSocketFile;
import com.cydaza.outsapp.ota.OtaUpdateState;
import com.cydaza.outsapp.ota.OtaUpdateStateManager;

import java.text.DecimalFormat;

/**
 * Updates the new version screen from OTA callbacks.
 */
class OtaDownloadListener extends OtaCallbackAdapter {
    final NewVersionActivity activity;

    OtaDownloadListener(NewVersionActivity newVersionActivity) {
        this.activity = newVersionActivity;
    }

    @Override
    public void onSizeProgress(long totalSize, long downloadSize) {
        // This is the percent of bytes received: 512 of 2048 gives 25.0, formatted as "25.0", and
        // 7.5 becomes "07.5".
        final double percent = downloadSize * 100.0 / totalSize;
        String percentStr = new DecimalFormat("00.0").format(percent);
        // A full download shows "100" rather than "100.0".
        if ("100.0".equals(percentStr)) {
            percentStr = "100";
        }
        activity.percentText.setText(percentStr);
        // The bar gets the truncated whole percent, so 99.9 shows 99.
        activity.progressView.setProgress((long)percent);
        OtaUpdateStateManager.getInstance().setStateWithProgress(activity.getOdmApplication(), OtaUpdateState.State.DOWNLOAD_ING, percent);

        // The loading dialog closes once the whole part of the percent reaches 100.
        if ((int)percent == 100) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public void onDownloadStarted() {
        activity.showLoadingDialog();
        activity.actionButton.setEnabled(false);
        OtaUpdateStateManager.getInstance().setState(activity.getOdmApplication(), OtaUpdateState.State.DOWNLOAD_ING);
        activity.refreshState();
    }

    @Override
    public void onDownloadPaused() {
        super.onDownloadPaused();
        activity.refreshState();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onDownloadSucceeded() {
        super.onDownloadSucceeded();
        final OtaUpdateState.State state = OtaUpdateStateManager.getInstance().getState();

        // Returns early when the update has already finished or the activity's created flag is
        // false, so no state or UI change follows.
        if (state == OtaUpdateState.State.UPDATE_FINISH) {
            return;
        }

        if (!activity.created) {
            return;
        }

        OtaUpdateStateManager.getInstance().setStateWithProgress(
                activity.getOdmApplication(), OtaUpdateState.State.DOWNLOAD_FINISH, 100);

        activity.refreshState();
        activity.dismissLoadingDialog();
        // otaFile is set before startUpdate runs, pointing at update.bin in the app cache
        // directory.
        activity.otaFile = new OtaSocketFile(activity.getCacheDir().getAbsolutePath() + "/" + "update.bin");
        activity.startUpdate();
    }

    @Override
    public void onDownloadResumed() {
        super.onDownloadResumed();
        OtaUpdateStateManager.getInstance().setState(activity.getOdmApplication(), OtaUpdateState.State.DOWNLOAD_ING);
        activity.refreshState();
        activity.showLoadingDialog();
    }

    /**
     * A failed download resets the state to UPDATE_INIT with 0 progress.
     */
    @Override
    public void onDownloadFailed(int reason) {
        super.onDownloadFailed(reason);

        // No toast or state change is made when the activity's created flag is false.
        if (!activity.created) {
            return;
        }

        Toast.makeText(activity.getOdmApplication(), "下载失败", Toast.LENGTH_SHORT).show();

        OtaUpdateStateManager.getInstance().setStateWithProgress(
                activity.getOdmApplication(), OtaUpdateState.State.UPDATE_INIT, 0);
        activity.refreshState();
        activity.dismissLoadingDialog();
    }
}
