package com.cydaza.outsapp.ota;

class OtaStateRelay extends a.d.a.a.e {
    final OtaUpdateManager manager;

    OtaStateRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {//即将检查远程更新
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onCheckStarted();
        }
    }

    @Override
    public void b() {//开始下载升级包
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadStarted();
        }
    }

    @Override
    public void c() {//完成下载
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadFinished();
        }
    }

    @Override
    public void d() {//升级包下载被取消
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onUpdateStopped();
        }
    }

    @Override
    public void e() {//开始安装升级包
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onInstallStarted();
        }
    }

    @Override
    public void a(long current, long total) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onSizeProgress(current,total);
        }
    }

    @Override
    public void a(int packagePercent) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onProgress(packagePercent);
        }
    }


}
