/*
 * Turns OkSocket's raw callbacks into SocketMessageListener calls that carry IProtocol packets, so
 * subclasses only implement the listener methods. Read responses are rebuilt from the separate
 * header and body bytes, while written data and heartbeat pulses are parsed from their serialised
 * bytes. Failure and disconnection run the BaseSocketAdapter handling first, but a successful
 * connection goes straight to onConnected without calling super.
 */
package app.socket.client;

import app.socket.listener.BaseSocketAdapter;
import com.cydaza.socket.data.IProtocol;
import com.cydaza.socket.data.Protocol;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * A wrapper for socket action adapter.
 * It can convert IO core data to {@link IProtocol}.
 */
public abstract class SocketEventAdapter extends BaseSocketAdapter implements SocketMessageListener {
    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        super.onSocketConnectionFailed(info, action, e);
        onConnectFailed(info, action, e);
    }

    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
        onConnected(info, action);
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        super.onSocketDisconnection(info, action, e);
        onDisconnected(info, action, e);
    }

    @Override
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
        // Combine header and body
        IProtocol protocol = Protocol.combine(data.getHeadBytes(), data.getBodyBytes());
        onReadPacket(info, action, protocol);
    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
        // parse serialises the sent object back into bytes so it can be read as a packet again.
        IProtocol protocol = Protocol.parseBytes(data.parse());
        onWritePacket(info, action, protocol);
    }

    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable pulseSend) {
        IProtocol protocol = Protocol.parseBytes(pulseSend.parse());
        onPulsePacket(info, protocol);
    }
}
