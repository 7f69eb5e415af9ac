/*
 * Defines the Binder contract a client implements to receive the device's multi-SIM information
 * together with a restore-needed string. Stub turns an incoming transaction back into an
 * onDeviceInfo call, and its asInterface converts a raw binder into a usable callback.
 * CallbackProxy is the sending side: it packs the arguments into a Parcel and calls the remote
 * binder synchronously. Both sides must agree on one layout: the interface token, a presence int,
 * the device info if present, then the string.
 */
package com.huawei.multisimservice.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenMultiSimCallback2 extends IInterface {
    void onDeviceInfo(MultiSimDeviceInfo deviceInfo, String isRestoreNeed) throws RemoteException;

    public static abstract class Stub extends Binder implements IOpenMultiSimCallback2 {
        private static final String DESCRIPTOR = "com.huawei.multisimservice.model.IOpenMultiSimCallback2";
        static final int TRANSACTION_onDeviceInfo = 1;

        private static class CallbackProxy implements IOpenMultiSimCallback2 {
            /**
             * Fallback used, through Stub.getDefaultImpl, when the remote binder reports that it
             * did not handle the transaction.
             */
            public static IOpenMultiSimCallback2 defaultImpl;
            private IBinder remote;

            CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onDeviceInfo(MultiSimDeviceInfo deviceInfo, String isRestoreNeed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading 1 or 0 marks whether a device info follows, which lets null be
                    // sent. The receiver reads this int before deciding whether to unparcel.
                    if (deviceInfo != null) {
                        _data.writeInt(1);
                        deviceInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(isRestoreNeed);
                    // fall back to the default implementation when the remote side does not handle the call
                    if (this.remote.transact(Stub.TRANSACTION_onDeviceInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onDeviceInfo(deviceInfo, isRestoreNeed);
                } finally {
                    // Both parcels come from the pool and are returned on every path, including
                    // when readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenMultiSimCallback2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder lives in this process, queryLocalInterface returns the Stub itself
            // and calls skip marshalling; otherwise a proxy wraps the binder.
            if (iin == null || !(iin instanceof IOpenMultiSimCallback2)) {
                return new CallbackProxy(obj);
            }
            return (IOpenMultiSimCallback2) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onDeviceInfo:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceInfo(data.readInt() != 0 ? MultiSimDeviceInfo.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    return true;
                // interface transaction: reply with the descriptor
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static IOpenMultiSimCallback2 getDefaultImpl() {
            return CallbackProxy.defaultImpl;
        }
    }

    class Default implements IOpenMultiSimCallback2 {
        public void onDeviceInfo(MultiSimDeviceInfo deviceInfo, String isRestoreNeed) {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
