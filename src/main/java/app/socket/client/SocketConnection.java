/*
 * Wraps one OkSocket connection manager together with the IP and port it was opened for, and runs
 * connect, disconnect, close, send and state checks under a private lock. open must run first:
 * until then the manager is null, so connect, disconnect, close and send do nothing and
 * isConnected returns false. Equality and hashing use only IP and port, the same test
 * matchesAddress applies.
 */
package app.socket.client;

import app.socket.listener.BaseSocketAdapter;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.Objects;

/**
 * Manages a single socket connection identified by its IP and port.
 */
public final class SocketConnection {
    private IConnectionManager connectionManager;
    private OkSocketOptions options;
    private String ip;
    private int port;
    /**
     * Created in the constructor, so it exists before open assigns the manager.
     */
    private Object lock;
    private SocketActionAdapter adapter;

    public SocketConnection() {
        lock = new Object();
    }

    /**
     * Creates the connection manager for the given info, applies the options
     * and registers the adapter. Does not connect.
     *
     * @param info socket configuration info.
     */
    public void open(ConnectionInfo info, OkSocketOptions opts, SocketActionAdapter adapter) {
        options = opts;
        connectionManager = OkSocket.open(info);

        try {
            // A BaseSocketAdapter has its connection info cleared to null before it is registered,
            // and a failure there is printed without stopping the open.
            if (adapter != null && adapter instanceof BaseSocketAdapter) {
                ((BaseSocketAdapter) adapter).setConnectionInfo(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.adapter = adapter;
        this.ip = info.getIp();
        this.port = info.getPort();

        // Applies options built from opts through a new Builder, then registers the adapter to get
        // this manager's events. No connection is started here.
        connectionManager.option(new OkSocketOptions.Builder(options).build());
        connectionManager.registerReceiver(adapter);
    }

    /**
     * Disconnects, detaches reconnection and unregisters the adapter.
     */
    public void close() {
        synchronized (lock) {
            if (connectionManager != null) {
                connectionManager.disconnect();
                // After disconnecting, the reconnection manager is detached and the adapter is
                // unregistered. The manager reference is kept, so a later open replaces it.
                connectionManager.getReconnectionManager().detach();
                connectionManager.unRegisterReceiver(adapter);
            }
        }
    }

    /**
     * Disconnects the socket connection.
     */
    public void disconnect() {
        if (connectionManager == null) {
            return;
        }
        synchronized (lock) {
            // A manager that is not connected is left alone.
            if (!connectionManager.isConnect()) {
                return;
            }
            connectionManager.disconnect();
        }
    }

    public boolean isConnected() {
        if (connectionManager == null) {
            return false;
        }
        synchronized (lock) {
            return connectionManager.isConnect();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SocketConnection that = (SocketConnection) obj;
        return port == that.port &&
                Objects.equals(ip, that.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port);
    }

    public void send(ISendable data) {
        synchronized (lock) {
            // isConnected takes the same lock again, which Java allows because monitors are
            // reentrant. Data for an unopened or disconnected connection is dropped without
            // notice.
            if (!isConnected()) {
                return;
            }
            connectionManager.send(data);
        }
    }

    /**
     * Connects the configured socket if it is not already connected.
     */
    public void connect() {
        if (connectionManager == null) {
            return;
        }
        synchronized (lock) {
            // An already connected manager gets no second connect call.
            if (connectionManager.isConnect()) {
                return;
            }
            connectionManager.connect();
        }
    }

    public boolean matchesAddress(String ip, int port) {
        // The IP is compared with Objects.equals, so a null IP matches only another null.
        return this.port == port && Objects.equals(this.ip, ip);
    }

    public boolean matchesConnection(ConnectionInfo info) {
        return matchesAddress(info.getIp(), info.getPort());
    }
}
