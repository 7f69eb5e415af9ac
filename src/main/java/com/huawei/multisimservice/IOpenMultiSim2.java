package com.huawei.multisimservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.multisimservice.model.IOpenMultiSimCallback2;

public interface IOpenMultiSim2 extends IInterface {

    void unRegisterCallback(IOpenMultiSimCallback2 iOpenMultiSimCallback2);

    void registerCallback(IOpenMultiSimCallback2 iOpenMultiSimCallback2);

    void getAttachedDeviceMultiSimInfo();

    void downloadESimProfileAndPhonenumber(String smdpServerAddress, String activationCode, String eid, String phoneNumber);

    public static abstract class Stub extends Binder implements IOpenMultiSim2 {
        private static final String DESCRIPTOR = "com.huawei.multisimservice.IOpenMultiSim2";
        static final int TRANSACTION_downloadESimProfileAndPhonenumber = 4;
        static final int TRANSACTION_getAttachedDeviceMultiSimInfo = 3;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unRegisterCallback = 2;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    parcel.enforceInterface(DESCRIPTOR);
                    registerCallback(com.huawei.multisimservice.model.IOpenMultiSimCallback2.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_unRegisterCallback:
                    parcel.enforceInterface(DESCRIPTOR);
                    unRegisterCallback(com.huawei.multisimservice.model.IOpenMultiSimCallback2.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_getAttachedDeviceMultiSimInfo:
                    parcel.enforceInterface(DESCRIPTOR);
                    getAttachedDeviceMultiSimInfo();
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_downloadESimProfileAndPhonenumber:
                    parcel.enforceInterface(DESCRIPTOR);
                    downloadESimProfileAndPhonenumber(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    return true;
                // interface transaction: reply with the descriptor
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, parcel, parcel2, flags);
            }
        }
    }

    class Default implements IOpenMultiSim2 {
        public void downloadESimProfileAndPhonenumber(String smdpServerAddress, String activationCode, String eid, String phoneNumber) {
        }

        public void getAttachedDeviceMultiSimInfo() {
        }

        public void registerCallback(IOpenMultiSimCallback2 iOpenMultiSimCallback) {
        }

        public void unRegisterCallback(IOpenMultiSimCallback2 iOpenMultiSimCallback) {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
