/*
 * Callbacks a client implements to hear about connection changes and about packets read, written
 * or sent as heartbeat pulses. Each callback is tagged with the ConnectionInfo it concerns, and
 * SocketEventAdapter fires them from OkSocket events.
 */
package app.socket.client;

import com.cydaza.socket.data.IProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * Interface for message listener.
 * These methods provide callbacks for socket events.
 */
public interface SocketMessageListener {
    public void onWritePacket(ConnectionInfo ci, String action, IProtocol packet);

    public void onConnected(ConnectionInfo ci, String action);

    public void onDisconnected(ConnectionInfo ci, String action, Exception e);

    public void onReadPacket(ConnectionInfo ci, String action, IProtocol packet);

    public void onConnectFailed(ConnectionInfo ci, String action, Exception e);

    /**
     * Unlike the other callbacks, this one carries no action string.
     */
    public void onPulsePacket(ConnectionInfo ci, IProtocol packet);

}
