package com.cydaza.outsapp.ota;

import app.update.api.DownloadListener;

class OtaStateRelay extends DownloadListener {
    final OtaUpdateManager manager;

    OtaStateRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {//即将检查远程更新
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onCheckStarted();
        }
    }

    @Override
    public void onPause() {//开始下载升级包
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadStarted();
        }
    }

    @Override
    public void onResume() {//完成下载
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadFinished();
        }
    }

    @Override
    public void onStart() {//升级包下载被取消
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onUpdateStopped();
        }
    }

    @Override
    public void onSuccess() {//开始安装升级包
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onInstallStarted();
        }
    }

    @Override
    public void onLoading(long current, long total) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onSizeProgress(current,total);
        }
    }

    @Override
    public void onFailed(int packagePercent) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onProgress(packagePercent);
        }
    }


}
