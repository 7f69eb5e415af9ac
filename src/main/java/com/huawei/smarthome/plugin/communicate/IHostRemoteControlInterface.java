/*
 * Defines the binder contract a plugin uses to reach the host: sendCommand asks the host to run a
 * command, and registerCallback hands the host a callback for a command code. A caller turns the
 * host's IBinder into this interface with Stub.asInterface, which returns the local object in the
 * same process and a HostProxy otherwise. The proxy writes the descriptor token, a string and the
 * callback's binder into a Parcel and transacts synchronously. The host-side Stub.onTransact
 * checks the token, reads the fields in the same order and calls the implementation, so both sides
 * must agree on DESCRIPTOR and on the transaction codes.
 */
package com.huawei.smarthome.plugin.communicate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHostRemoteControlInterface extends IInterface {

    /**
     * 向host发送指令请求
     * @param cmdParam 指令参数
     * @param cb 结果回调
     */
    void sendCommand(String cmdParam, IRemoteControlCallback cb) throws RemoteException;

    /**
     * 注册插件侧处理指令回调
     * @param cmdCode 指令码
     * @param cb 回调实现
     */
    void registerCallback(String cmdCode, IRemoteControlCallback cb);

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IHostRemoteControlInterface {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when caller and host share a process, so those calls skip parceling.
            this.attachInterface(this, IHostRemoteControlInterface.Stub.DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IHostRemoteControlInterface interface,
         * generating a proxy if needed.
         */
        public static IHostRemoteControlInterface asInterface(IBinder obj) {
            // A null binder, such as one passed before any connection exists, maps to null rather
            // than to a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IHostRemoteControlInterface.Stub.DESCRIPTOR);
            if (iin != null && iin instanceof IHostRemoteControlInterface) {
                return (IHostRemoteControlInterface) iin;
            }
            // The binder belongs to another process, so every call on the returned object goes
            // through transact.
            return new IHostRemoteControlInterface.Stub.HostProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel rep, int flags) throws RemoteException {
            switch (code) {
                case IHostRemoteControlInterface.Stub.TRANSACTION_registerCallback:
                    data.enforceInterface(IHostRemoteControlInterface.Stub.DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them: first the string, then
                    // the callback binder, which is wrapped back into an IRemoteControlCallback; a
                    // null binder stays null.
                    this.registerCallback(data.readString(), IRemoteControlCallback.Stub.asInterface(data.readStrongBinder()));
                    // Lets the caller's readException return normally.
                    rep.writeNoException();
                    return true;
                case IHostRemoteControlInterface.Stub.TRANSACTION_sendCommand:
                    data.enforceInterface(IHostRemoteControlInterface.Stub.DESCRIPTOR);
                    this.sendCommand(data.readString(), IRemoteControlCallback.Stub.asInterface(data.readStrongBinder()));
                    rep.writeNoException();
                    return true;
                // Answers descriptor queries made through getInterfaceDescriptor.
                case IHostRemoteControlInterface.Stub.INTERFACE_TRANSACTION:
                    rep.writeString(IHostRemoteControlInterface.Stub.DESCRIPTOR);
                    return true;
                default:
                    // Binder handles its own system codes and returns false for any other code.
                    return super.onTransact(code, data, rep, flags);
            }
        }

        /**
         * Proxy implementation of IPC interface.
         */
        private static class HostProxy implements IHostRemoteControlInterface {
            private IBinder binder;

            HostProxy(IBinder ibinder) {
                this.binder = ibinder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void sendCommand(String cmdParam, IRemoteControlCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel rep = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IHostRemoteControlInterface.Stub.DESCRIPTOR);
                    data.writeString(cmdParam);
                    // Only the binder crosses processes, and the host later calls back through it;
                    // a null callback is sent as a null binder.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flag 0 makes a blocking two-way call, so the reply parcel is filled before
                    // readException runs.
                    this.binder.transact(IHostRemoteControlInterface.Stub.TRANSACTION_sendCommand, data, rep, 0);
                    // Rethrows an exception that the host side wrote into the reply.
                    rep.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    rep.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String cmdCode, IRemoteControlCallback cb) {
                Parcel data = Parcel.obtain();
                Parcel rep = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IHostRemoteControlInterface.Stub.DESCRIPTOR);
                    data.writeString(cmdCode);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.binder.transact(IHostRemoteControlInterface.Stub.TRANSACTION_registerCallback, data, rep, 0);
                    rep.readException();
                } catch (RemoteException e) {
                    // the interface method declares no RemoteException
                    throw new IllegalStateException(e);
                } finally {
                    rep.recycle();
                    data.recycle();
                }
            }
        }

        public static final String DESCRIPTOR = "com.huawei.smarthome.plugin.communicate.IHostRemoteControlInterface";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus an index, and FIRST_CALL_TRANSACTION is 1, so
         * registerCallback is 1 and sendCommand is 2; the host's stub must use the same numbers.
         */
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
