/*
 * Forwards connection, disconnection, failure, pulse, write and read events from
 * SocketEventAdapter to one SocketMessageListener set through setListener. Only one listener is
 * held, so setting another replaces it and setting null stops forwarding. Each callback checks for
 * a listener first, so events that arrive before setListener are dropped without effect.
 */
package app.socket.listener;

import app.socket.client.SocketMessageListener;
import app.socket.client.SocketEventAdapter;
import com.cydaza.socket.data.IProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public final class ListenerRegistry extends SocketEventAdapter {

    private SocketMessageListener listener;

    public ListenerRegistry() {
        this.listener = null;
    }

    /**
     * Replaces any earlier listener, and events that were already delivered are not replayed to
     * the new one.
     */
    public void setListener(SocketMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnected(ConnectionInfo info, String action) {
        if (listener != null) {
            listener.onConnected(info, action);
        }
    }

    @Override
    public void onDisconnected(ConnectionInfo info, String action, Exception e) {
        if (listener != null) {
            listener.onDisconnected(info, action, e);
        }
    }

    @Override
    public void onConnectFailed(ConnectionInfo info, String action, Exception e) {
        if (listener != null) {
            listener.onConnectFailed(info, action, e);
        }
    }

    @Override
    public void onPulsePacket(ConnectionInfo info, IProtocol pulseData) {
        if (listener != null) {
            listener.onPulsePacket(info, pulseData);
        }
    }

    @Override
    public void onWritePacket(ConnectionInfo info, String action, IProtocol writeData) {
        if (listener != null) {
            listener.onWritePacket(info, action, writeData);
        }
    }

    @Override
    public void onReadPacket(ConnectionInfo info, String action, IProtocol readData) {
        if (listener != null) {
            listener.onReadPacket(info, action, readData);
        }
    }

}
