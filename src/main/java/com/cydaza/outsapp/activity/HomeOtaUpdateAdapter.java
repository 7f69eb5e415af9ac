/*
 * OTA listener for the home page. When a check finds a package with a download URL, it starts
 * tracking that version in OtaUpdateStateManager, keeps the package on HomeActivity and shows the
 * warning icon. A null package or an empty URL is only logged, and the page is left unchanged.
 */
package com.cydaza.outsapp.activity;

import android.text.TextUtils;
import android.view.View;

import com.cydaza.outsapp.ota.OtaCallbackAdapter;
import com.cydaza.outsapp.ota.OtaUpdateState;
import com.cydaza.outsapp.ota.OtaUpdateStateManager;
import com.cydaza.outsapp.utils.LogUtil;
import com.quatelix.ota.main.RsFwUpdatePackage;

class HomeOtaUpdateAdapter extends OtaCallbackAdapter {
    final HomeActivity activity;

    HomeOtaUpdateAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdatePackageFound(RsFwUpdatePackage updatePackage) {
        if (updatePackage == null) {
            LogUtil.logWarn(activity.TAG, "OtaUpdateAdapter onCheckSuccess: error......");
            return;
        }
        if (TextUtils.isEmpty(updatePackage.getDownloadURL())) {
            LogUtil.logWarn(activity.TAG, "check success but no update package!");
            return;
        }
        String version = updatePackage.getVersion();
        LogUtil.formatMessage(activity.TAG, "OtaUpdateAdapter onCheckSuccess: " + version);
        // Tracking starts before the package is stored and the icon shown.
        OtaUpdateStateManager.getInstance().startUpdate(activity.getOdmApplication(), version);
        activity.updatePackage = updatePackage;
        activity.warningIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadSucceeded() {
        super.onDownloadSucceeded();
        // After the base class handling, download completion is recorded as DOWNLOAD_FINISH with
        // progress 100.
        OtaUpdateStateManager.getInstance().setStateWithProgress(activity.getOdmApplication(), OtaUpdateState.State.DOWNLOAD_FINISH, 100.0);
    }
}
