/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.sdk.client;

import java.net.Socket;

/** Makes the unconnected socket that a connection manager then connects. */
public abstract class OkSocketFactory {
    public abstract Socket createSocket(ConnectionInfo info, OkSocketOptions options) throws Exception;
}
