/*
 * Process-wide singleton that keeps a list of SocketConnection objects and routes each call to the
 * one whose IP and port match a ConnectionInfo. openConnection adds an entry when none matches and
 * opens it with an adapter chosen by port. connect reopens an existing entry with the listener
 * registry and then connects it. Sending, disconnecting and closing act only on an existing match
 * and do nothing otherwise. This class never removes entries, so closed connections stay in the
 * list for reuse.
 */
package app.socket.client;

import app.socket.listener.BaseSocketAdapter;
import app.socket.listener.ListenerRegistry;
import app.socket.listener.MessageAdapter;
import app.socket.listener.ResponseHandler;
import com.cydaza.socket.data.IProtocol;
import com.cydaza.socket.data.ProtocolSend;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Socket manager.
 * This class is the core of socket operations, responsible for socket connections,
 * data read/write, and callbacks.
 */
public final class SocketManager {
    /**
     * Socket action callback interface
     */
    public interface ActionCallback {
        void dispatch(ActionDispatcher.ActionRunnable action);
    }

    /**
     * Holds one entry per distinct IP and port added by openConnection, and lookups skip null
     * entries.
     */
    private List<SocketConnection> connections;
    private static SocketManager instance = new SocketManager();

    private ListenerRegistry listeners;
    private MessageAdapter messageAdapter;

    private SocketManager() {
        connections = new ArrayList<SocketConnection>(2);
        listeners = new ListenerRegistry();
        messageAdapter = new MessageAdapter();
    }

    /**
     * Gets the singleton instance.
     */
    public static SocketManager getInstance() {
        return instance;
    }

    public void sendData(ConnectionInfo info, ISendable data) {
        SocketConnection conn = findConnection(info);
        if (conn == null) {
            return;
        }
        conn.send(data);
    }

    public SocketConnection findConnection(ConnectionInfo info) {
        SocketConnection conn = null;
        // Linear search that returns the first match, or null when nothing matches or the list is
        // empty.
        for (int i = 0; i < connections.size(); i++) {
            conn = connections.get(i);
            if (conn == null) {
                continue;
            }
            if (conn.matchesConnection(info)) {
                return conn;
            }
        }
        return null;
    }

    public boolean isConnected(ConnectionInfo info) {
        SocketConnection conn = findConnection(info);
        if (conn == null) {
            return false;
        }
        return conn.isConnected();
    }

    public void openConnection(ConnectionInfo info, OkSocketOptions options) {
        SocketConnection conn = findConnection(info);
        if (conn == null) {
            conn = new SocketConnection();
            connections.add(conn);
        }
        // Events go to the listener registry by default, and port 8003 routes them to the message
        // adapter instead. For example, port 8003 gets messageAdapter and port 8002 gets
        // listeners.
        BaseSocketAdapter adapter = listeners;
        if (info.getPort() == 8003) {
            adapter = messageAdapter;
        }
        // Opening an existing entry replaces its manager and adapter but does not connect, so a
        // connect call must follow.
        conn.open(info, options, adapter);
    }

    public void sendPacket(ConnectionInfo info, IProtocol packet) {
        // Wraps the packet in a ProtocolSend so it takes the same ISendable path as raw data.
        sendData(info, new ProtocolSend(packet));
    }

    /**
     * Reopens an existing connection for the given info and connects it.
     * @param info socket information
     * @param options socket options
     */
    public void connect(ConnectionInfo info, OkSocketOptions options) {
        SocketConnection conn = findConnection(info);
        if (conn == null) {
            return;
        }
        // Reopens with the listener registry whatever the port, then connects. An info that
        // openConnection never added is ignored.
        conn.open(info, options, listeners);
        conn.connect();
    }

    /**
     * Sets the listener for socket events.
     * @param l listener instance
     */
    public void setListener(SocketMessageListener l) {
        listeners.setListener(l);
    }

    /**
     * Sets the response handler.
     * @param handler response handler
     */
    public void setResponseHandler(ResponseHandler handler) {
        messageAdapter.setCallback(handler);
    }

    /**
     * Closes all socket connections.
     */
    public void disconnectAll() {
        // Closes each entry in list order, and the entries stay in the list.
        for (int i = 0; i < connections.size(); i++) {
            SocketConnection conn = connections.get(i);
            conn.close();
        }
    }

    public void disconnect(ConnectionInfo info) {
        SocketConnection conn = findConnection(info);
        if (conn == null) {
            return;
        }
        conn.disconnect();
    }
    /**
     * Clears the socket event listener; the argument is not used.
     * @param l listener instance
     */
    public void removeListener(SocketMessageListener l) {
        listeners.setListener(null);
    }

    public void closeConnection(ConnectionInfo info) {
        SocketConnection conn = findConnection(info);
        if (conn == null) {
            return;
        }
        conn.close();
    }
}
