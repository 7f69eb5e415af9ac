/*
 * Defines a Binder contract through which a client can register or unregister a callback, ask for
 * the attached device's multi-SIM information, and request an eSIM profile download tied to a
 * phone number. Stub is the receiving side. It checks the interface token, unpacks each incoming
 * transaction by its code, and calls the matching abstract method, which a subclass implements.
 * Every method returns nothing, so each reply carries only the no-exception header. Default does
 * nothing in each method.
 */
package com.huawei.multisimservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.multisimservice.model.IOpenMultiSimCallback2;

public interface IOpenMultiSim2 extends IInterface {

    void unRegisterCallback(IOpenMultiSimCallback2 callback);

    void registerCallback(IOpenMultiSimCallback2 callback);

    void getAttachedDeviceMultiSimInfo();

    void downloadESimProfileAndPhonenumber(String smdpServerAddress, String activationCode, String eid, String phoneNumber);

    public static abstract class Stub extends Binder implements IOpenMultiSim2 {
        /**
         * Interface token that enforceInterface checks on every method call and that is returned
         * for INTERFACE_TRANSACTION. A caller must write exactly this string first, or the call is
         * rejected with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.huawei.multisimservice.IOpenMultiSim2";
        /**
         * These codes are the wire identity of each method. The calling side must send the same
         * numbers, so renumbering breaks existing clients.
         */
        static final int TRANSACTION_downloadESimProfileAndPhonenumber = 4;
        static final int TRANSACTION_getAttachedDeviceMultiSimInfo = 3;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unRegisterCallback = 2;

        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in the
         * same process returns it directly without a transaction.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder. The callback Stub's asInterface turns
                    // it into null for a null binder, into the local object when it is in-process,
                    // or into a proxy otherwise.
                    registerCallback(com.huawei.multisimservice.model.IOpenMultiSimCallback2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterCallback(com.huawei.multisimservice.model.IOpenMultiSimCallback2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getAttachedDeviceMultiSimInfo:
                    data.enforceInterface(DESCRIPTOR);
                    getAttachedDeviceMultiSimInfo();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_downloadESimProfileAndPhonenumber:
                    data.enforceInterface(DESCRIPTOR);
                    // The four strings are read in the order the caller wrote them: server
                    // address, activation code, eid, phone number. Reordering either side swaps
                    // the arguments silently.
                    downloadESimProfileAndPhonenumber(data.readString(), data.readString(), data.readString(), data.readString());
                    // Even void methods write the no-exception header, because the caller reads
                    // that header from the reply.
                    reply.writeNoException();
                    return true;
                // interface transaction: reply with the descriptor
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled here go to Binder's own handling, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Does nothing in each method; asBinder returns null because it is not backed by a binder.
     */
    class Default implements IOpenMultiSim2 {
        public void downloadESimProfileAndPhonenumber(String smdpServerAddress, String activationCode, String eid, String phoneNumber) {
        }

        public void getAttachedDeviceMultiSimInfo() {
        }

        public void registerCallback(IOpenMultiSimCallback2 callback) {
        }

        public void unRegisterCallback(IOpenMultiSimCallback2 callback) {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
