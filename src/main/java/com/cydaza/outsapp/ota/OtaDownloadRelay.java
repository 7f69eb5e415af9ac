/*
 * Adapts the update library's CheckCallback to OtaListener. Each check event goes, in registration
 * order, to every listener in OtaUpdateManager.listeners, and that shared Vector is read directly.
 * The check result is renamed on the way and becomes onUpdatePackageFound.
 */
package com.cydaza.outsapp.ota;

import app.update.api.CheckCallback;

import com.quatelix.ota.main.RsFwUpdatePackage;

class OtaDownloadRelay extends CheckCallback {
    final OtaUpdateManager manager;

    OtaDownloadRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCheckStarted() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onCheckStarted();
        }
    }

    @Override
    public void onCheckCanceled() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onCheckCanceled();
        }
    }

    @Override
    public void onCheckResult(RsFwUpdatePackage updatePackage) {//检测到新[升级包]版本
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onUpdatePackageFound(updatePackage);
        }
    }

    @Override
    public void onCheckFailed(int reason) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onCheckFailed(reason);
        }
    }
}
