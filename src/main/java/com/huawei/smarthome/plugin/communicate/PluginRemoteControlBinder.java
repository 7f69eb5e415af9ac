/*
 * Concrete plugin-side binder: registerCallback transactions decoded by
 * IPluginRemoteControlInterface.Stub.onTransact arrive at its override.
 */
package com.huawei.smarthome.plugin.communicate;

import android.os.RemoteException;

public class PluginRemoteControlBinder extends IPluginRemoteControlInterface.Stub {
    @Override
    public void registerCallback(String cmdCode, IRemoteControlCallback cb) throws RemoteException {
    }
}
