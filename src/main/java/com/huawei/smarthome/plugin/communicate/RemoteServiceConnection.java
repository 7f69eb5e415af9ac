/*
 * Receives the binding result for RemoteControlManager and keeps its hostService field in step
 * with the connection. On connect it converts the binder with asInterface, stores it and reports
 * 2000 to the manager's current listener. On disconnect, binding death or a null binding it clears
 * hostService and reports 4000 with a message naming the cause.
 */
package com.huawei.smarthome.plugin.communicate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class RemoteServiceConnection implements ServiceConnection {
    final RemoteControlManager manager;

    RemoteServiceConnection(RemoteControlManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("RemoteControlManager", "UX bindRemoteService onServiceConnected...");
        // asInterface returns the host's own object in the same process and a HostProxy otherwise.
        this.manager.hostService = IHostRemoteControlInterface.Stub.asInterface(iBinder);
        // The listener is read at this moment, so it is the one from the most recent
        // bindRemoteService.
        RemoteControlListener remoteControlListener = this.manager.callback;
        if (remoteControlListener != null) {
            remoteControlListener.onSuccess(2000, "service connected", null);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d("RemoteControlManager", "UX bindRemoteService onServiceDisconnected...");
        // Clearing the field makes sendCommand fail at once with 4000 instead of calling a dead
        // binder.
        this.manager.hostService = null;
        RemoteControlListener remoteControlListener = this.manager.callback;
        if (remoteControlListener != null) {
            remoteControlListener.onFailure(4000, "service Disconnected", null);
        }
    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        Log.d("RemoteControlManager", "UX bindRemoteService onBindingDied...");
        this.manager.hostService = null;
        RemoteControlListener remoteControlListener = this.manager.callback;
        if (remoteControlListener != null) {
            remoteControlListener.onFailure(4000, "service BindingDied", null);
        }
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
        Log.d("RemoteControlManager", "UX bindRemoteService onNullBinding...");
        // A null binding leaves nothing to call, so it is handled the same way as a lost
        // connection.
        this.manager.hostService = null;
        RemoteControlListener remoteControlListener = this.manager.callback;
        if (remoteControlListener != null) {
            remoteControlListener.onFailure(4000, "service onNullBinding", null);
        }
    }
}
