package com.huawei.esimsubscriptionsdk.callback;

// Socket callbacks.
public interface SocketListener {
    /**
     * Callbacks for socket connection progress. onConnectingSocket takes an int status flag.
     */
    void onConnectSocket();

    void onConnectingSocket(int enabled);
}
