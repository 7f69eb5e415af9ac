/*
 * A socket action adapter that asks the shared PortRegistry to release a port when a connection
 * fails or disconnects. The port comes from the ConnectionInfo stored through setConnectionInfo,
 * not from the info passed to the callback. Nothing is released while no info has been stored.
 */
package app.socket.listener;

import app.socket.client.PortRegistry;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public class BaseSocketAdapter extends SocketActionAdapter {

    private ConnectionInfo connectionInfo;

    public BaseSocketAdapter() {
        this.connectionInfo = null;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        if (connectionInfo != null)
            PortRegistry.getInstance().releasePort(connectionInfo.getPort());
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        if (connectionInfo != null)
            PortRegistry.getInstance().releasePort(connectionInfo.getPort());
    }
}
