package com.cydaza.outsapp.ota;

class OtaProgressRelay extends a.d.a.a.f{
    final OtaUpdateManager manager;

    OtaProgressRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int code) {//上报错误
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onStatusCode(code);
        }
    }

    @Override
    public void b() {//检查未发现更新
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onNoUpdateAvailable();
        }
    }
}
