/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.client.sdk.client;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** SSL settings of a connection: a ready factory, or the protocol and managers to build one. */
public class OkSocketSSLConfig {
    private SSLSocketFactory customSSLFactory;
    private String protocol;
    private TrustManager[] trustManagers;
    private KeyManager[] keyManagers;

    public SSLSocketFactory getCustomSSLFactory() {
        return customSSLFactory;
    }

    public String getProtocol() {
        return protocol;
    }

    public TrustManager[] getTrustManagers() {
        return trustManagers;
    }

    public KeyManager[] getKeyManagers() {
        return keyManagers;
    }

    /**
     * Sets only the factory; OkSocket's builder also sets protocol and managers.
     */
    public static class Builder {
        private final OkSocketSSLConfig config = new OkSocketSSLConfig();

        public Builder setCustomSSLFactory(SSLSocketFactory factory) {
            config.customSSLFactory = factory;
            return this;
        }

        public OkSocketSSLConfig build() {
            return config;
        }
    }
}
