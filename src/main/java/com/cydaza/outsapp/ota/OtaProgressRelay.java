/*
 * Turns the update library's report outcome into OtaListener calls for each manager listener in
 * order. onFailed becomes onReportFailed with the same code, and onSuccess becomes
 * onReportSucceeded.
 */
package com.cydaza.outsapp.ota;

import app.update.api.ReportListener;

class OtaProgressRelay extends ReportListener {
    final OtaUpdateManager manager;

    OtaProgressRelay(OtaUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailed(int code) {//上报错误
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onReportFailed(code);
        }
    }

    @Override
    public void onSuccess() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            manager.listeners.get(i).onReportSucceeded();
        }
    }
}
