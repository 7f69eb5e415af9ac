package com.cydaza.outsapp.ota;

import com.quatelix.ota.main.RsFwUpdatePackage;

class OtaDownloadRelay extends a.d.a.a.d {
    final OtaUpdateManager manager;

    OtaDownloadRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {// 下载已就绪
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadReady();
        }
    }

    @Override
    public void b() {//下载暂停
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onPaused();
        }
    }

    @Override
    public void a(RsFwUpdatePackage updatePackage) {//检测到新[升级包]版本
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onUpdatePackageFound(updatePackage);
        }
    }

    @Override
    public void a(int reason) {//下载过程中发生错误
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onDownloadFailed(reason);
        }
    }
}
