/*
 * Connects a plugin to the host's remote-control service and forwards commands to it. The single
 * process-wide instance binds to HostRemoteControlService in a given package.
 * RemoteServiceConnection then stores the host's interface in hostService and reports the outcome
 * to the listener saved at bind time. sendCommand needs that connection and wraps each listener in
 * a CallbackAdapter, so the host can report results back over binder. Problems are reported
 * through onFailure with code 4000, 4001, 4002 or 4004 rather than thrown.
 */
package com.huawei.smarthome.plugin.communicate;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

public class RemoteControlManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile RemoteControlManager instance;

    private static final Object sLock = new Object();

    public static RemoteControlManager getInstance() {
        if (instance == null) {
            synchronized (sLock) {
                if (instance == null) {
                    instance = new RemoteControlManager();
                }
            }
        }
        return instance;
    }

    private ServiceConnection connection = new RemoteServiceConnection(this);

    /**
     * Set only by RemoteServiceConnection and cleared on disconnect, binding death or null
     * binding; a non-null value also counts as already connected.
     */
    IHostRemoteControlInterface hostService;

    /**
     * Holds the listener from the latest bindRemoteService, and it also receives later
     * connection-state changes.
     */
    RemoteControlListener callback;

    /**
     * 绑定host远程指令服务
     * @param context     context
     * @param callback    回调
     * @param packageName host包名
     */
    public void bindRemoteService(Context context, RemoteControlListener callback, String packageName) {
        if (context == null) {
            if (callback != null) {
                callback.onFailure(4004, "context is null", null);
            }
            return;
        }
        // A second bind while connected fails with 4001 and leaves the existing connection and
        // listener untouched.
        if (hostService != null) {
            if (callback != null) {
                callback.onFailure(4001, "service has connected", null);
            }
            return;
        }
        Log.d("RemoteControlManager", "UX start bindRemoteService...");
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.huawei.smarthome.plugin.communicate.HostRemoteControlService");
        // Stored before binding because RemoteServiceConnection reads it when the binding result
        // arrives.
        this.callback = callback;
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 绑定本应用包名下的远程指令服务
     * @param context context
     * @param callback 回调
     */
    public void bindRemoteService(Context context, RemoteControlListener callback) {
        if (context == null) {
            // Unlike the three-argument form, a null context returns here without notifying the
            // listener.
            return;
        }
        bindRemoteService(context, callback, context.getPackageName());
    }

    /**
     * 解绑定host远程指令服务
     * @param context context
     */
    public void unbindRemoteService(Context context) {
        if (context == null) {
            return;
        }
        context.unbindService(this.connection);
    }

    /**
     * 发送host远程指令请求
     * @param cmdParam 指令参数
     * @param callback 回调
     */
    public void sendCommand(String cmdParam, RemoteControlListener callback) {
        // Reading the field once into a local keeps a concurrent disconnect from nulling it
        // between the check and the call.
        IHostRemoteControlInterface service = this.hostService;
        if (service != null) {
            try {
                service.sendCommand(cmdParam, new CallbackAdapter(this, callback));
            } catch (RemoteException remoteException) {
                String message = remoteException.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    Log.e("RemoteControlManager", message);
                }
                if (callback != null) {
                    // 4002 means the binder call failed, while 4000 below means there is no
                    // connection yet or it was lost.
                    callback.onFailure(4002, "service api exception", null);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(4000, "service Disconnected", null);
            }
        }
    }
}
