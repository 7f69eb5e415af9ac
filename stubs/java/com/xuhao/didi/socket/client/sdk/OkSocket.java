/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.impl.client.ConnectionManagerImpl;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Entry point: one connection manager per address, kept for the life of the process. */
public class OkSocket {
    private static final Map<ConnectionInfo, IConnectionManager> MANAGERS = new ConcurrentHashMap<>();

    public static IConnectionManager open(ConnectionInfo info) {
        return MANAGERS.computeIfAbsent(info, ConnectionManagerImpl::new);
    }
}
