/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;

/** The settings of one connection. */
public class OkSocketOptions {
    private static volatile boolean debug;

    private AbsReconnectionManager reconnectionManager;
    private int connectTimeoutSecond = 3;
    private IReaderProtocol readerProtocol;
    private OkSocketFactory socketFactory;
    private int writePackageBytes = 100;
    private ThreadModeToken callbackThreadModeToken;
    private OkSocketSSLConfig sslConfig;

    /** Receives every socket event of a connection and decides on which thread it runs. */
    public static abstract class ThreadModeToken {
        public abstract void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable);
    }

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
        SLog.setIsDebug(isDebug);
    }

    public boolean isDebug() {
        return debug;
    }

    public AbsReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public OkSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public ThreadModeToken getCallbackThreadModeToken() {
        return callbackThreadModeToken;
    }

    public OkSocketSSLConfig getSSLConfig() {
        return sslConfig;
    }

    /** Builds new options, or changes the given ones in place (no copy is made). */
    public static class Builder {
        private final OkSocketOptions options;

        /**
         * Starts from empty options, with no reader protocol and no reconnection manager, unlike
         * OkSocket, whose builder starts from defaults that set both.
         */
        public Builder() {
            this(new OkSocketOptions());
        }

        public Builder(OkSocketOptions options) {
            this.options = options;
        }

        public Builder setReconnectionManager(AbsReconnectionManager manager) {
            options.reconnectionManager = manager;
            return this;
        }

        public Builder setConnectTimeoutSecond(int seconds) {
            options.connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReaderProtocol(IReaderProtocol protocol) {
            options.readerProtocol = protocol;
            return this;
        }

        public Builder setSocketFactory(OkSocketFactory factory) {
            options.socketFactory = factory;
            return this;
        }

        public Builder setWritePackageBytes(int bytes) {
            options.writePackageBytes = bytes;
            return this;
        }

        public Builder setCallbackThreadModeToken(ThreadModeToken token) {
            options.callbackThreadModeToken = token;
            return this;
        }

        public Builder setSSLConfig(OkSocketSSLConfig config) {
            options.sslConfig = config;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
