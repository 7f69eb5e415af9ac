/*
 * Replacement for the OkSocket library (not served by any registry): the connection manager
 * behind OkSocket.open.
 */
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connects on a background thread with the options' socket factory and timeout, reads frames
 * with the options' reader protocol on a reader thread, and writes on a writer thread. Events go
 * to every registered receiver, through the options' ThreadModeToken when there is one; the
 * options' reconnection manager hears failures and losses directly.
 */
public class ConnectionManagerImpl implements IConnectionManager {
    private static final String ACTION = "action_socket";

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final ExecutorService io;
    private volatile OkSocketOptions options = new OkSocketOptions();
    private Socket socket;
    private boolean connecting;
    /** Raised by every manual disconnect, so a connect still under way knows it was called off. */
    private int generation;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
        this.io = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "OkSocket-io-" + info);
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
        return this;
    }

    @Override
    public AbsReconnectionManager getReconnectionManager() {
        return options.getReconnectionManager();
    }

    @Override
    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public synchronized void connect() {
        if (connecting || isConnect()) {
            return;
        }
        connecting = true;
        final OkSocketOptions opts = options;
        final int started = generation;
        if (opts.getReconnectionManager() != null) {
            opts.getReconnectionManager().attach(this);
        }
        io.execute(() -> {
            Socket created = null;
            try {
                created = opts.getSocketFactory() == null ? new Socket()
                        : opts.getSocketFactory().createSocket(info, opts);
                if (created == null) {
                    throw new IOException("no socket for " + info);
                }
                created.connect(new InetSocketAddress(info.getIp(), info.getPort()),
                        opts.getConnectTimeoutSecond() * 1000);
            } catch (Exception e) {
                closeQuietly(created);
                synchronized (this) {
                    connecting = false;
                    if (started != generation) {
                        return;
                    }
                }
                SLog.e("connect " + info + " failed: " + e);
                dispatch(opts, r -> r.onSocketConnectionFailed(info, ACTION, e));
                return;
            }
            synchronized (this) {
                connecting = false;
                if (started != generation) {
                    closeQuietly(created);
                    return;
                }
                socket = created;
            }
            dispatch(opts, r -> r.onSocketConnectionSuccess(info, ACTION));
            Socket connected = created;
            Thread reader = new Thread(() -> read(connected, opts), "OkSocket-reader-" + info);
            reader.setDaemon(true);
            reader.start();
        });
    }

    @Override
    public void disconnect() {
        Socket closing;
        synchronized (this) {
            generation++;
            connecting = false;
            closing = socket;
            socket = null;
        }
        if (options.getReconnectionManager() != null) {
            options.getReconnectionManager().detach();
        }
        if (closing != null) {
            closeQuietly(closing);
            dispatch(options, r -> r.onSocketDisconnection(info, ACTION, null));
        }
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        final Socket target;
        synchronized (this) {
            if (!isConnect() || sendable == null) {
                return this;
            }
            target = socket;
        }
        // The bytes are taken now: a reused sendable may hold other bytes by the time they are written.
        final byte[] bytes = sendable.parse();
        final OkSocketOptions opts = options;
        final ISendable written = sendable instanceof IPulseSendable ? sendable : () -> bytes;
        io.execute(() -> {
            try {
                OutputStream out = target.getOutputStream();
                int chunk = Math.max(1, opts.getWritePackageBytes());
                for (int offset = 0; offset < bytes.length; offset += chunk) {
                    out.write(bytes, offset, Math.min(chunk, bytes.length - offset));
                }
                out.flush();
            } catch (IOException e) {
                lost(target, opts, e);
                return;
            }
            if (written instanceof IPulseSendable) {
                dispatch(opts, r -> r.onPulseSend(info, (IPulseSendable) written));
            } else {
                dispatch(opts, r -> r.onSocketWriteResponse(info, ACTION, written));
            }
        });
        return this;
    }

    private void read(Socket source, OkSocketOptions opts) {
        IReaderProtocol protocol = opts.getReaderProtocol();
        try {
            InputStream stream = source.getInputStream();
            DataInputStream in = new DataInputStream(stream);
            while (true) {
                byte[] head = new byte[protocol.getHeaderLength()];
                if (head.length == 0) {
                    // No header: wait for the first byte, so that the end of the stream is a loss.
                    int first = stream.read();
                    if (first < 0) {
                        throw new IOException("connection closed by " + info);
                    }
                    byte[] body = new byte[protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN)];
                    body[0] = (byte) first;
                    in.readFully(body, 1, body.length - 1);
                    deliver(opts, head, body);
                    continue;
                }
                in.readFully(head);
                byte[] body = new byte[Math.max(0, protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN))];
                in.readFully(body);
                deliver(opts, head, body);
            }
        } catch (IOException e) {
            lost(source, opts, e);
        }
    }

    private void deliver(OkSocketOptions opts, byte[] head, byte[] body) {
        OriginalData data = new OriginalData();
        data.setHeadBytes(head);
        data.setBodyBytes(body);
        dispatch(opts, r -> r.onSocketReadResponse(info, ACTION, data));
    }

    /** A connection that broke by itself: reported once, with its exception, unless it was closed on purpose. */
    private void lost(Socket which, OkSocketOptions opts, Exception e) {
        synchronized (this) {
            if (socket != which) {
                return;
            }
            socket = null;
        }
        closeQuietly(which);
        SLog.e("lost " + info + ": " + e);
        dispatch(opts, r -> r.onSocketDisconnection(info, ACTION, e));
    }

    private interface Event {
        void send(SocketActionAdapter receiver);
    }

    private void dispatch(OkSocketOptions opts, Event event) {
        AbsReconnectionManager reconnection = opts.getReconnectionManager();
        if (reconnection != null) {
            event.send(reconnection);
        }
        // The receivers are read when the event runs, not when it is posted.
        ActionDispatcher.ActionRunnable runnable = new ActionDispatcher.ActionRunnable(() -> {
            for (SocketActionAdapter receiver : receivers) {
                event.send(receiver);
            }
        });
        OkSocketOptions.ThreadModeToken token = opts.getCallbackThreadModeToken();
        if (token != null) {
            token.handleCallbackEvent(runnable);
        } else {
            runnable.run();
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
