/*
 * Defines the plugin-side binder contract through which a callback is registered for a command
 * code. Only the receiving Stub is given here: onTransact checks the descriptor token, reads the
 * command code and then the callback binder, and calls registerCallback. A sender must write the
 * same DESCRIPTOR token and fields in that order under the same transaction code.
 */
package com.huawei.smarthome.plugin.communicate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPluginRemoteControlInterface extends IInterface {

    /**
     * 注册host侧处理指令回调
     * @param cmdCode 指令码
     * @param cb 回调实现
     */
    void registerCallback(String cmdCode, IRemoteControlCallback cb) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IPluginRemoteControlInterface {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, IPluginRemoteControlInterface.Stub.DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel rep, int flags) throws RemoteException {
            switch (code) {
                case IPluginRemoteControlInterface.Stub.TRANSACTION_registerCallback:
                    // If the token was written under a different descriptor, enforceInterface
                    // throws and the call never reaches registerCallback.
                    data.enforceInterface(IPluginRemoteControlInterface.Stub.DESCRIPTOR);
                    // The callback binder is converted back into an IRemoteControlCallback; within
                    // one process this yields the original object.
                    this.registerCallback(data.readString(), IRemoteControlCallback.Stub.asInterface(data.readStrongBinder()));
                    rep.writeNoException();
                    return true;
                case IPluginRemoteControlInterface.Stub.INTERFACE_TRANSACTION:
                    rep.writeString(IPluginRemoteControlInterface.Stub.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, rep, flags);
            }
        }

        public static final String DESCRIPTOR = "com.huawei.smarthome.plugin.communicate.IPluginRemoteControlInterface";

        /**
         * Equals FIRST_CALL_TRANSACTION, the first user code, and the caller must transact with
         * this exact value.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
