/*
 * Feeds OTA check and download events into FirmwareActivity. reset marks the page as checking. A
 * package that has a download URL is stored in newPackage and shown as a new version. A null
 * package, an empty URL or a check failure leaves newPackage null and shows "no new version".
 * Download completion and the found version are also recorded in OtaUpdateStateManager.
 */
package com.cydaza.outsapp.activity;

import android.text.TextUtils;

import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaUpdateState;
import com.cydaza.outsapp.ota.OtaUpdateStateManager;
import com.cydaza.outsapp.utils.LogUtil;
import com.quatelix.ota.main.RsFwUpdatePackage;

class FirmwareUpdateAdapter extends OtaCallbackAdapter {
    final FirmwareActivity activity;

    FirmwareUpdateAdapter(FirmwareActivity activity) {
        this.activity = activity;
    }

    /**
     * Needs newPackage set whenever hasNewVersion is true, because its version is read both for
     * the state manager and for the version text.
     */
    private void showCheckResult(boolean hasNewVersion) {
        if (hasNewVersion) {
            OtaUpdateStateManager.getInstance().startUpdate(activity.getOdmApplication(), activity.newPackage.getVersion());
            activity.versionText.setText(activity.newPackage.getVersion());
            activity.setUpdateState(FirmwareActivity.UpdateState.CHECKED_NEW);
        } else {
            activity.setUpdateState(FirmwareActivity.UpdateState.CHECKED_NO);
        }
    }

    @Override
    public void onCheckFailed(int code) {
        // A check failure is reported to the page as "no new version", not as a separate error
        // state.
        activity.newPackage = null;
        LogUtil.logWarn(FirmwareActivity.TAG, "OtaUpdateAdapter onCheckFailure: ......" + code);
        showCheckResult(false);
    }

    @Override
    public void onDownloadSucceeded() {
        super.onDownloadSucceeded();
        // After the base class handling, download completion is recorded as DOWNLOAD_FINISH with
        // progress 100.
        OtaUpdateStateManager.getInstance().setStateWithProgress(activity.getOdmApplication(), OtaUpdateState.State.DOWNLOAD_FINISH, 100.0);
    }

    @Override
    public void reset() {
        LogUtil.formatMessage(FirmwareActivity.TAG, "OtaUpdateAdapter onCheckStart: start");
        // Clears any previously found package before the page shows CHECKING, so an older version
        // is not shown during the new check.
        activity.newPackage = null;
        activity.setUpdateState(FirmwareActivity.UpdateState.CHECKING);
    }

    @Override
    public void onUpdatePackageFound(RsFwUpdatePackage updatePackage) {
        // A null package and one with an empty download URL are both treated as no update.
        if (updatePackage == null || TextUtils.isEmpty(updatePackage.getDownloadURL())) {
            activity.newPackage = null;
            LogUtil.logWarn(FirmwareActivity.TAG, "OtaUpdateAdapter onCheckSuccess: error......");
            showCheckResult(false);
            return;
        }
        String version = updatePackage.getVersion();
        LogUtil.formatMessage(FirmwareActivity.TAG, "OtaUpdateAdapter onCheckSuccess: " + version);
        // Stored before showCheckResult runs, since that method reads newPackage.
        activity.newPackage = updatePackage;
        showCheckResult(true);
        OtaUpdateStateManager.getInstance().startUpdate(activity.getOdmApplication(), updatePackage.getVersion());
    }
}
