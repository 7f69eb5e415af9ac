/*
 * Receives the result of the host delete request sent by DeleteConfirmDialog and hands success or
 * failure to a task run on the settings activity's UI thread.
 */
package com.cydaza.outsapp.activity;

class DeleteCallback implements com.huawei.smarthome.plugin.communicate.RemoteControlListener {
    final DeleteConfirmDialog owner;

    DeleteCallback(DeleteConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int code, String msg, String response) {
        owner.activity.runOnUiThread(new DeleteSuccessTask(this));
    }

    @Override
    public void onFailure(int errCode, String errMsg, String response) {
        owner.activity.runOnUiThread(new DeleteFailureTask(this, errCode, errMsg, response));
    }
}
