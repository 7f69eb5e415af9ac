/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/**
 * Hears a connection's failures and losses while attached to it, and decides when it connects
 * again. A manual disconnect, and detach, end that.
 */
public abstract class AbsReconnectionManager extends SocketActionAdapter {
    protected volatile IConnectionManager connectionManager;

    /**
     * Unlike OkSocket's, does not register as receiver.
     */
    public synchronized void attach(IConnectionManager manager) {
        connectionManager = manager;
    }

    public synchronized void detach() {
        connectionManager = null;
    }

    protected boolean isAttached(IConnectionManager manager) {
        return manager != null && connectionManager == manager;
    }
}
