/*
 * The callback contract MessageAdapter calls for write and read responses and for connection
 * success, failure and disconnection, passing on the event's ConnectionInfo, action string and,
 * where given, the exception.
 */
package app.socket.listener;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public interface ResponseHandler {
    void onWriteResponse(ConnectionInfo info, String action, ISendable data);

    void onReadResponse(ConnectionInfo info, String action, OriginalData data);

    void onConnectionSuccess(ConnectionInfo info, String action);

    void onConnectionFailed(ConnectionInfo info, String action, Exception e);

    void onDisconnection(ConnectionInfo info, String action, Exception e);

}
