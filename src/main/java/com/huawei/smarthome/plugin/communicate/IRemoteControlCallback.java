/*
 * Carries a command's result back across processes as a result code, a message and a data string.
 * The side that wants results extends Stub, as CallbackAdapter does, and passes its binder along.
 * The other side wraps that binder with asInterface and calls onSuccess or onFailure, and
 * CallbackProxy marshals them as int, string, string after the descriptor token. Stub.onTransact
 * checks the token, reads the three values in the same order and dispatches by transaction code.
 */
package com.huawei.smarthome.plugin.communicate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteControlCallback extends IInterface {

    /**
     * 指令处理成功回调
     * @param code 处理结果码
     * @param msg 处理结果描述说明
     * @param data 结果数据
     */
    void onSuccess(int code, String msg, String data) throws RemoteException;

    /**
     * 指令处理失败回调
     * @param code 处理结果码
     * @param msg 处理结果描述说明
     * @param data 结果数据
     */
    void onFailure(int code, String msg, String data) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IRemoteControlCallback {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand this same object back to callers in
            // the same process.
            this.attachInterface(this, IRemoteControlCallback.Stub.DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteControlCallback interface,
         * generating a proxy if needed.
         */
        public static IRemoteControlCallback asInterface(IBinder obj) {
            // A callback sent as a null binder therefore arrives as a null interface.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IRemoteControlCallback.Stub.DESCRIPTOR);
            if (iin != null && iin instanceof IRemoteControlCallback) {
                return (IRemoteControlCallback) iin;
            }
            // A binder from another process gets a proxy, and each call on it then blocks until
            // the other side returns.
            return new IRemoteControlCallback.Stub.CallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel rep, int flags) throws RemoteException {
            switch (code) {
                case IRemoteControlCallback.Stub.TRANSACTION_onFailure:
                    data.enforceInterface(IRemoteControlCallback.Stub.DESCRIPTOR);
                    // Reads code, msg and data in exactly the order the proxy writes them;
                    // changing the order on only one side would shift the fields.
                    this.onFailure(data.readInt(), data.readString(), data.readString());
                    // Lets the proxy's readException return normally.
                    rep.writeNoException();
                    return true;
                case IRemoteControlCallback.Stub.TRANSACTION_onSuccess:
                    data.enforceInterface(IRemoteControlCallback.Stub.DESCRIPTOR);
                    this.onSuccess(data.readInt(), data.readString(), data.readString());
                    rep.writeNoException();
                    return true;
                case IRemoteControlCallback.Stub.INTERFACE_TRANSACTION:
                    // Answers descriptor queries made through getInterfaceDescriptor.
                    rep.writeString(IRemoteControlCallback.Stub.DESCRIPTOR);
                    return true;
                default:
                    // Binder handles its own system codes and returns false for any other code.
                    return super.onTransact(code, data, rep, flags);
            }
        }

        /**
         * Proxy implementation of IPC interface.
         */
        private static class CallbackProxy implements IRemoteControlCallback {
            private IBinder binder;

            CallbackProxy(IBinder ibinder) {
                this.binder = ibinder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void onFailure(int code, String msg, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRemoteControlCallback.Stub.DESCRIPTOR);
                    // The order of these writes fixes the wire format, and onTransact reads an int
                    // followed by two strings.
                    _data.writeInt(code);
                    _data.writeString(msg);
                    _data.writeString(data);
                    // Flag 0 is a two-way call, so this blocks until the stub has run onFailure;
                    // readException then rethrows anything it reported.
                    this.binder.transact(IRemoteControlCallback.Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Runs even when transact throws, so both parcels go back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(int code, String msg, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IRemoteControlCallback.Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    _data.writeString(data);
                    // Uses the same layout as onFailure, and only the transaction code tells the
                    // two apart.
                    this.binder.transact(IRemoteControlCallback.Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static final String DESCRIPTOR = "com.huawei.smarthome.plugin.communicate.IRemoteControlCallback";

        /**
         * onSuccess gets FIRST_CALL_TRANSACTION (1) and onFailure gets the next code (2); both
         * processes must use these numbers.
         */
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
