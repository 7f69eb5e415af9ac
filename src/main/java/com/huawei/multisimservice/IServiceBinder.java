/*
 * Defines a Binder contract that hands out another binder by name, so a client can fetch a
 * specific service interface over one connection. Stub reads the name, calls getService, and
 * writes the returned binder into the reply. That binder may be null. Default returns null for
 * every name.
 */
package com.huawei.multisimservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceBinder extends IInterface {
    IBinder getService(String name);

    public static abstract class Stub extends Binder implements IServiceBinder {
        private static final String DESCRIPTOR = "com.huawei.multisimservice.IServiceBinder";
        static final int TRANSACTION_getService = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after the no-exception header because the caller reads
                    // the header first. writeStrongBinder accepts null, and the client then
                    // receives a null binder.
                    IBinder _result = getService(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // interface transaction: reply with the descriptor
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    class Default implements IServiceBinder {
        public IBinder getService(String name) {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
