package com.cydaza.outsapp.ota;

import app.update.api.CheckCallback;

import com.quatelix.ota.main.RsFwUpdatePackage;

class OtaDownloadRelay extends CheckCallback {
    final OtaUpdateManager manager;

    OtaDownloadRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCheckStarted() {// 下载已就绪
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadReady();
        }
    }

    @Override
    public void onCheckCanceled() {//下载暂停
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onPaused();
        }
    }

    @Override
    public void onCheckResult(RsFwUpdatePackage updatePackage) {//检测到新[升级包]版本
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onUpdatePackageFound(updatePackage);
        }
    }

    @Override
    public void onCheckFailed(int reason) {//下载过程中发生错误
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadFailed(reason);
        }
    }
}
