package app.socket.client;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Connects again after a fixed delay when a connect fails or a connection is lost. A manual
 * disconnect (null exception) and detach stop it.
 */
public class ReconnectionManager extends AbsReconnectionManager {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ReconnectionManager");
        thread.setDaemon(true);
        return thread;
    });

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
        if (e != null) {
            reconnectLater();
        }
    }

    private void reconnectLater() {
        final IConnectionManager manager = connectionManager;
        TIMER.schedule(() -> {
            if (isAttached(manager)) {
                manager.connect();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
