/*
 * Bridges the host's binder callback to a local RemoteControlListener: the host calls onSuccess or
 * onFailure over IPC, Stub.onTransact decodes the arguments, and these overrides pass them on
 * unchanged.
 */
package com.huawei.smarthome.plugin.communicate;

class CallbackAdapter extends IRemoteControlCallback.Stub {
    final RemoteControlListener callback;
    final RemoteControlManager manager;

    CallbackAdapter(RemoteControlManager manager, RemoteControlListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        // A null listener is allowed, and the result is then dropped.
        if (callback != null) {
            callback.onSuccess(code, msg, data);
        }
    }

    @Override
    public void onFailure(int code, String msg, String data) {
        if (callback != null) {
            callback.onFailure(code, msg, data);
        }
    }
}
