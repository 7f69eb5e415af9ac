/*
 * Creates the sockets for every SocketClientBase option set and, below Android 12, binds them to
 * the Network last passed to setNetwork, which NetworkMonitor calls when a network appears or is
 * lost. createSocket picks a plain or SSL socket from the options and binds it when a network is
 * known, while setNetwork stores a new network and rebinds the open sockets in its map. Both
 * methods are synchronized on the one instance, so a network change and a socket creation never
 * interleave.
 */
package com.cydaza.outsapp.net;

import android.net.Network;
import android.os.Build;

import com.cydaza.outsapp.utils.LogUtil;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketFactory;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.OkSocketSSLConfig;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class NetworkBoundSocketFactory extends OkSocketFactory {
    private static final String TAG = "NetworkBoundSocketFactory";
    /**
     * Eager singleton: every options builder shares this instance and so the same bound network.
     */
    private static NetworkBoundSocketFactory instance = new NetworkBoundSocketFactory();

    /**
     * Sockets to rebind when the network changes, keyed by an Integer that the logs call a port.
     */
    private Map<Integer, Socket> sockets = new HashMap<>(3);
    /**
     * Null until a network becomes available and again after one is lost; while null, new sockets
     * are left unbound.
     */
    private Network network = null;
    private NetworkBoundSocketFactory() {}

    public static NetworkBoundSocketFactory getInstance() {
        return instance;
    }

    @Override
    public synchronized Socket createSocket(ConnectionInfo info, OkSocketOptions options) {
        if (null == info) {
            return null;
        }
        /*
         * Get plain or ssl socket.
         */
        Socket regularSocket = createPlainOrSslSocket(options);

        // Binding happens only below API 31 (Android 12); when bindSocket throws, the trace is
        // printed and the socket is returned unbound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (null != network) {
                LogUtil.formatMessage(TAG, "createSocket Network bind socket ...");
                try {
                    network.bindSocket(regularSocket);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LogUtil.logInfo(TAG, "createSocket Network bind socket end...");
                }
            }
        }

        return regularSocket;
    }

    public synchronized void setNetwork(Network network) {
        this.network = network;

        // A lost network only clears the field; sockets already bound stay as they are.
        if (null == network) {
            return;
        }

        /*
         * Sockets are only bound below Android 12.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }

        // Closed sockets are skipped; a failed bind is logged and the loop moves on to the next
        // socket.
        for (Map.Entry<Integer, Socket> entry : sockets.entrySet()) {
            Socket socket = entry.getValue();
            if (socket.isClosed()) {
                continue;
            }

            try {
                LogUtil.formatMessage(TAG, "Network bind socket port " + entry.getKey() + "start.");
                network.bindSocket(socket);
                LogUtil.formatMessage(TAG, "Network bind socket port " + entry.getKey() + "success.");
            } catch (IOException e) {
                LogUtil.logWarn(TAG, "Network bind socket port " + entry.getKey() + "failed.");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a socket not yet connected. No SSL config gives a plain Socket; a custom
     * SSLSocketFactory in the config takes precedence; otherwise an SSLContext is built from the
     * config's protocol, key managers and trust managers. options must not be null.
     */
    public Socket createPlainOrSslSocket(OkSocketOptions options) {
        OkSocketSSLConfig sslConfig = options.getSSLConfig();
        if (null == sslConfig) {
            /*
             * Not a ssl config.
             */
            LogUtil.logWarn(TAG, "OkSocketSSLConfig is null, use normal socket.");
            return new Socket();
        }
        /*
         * A ssl config.
         */
        SSLSocketFactory sslSocketFactory = sslConfig.getCustomSSLFactory();
        if (null == sslSocketFactory) {
            /*
             * No custom factory, build one from the config.
             */
            LogUtil.logWarn(TAG, "getCustomSSLFactory is null, use the given or the default trust.");
            String protocol;
            // When the config names no protocol, SSL is used.
            if (!TextUtils.isEmpty(sslConfig.getProtocol())) {
                protocol = sslConfig.getProtocol();
            } else {
                protocol = "SSL";
            }

            javax.net.ssl.TrustManager[] trustManagers = sslConfig.getTrustManagers();
            if (null == trustManagers || 0 == trustManagers.length) {
                // None given: SSLContext.init then trusts the platform's certificate authorities.
                trustManagers = null;
            }
            try {
                // getInstance throws for an unknown protocol name and init for bad key material;
                // both land in the catch below.
                SSLContext sslContext = SSLContext.getInstance(protocol);
                sslContext.init(sslConfig.getKeyManagers(),
                        trustManagers,
                        new SecureRandom());
                return sslContext.getSocketFactory().createSocket();
            } catch (Exception e) {
                // No plain socket where SSL is configured: null makes the connection fail.
                if (options.isDebug()) {
                    e.printStackTrace();
                }
                SLog.e(e.getMessage());
                return null;
            }
        } else {
            try {
                LogUtil.formatMessage(TAG, "create ssl socket.");
                // A failure here is handled like the built-context case: logged, then null.
                return sslSocketFactory.createSocket();
            } catch (IOException e) {
                if (options.isDebug()) {
                    e.printStackTrace();
                }
                SLog.e(e.getMessage());
                return null;
            }
        }
    }
}
