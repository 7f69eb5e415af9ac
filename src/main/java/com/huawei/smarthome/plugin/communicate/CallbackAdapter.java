package com.huawei.smarthome.plugin.communicate;

/**
 * Wraps a plugin-side listener as a Binder callback so the host can report results across
 * processes.
 */
class CallbackAdapter extends IRemoteControlCallback.Stub {
    final RemoteControlListener callback;
    final RemoteControlManager manager;

    CallbackAdapter(RemoteControlManager manager, RemoteControlListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, String s, String str) {
        RemoteControlListener remoteControlListener = this.callback;
        // A null listener is allowed; results are then dropped silently.
        if (remoteControlListener != null) {
            remoteControlListener.onSuccess(i, s, str);
        }
    }

    @Override
    public void onFailure(int i, String s, String str) {
        RemoteControlListener remoteControlListener = this.callback;
        if (remoteControlListener != null) {
            remoteControlListener.onFailure(i, s, str);
        }
    }
}
