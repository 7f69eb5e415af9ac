/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/** One connection to one address. */
public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    IConnectionManager registerReceiver(SocketActionAdapter receiver);

    IConnectionManager unRegisterReceiver(SocketActionAdapter receiver);

    /** Connects in the background; does nothing while connected or connecting. */
    void connect();

    /** A manual disconnect: stops reconnection too. */
    void disconnect();

    boolean isConnect();

    IConnectionManager send(ISendable sendable);

    AbsReconnectionManager getReconnectionManager();
}
