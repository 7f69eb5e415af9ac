package app.socket.client;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

/**
 * Connects again after a fixed delay when a connect fails or a connection is lost. A manual
 * disconnect (null exception) and detach stop it.
 */
public class ReconnectionManager extends AbsReconnectionManager {
    /**
     * Retries are posted on the main thread's looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;

    public ReconnectionManager(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
        reconnectLater();
    }

    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
        // A null exception marks a manual disconnect, which is not retried.
        if (e != null) {
            reconnectLater();
        }
    }

    private void reconnectLater() {
        // The manager is captured now. If it is detached before the delay ends, isAttached fails
        // and no connect is made.
        final IConnectionManager manager = connectionManager;
        handler.postDelayed(() -> {
            if (isAttached(manager)) {
                manager.connect();
            }
        }, delayMillis);
    }
}
