package com.huawei.esimsubscriptionsdk.callback;

// Socket callbacks.
public interface SocketListener {
    /**
     * Callbacks for socket connection progress. onConnectingSocket takes the connection attempt number.
     */
    void onConnectSocket();

    void onConnectingSocket(int attempt);
}
