/*
 * Logs socket events and passes them to one ResponseHandler set through setCallback. It extends
 * BaseSocketAdapter, so failed or closed connections also release their port. Connection success,
 * failure and disconnection, and read and write responses, are forwarded when a callback is set.
 * Pulse sends are only logged, as hex text of the packet bytes.
 */
package app.socket.listener;

import app.net.util.ByteUtils;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public final class MessageAdapter extends BaseSocketAdapter {

    private ResponseHandler callback;

    public MessageAdapter() {
        super();
    }

    public void setCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable pulseData) {
        // If the packet bytes are null or empty, toHexString returns null and the log line shows
        // "null".
        byte[] bytes = pulseData.parse();
        SLog.e("Ap Socket Log ===> onPulseSend " + ByteUtils.toHexString(bytes));
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        // The superclass runs first, so the port is released before the callback learns of the
        // failure; disconnection follows the same order.
        super.onSocketConnectionFailed(info, action, e);
        SLog.e("Ap Socket Log ===> onSocketConnectionFailed " + info.getPort());
        if (e != null)
            e.printStackTrace();

        if (callback != null)
            callback.onConnectionFailed(info, action, e);
    }

    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
        SLog.i("Ap Socket Log ===> onSocketConnectionSuccess " + info.getPort());

        if (callback != null)
            callback.onConnectionSuccess(info, action);
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        super.onSocketDisconnection(info, action, e);
        SLog.i("Ap Socket Log ===> onSocketDisconnection " + info.getPort());
        if (callback != null)
            callback.onDisconnection(info, action, e);
    }


    @Override
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
        if (callback != null)
            callback.onReadResponse(info, action, data);
    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
        if (callback != null)
            callback.onWriteResponse(info, action, data);
    }
}
