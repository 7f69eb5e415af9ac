/*
 * Runs the app-wide socket hub. onCreate sets up logging, monitors, the three device connections
 * and the host binding, then registers for EventBus. Generic callbacks for main and OTA traffic
 * fan out to the registered listeners under listenerLock. AP traffic on port 8003 goes through the
 * ResponseHandler callbacks, and each reply or AP state change returns as a ResponseEvent on
 * EventBus. initSockets must run before any connect, send or isConnected call, because it creates
 * the ConnectionInfo objects those calls take.
 */
package com.cydaza.outsapp;

import app.socket.client.SocketManager;
import app.socket.client.SocketMessageListener;
import app.net.util.ByteUtils;
import app.socket.listener.ResponseHandler;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cydaza.ap.ApManager;
import com.cydaza.ap.RequestEvent;
import com.cydaza.ap.ResponseCode;
import com.cydaza.ap.ResponseEvent;
import com.cydaza.outsapp.events.ApResponseHandler;
import com.cydaza.outsapp.net.NetworkMonitor;
import com.cydaza.outsapp.net.SocketClientBase;
import com.cydaza.outsapp.net.UsbAttachMonitor;
import com.cydaza.outsapp.utils.ActivityLifecycleLogger;
import com.cydaza.outsapp.utils.CrashHandler;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.socket.data.ByteArraySend;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IProtocol;
import com.qihoo360.replugin.RePlugin;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.utils.SLog;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.server.impl.OkServerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Application-wide hub for three socket connections (main, AP, OTA) on one host. It fans socket
 * callbacks out to registered listeners and turns AP traffic into EventBus ResponseEvents.
 */
public class OdmApplication extends Application implements SocketMessageListener, ResponseHandler {
    /**
     * Shared as the log tag by RebindRunnable, RemoteBindCallback and SslSocketConfigProvider,
     * which all log through their owning application.
     */
    final String logTag = OdmApplication.class.getSimpleName();
    private Handler mainHandler = new Handler();

    /**
     * Schedules the five-second bind retries posted by RemoteBindCallback.onFailure and
     * RebindRunnable, and is cleared by bindRemoteService and releaseHost.
     */
    Handler rebindHandler = new Handler();
    /**
     * Set true only by RemoteBindCallback.onSuccess and set false on failure, release and
     * terminate. RebindRunnable and onHomeCreate read it to decide whether to bind again.
     */
    boolean remoteBound = false;

    /**
     * Kept as one instance so that removeCallbacks on rebindHandler can cancel whichever retry is
     * pending.
     */
    Runnable rebindRunnable = new RebindRunnable(this);

    /**
     * Provides the three option sets passed to openConnection and connect. The SSL set depends on
     * SslSocketConfigProvider.createSslConfig, which reads assets through getAppContext.
     */
    private SocketClientBase socketOptions = new SslSocketConfigProvider(this);
    private SocketManager socketManager = SocketManager.getInstance();
    /**
     * Every read and write of this list happens inside synchronized (listenerLock).
     */
    private List<SocketMessageListener> listeners = new ArrayList<>(0);
    private Object listenerLock = new Object();
    /**
     * All three stay null until initSockets runs.
     */
    private ConnectionInfo mainConnection = null;
    private ConnectionInfo apConnection = null;
    private ConnectionInfo otaConnection = null;
    NetworkMonitor networkMonitor;

    /**
     * A single packet object is reused for every AP request. onRequest fills it through setData
     * right before each send.
     */
    ByteArraySend apPacket = new ByteArraySend();
    private IPulseSendable heartbeatSendable = new HeartbeatSendable(this);

    /**
     * Set true by connectApSocket and cleared by onConnectionSuccess. onDisconnection reads it to
     * drop its notice when a clean close happens during a requested connect.
     */
    private boolean apRequested = false;
    /**
     * Counts AP connect failures since the last connectApSocket or successful connect.
     */
    private int connectFailCount = 0;

    ByteArraySend spareSendPacket = new ByteArraySend();


    /**
     * Inside a RePlugin host the plugin context is returned. Outside one, getPluginContext yields
     * null and the normal application context is used.
     */
    public Context getAppContext() {
        Context context = RePlugin.getPluginContext();
        if (context != null) {
            return context;
        }

        return this.getApplicationContext();
    }

    public boolean isMainConnected() {
        return socketManager.isConnected(mainConnection);
    }

    public void bindRemoteService() {
        LogUtil.logInfo(logTag, "UX start bindRemoteService... ");
        // Any pending retry is dropped first, so the retry loop does not overlap this direct
        // attempt.
        rebindHandler.removeCallbacks(rebindRunnable);

        try {
            // The result comes back through RemoteBindCallback. A retry is scheduled only when its
            // onFailure runs, so a SecurityException caught here shows a toast and schedules
            // nothing.
            com.huawei.smarthome.plugin.communicate.RemoteControlManager.getInstance().bindRemoteService(getAppContext(),
                    new RemoteBindCallback(this),
                    "com.huawei.smarthome");
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Toast.makeText(this.getAppContext(), "绑定宿主服务失败：没有权限。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 连接主socket、ap端socket及 ota socket
     */
    public void startSockets() {
        initSockets();
    }

    /**
     * 初始化所有的socket。
     */
    public void initSockets() {
        // Turns off debug logging in both socket libraries before any connection is created.
        OkServerOptions.setIsDebug(false);
        OkSocketOptions.setIsDebug(false);
        SLog.setIsDebug(false);

        // AP state starts at 0 (not connected) until onConnectionSuccess stores 1.
        ApResponseHandler.getInstance().saveState(getAppContext(), ApManager.NO_CONNECT);

        // A system property can override the device host. All three ports use that one host.
        String deviceHost = System.getProperty("odm.device.host", "192.168.66.1");
        mainConnection = new ConnectionInfo(deviceHost, 8004);
        apConnection = new ConnectionInfo(deviceHost, 8003);
        otaConnection = new ConnectionInfo(deviceHost, 8006);

        // The Handler binds to the looper of whichever thread calls initSockets, so socket actions
        // later run on that thread.
        Handler mainLooperHandler = new Handler();
        socketOptions.setListener(new HandlerActionDispatcher(this, mainLooperHandler));

        // Each port gets its own options: main uses SSL, AP uses the default options, OTA uses the
        // plain options.
        socketManager.openConnection(mainConnection, socketOptions.getSslOptions());
        socketManager.openConnection(apConnection, socketOptions.getDefaultOptions());
        socketManager.openConnection(otaConnection, socketOptions.getPlainOptions());

        // Both handlers are registered after the connections are opened. Generic callbacks go to
        // the SocketMessageListener methods, and AP state changes go to the ResponseHandler
        // methods.
        socketManager.setListener(this);
        socketManager.setResponseHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Logging is initialised before the first logInfo call on the next line.
        LogUtil.init(getAppContext());

        LogUtil.logInfo(logTag, "onCreate...");
        CrashHandler.getInstance().install(getAppContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());

        UsbAttachMonitor.getInstance().register(getAppContext());

        networkMonitor = new NetworkMonitor(getAppContext());
        networkMonitor.registerOemNetwork();

        // Sockets are opened before the host bind starts. EventBus registration comes last, so
        // RequestEvents posted before it are not received here.
        startSockets();

        remoteBound = false;
        bindRemoteService();

        EventBus.getDefault().register(this);
        EventBus.getDefault().register(ApResponseHandler.getInstance());
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.logInfo(logTag, "onTerminate...");

        // networkMonitor is set to null after it is unregistered. onDisconnection checks for null
        // before using it.
        if (networkMonitor!=null) {
            networkMonitor.unregisterNetwork();
            networkMonitor = null;
        }

        UsbAttachMonitor.getInstance().unregister(this.getAppContext());

        remoteBound = false;
        com.huawei.smarthome.plugin.communicate.RemoteControlManager.getInstance().unbindRemoteService(this);

        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(ApResponseHandler.getInstance());
    }


    @Subscribe
    public void onRequest(RequestEvent event) {
        Log.d(logTag, "AP onRequest: " + event);
        if (event == null) {
            postResponse(ResponseCode.ERROR_NO_DATA, new byte[0]);
            return;
        }

        byte[] message = event.getMessage();

        if (message == null || message.length < 4) {
            postResponse(ResponseCode.ERROR_DATA_FORM_ERROR, new byte[0]);
            return;
        }

        // 自定义的消息
        if (Arrays.equals(message, ApManager.SELF_CONNECT_SOCKET)) {
            connectApSocket();
            return;
        }

        if (Arrays.equals(message, ApManager.SELF_DIS_CONNECT_SOCKET)) {
            socketManager.closeConnection(apConnection);
            return;
        }

        if (!socketManager.isConnected(apConnection)) {
            // The one-byte payload tells ERROR_NO_SOCKET cases apart: 0 means a request arrived
            // while AP was down, 1 means a disconnect, and 2 means repeated connect failures.
            postResponse(ResponseCode.ERROR_NO_SOCKET, new byte[]{0});
            return;
        }

        // No response is posted here. The device's reply is posted later as SUCCESS by
        // onReadResponse.
        socketManager.sendData(apConnection, apPacket.setData(message));
    }

    public void connectApSocket() {
        // Marks the attempt as explicitly requested, so a clean disconnect before it succeeds does
        // not post an extra ERROR_NO_SOCKET. It also restarts the failure count that
        // onConnectionFailed compares against 2.
        apRequested = true;
        connectFailCount = 0;
        connectSocket(apConnection, socketOptions.getDefaultOptions());
    }

    public void disconnectApSocket() {
        disconnectSocket(apConnection);
    }

    public void connectOtaSocket() {
        connectSocket(otaConnection, socketOptions.getPlainOptions());
    }

    public void disconnectOtaSocket() {
        disconnectSocket(otaConnection);
    }

    public void connectMainSocket() {
        connectSocket(mainConnection, socketOptions.getSslOptions());
    }

    public void connectSocket(ConnectionInfo connectInfo, OkSocketOptions connectOptions) {
        // Returns at once when the connection is already live, so repeated calls do not reconnect.
        if (socketManager.isConnected(connectInfo))
            return;

        if (networkMonitor!=null)
            networkMonitor.registerOemNetwork();

        try {
            // Blocks the calling thread for 50 ms between the network registration and the
            // connect. An interrupt is only printed, and the connect still goes ahead.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The connection is opened with the given options before connect is called, so the options
        // always match the port being connected.
        socketManager.openConnection(connectInfo, connectOptions);
        socketManager.connect(connectInfo, connectOptions);
    }

    /**
     * Home opens: the device connections and the host binding it needs, which a closed Home gave
     * up, are set up again.
     */
    public void onHomeCreate() {
        LogUtil.logInfo(logTag, "onHomeCreate");
        startSockets();
        // Binding is skipped once RemoteBindCallback has reported success. Otherwise
        // bindRemoteService cancels any pending retry and tries again.
        if (!remoteBound) {
            bindRemoteService();
        }
    }

    public void onHomeDestroy() {
        // Only logs; no connection or binding is released here.
        LogUtil.logInfo(logTag, "onHomeDestroy");
    }

    /**
     * Leaving the plugin: every device connection is closed.
     */
    public void exitApp() {
        LogUtil.logWarn(logTag, "exitApp");
        socketManager.disconnectAll();
    }

    /**
     * Gives up the host binding and any pending retry of it.
     */
    public void releaseHost() {
        // The flag is cleared and the pending retry removed before unbinding. This stops a queued
        // RebindRunnable, which would see remoteBound false, from binding again.
        remoteBound = false;
        rebindHandler.removeCallbacks(rebindRunnable);
        com.huawei.smarthome.plugin.communicate.RemoteControlManager.getInstance().unbindRemoteService(getAppContext());
    }

    /**
     * The device installs the firmware and restarts, so its OTA connection is closed.
     */
    public void onUpdateFinished() {
        destroyOtaSocket();
    }

    public void disconnectMainSocket() {
        LogUtil.logWarn(logTag, "disconnectSocket=================");
        disconnectSocket(mainConnection);
    }

    public void destroySocket() {
        LogUtil.logWarn(logTag, "destroySocket=================");
        // Closes only the main connection; AP and OTA are left as they are.
        socketManager.closeConnection(mainConnection);
    }

    public void destroyOtaSocket() {
        LogUtil.logWarn(logTag, "destroyOtaSocket=================");
        socketManager.closeConnection(otaConnection);
    }

    /**
     * Only disconnects a live connection. Closing the connection is left to
     * destroySocket or destroyOtaSocket.
     */
    public void disconnectSocket(ConnectionInfo connectInfo) {
        if (!socketManager.isConnected(connectInfo))
            return;

        socketManager.disconnect(connectInfo);
    }

    public void resetSocketManager() {
        socketManager.disconnectAll();
        socketManager.removeListener(this);
    }

    /**
     * 向mainSocket口发送数据
     */
    public boolean sendToMainSocket(IProtocol packet) {
        // A true result means the packet was handed to the socket manager, not that the device
        // received it.
        if (packet == null || !isMainConnected()) {
            return false;
        }

        socketManager.sendPacket(mainConnection, packet);
        return true;
    }

    public boolean isOtaConnected() {
        return socketManager.isConnected(otaConnection);
    }

    /**
     * 向otaSocket发送数据
     */
    public boolean sendToOtaSocket(IProtocol packet) {
        if (packet == null || !isOtaConnected()) {
            return false;
        }

        socketManager.sendPacket(otaConnection, packet);
        return true;
    }

    public void addListener(SocketMessageListener listener) {
        if (listener == null) return;

        synchronized (listenerLock) {
            // Duplicates are checked by identity and by equals. For example, adding a listener
            // that equals one already stored leaves the list size unchanged.
            boolean found = false;
            for (int i = 0; i < listeners.size(); i++) {
                if (listener == listeners.get(i) || listener.equals(listeners.get(i))) {
                    found = true;
                    break;
                }
            }

            if (!found)
                listeners.add(listener);
        }
    }

    /**
     * Takes both the instance monitor and listenerLock. List.remove drops only the first element
     * equal to the argument.
     */
    public synchronized void removeListener(SocketMessageListener listener) {
        synchronized (listenerLock) {
            listeners.remove(listener);
        }
    }

    public static void addListener(Application application, SocketMessageListener listener) {
        // Calls with any other Application type are ignored, and the instanceof test already
        // rejects null.
        if (application != null && application instanceof OdmApplication) {
            ((OdmApplication) application).addListener(listener);
        }
    }

    public static void removeListener(Application application, SocketMessageListener listener) {
        if (application != null && application instanceof OdmApplication) {
            ((OdmApplication) application).removeListener(listener);
        }
    }

    /**
     * Port 8003 is the AP connection. Its events go through the ResponseHandler callbacks, so the generic
     * listener fan-out skips it here and in the other generic callbacks.
     */
    @Override
    public void onConnected(ConnectionInfo info, String action) {
        // Listeners are called while listenerLock is held and the list is walked with for-each. A
        // listener must not add or remove listeners from inside a callback, because changing the
        // list mid-iteration throws ConcurrentModificationException.
        LogUtil.logInfo(logTag, "onConnectionSuccess...");

        // Throws NullPointerException if onTerminate has already cleared networkMonitor. The same
        // applies to onDisconnected, onConnectFailed and onConnectionFailed.
        networkMonitor.cancelPendingPing();

        if (info.getPort() == 8003) {
            return;
        }

        synchronized (listenerLock) {
            for (SocketMessageListener listener : listeners) {
                listener.onConnected(info, action);
            }
        }
    }

    @Override
    public void onDisconnected(ConnectionInfo info, String action, Exception e) {
        LogUtil.logWarn(logTag, "onDisconnection..." + info.getPort() + ": " + e);

        networkMonitor.cancelPendingPing();

        if (info.getPort() == 8003) {
            return;
        }

        synchronized (listenerLock) {
            for (SocketMessageListener listener : listeners) {
                listener.onDisconnected(info, action, e);
            }
        }
    }

    @Override
    public void onConnectFailed(ConnectionInfo info, String action, Exception e) {
        LogUtil.logWarn(logTag, "onConnectionFailed...", e);
        if (e != null)
            LogUtil.logWarn(logTag, e.toString());

        // A failed connect on any port, AP included, hands retrying to the network monitor before
        // the port check.
        networkMonitor.retryIfUsbPresent();

        if (info.getPort() == 8003) {
            return;
        }
        synchronized (listenerLock) {
            for (SocketMessageListener listener : listeners) {
                listener.onConnectFailed(info, action, e);
            }
        }
    }

    @Override
    public void onConnectionSuccess(ConnectionInfo info, String action) {
        // AP-only callback: it records the connected state, tells EventBus subscribers, and resets
        // both fields that connectApSocket set.
        ApResponseHandler.getInstance().saveState(getAppContext(), ApManager.CONNECTED);
        postResponse(ResponseCode.SOCKET_CONNECTED, new byte[0]);
        connectFailCount = 0;
        apRequested = false;
    }

    @Override
    public void onDisconnection(ConnectionInfo info, String action, Exception e) {
        ApResponseHandler.getInstance().saveState(getAppContext(), ApManager.NO_CONNECT);

        // A disconnect with no exception closes the AP connection and registers the network again.
        // It posts ERROR_NO_SOCKET only when no connect was requested. A disconnect with an
        // exception always posts and then starts a new connect through connectApSocket.
        if (e == null) {
            socketManager.closeConnection(apConnection);
            if (networkMonitor != null) {
                networkMonitor.registerOemNetwork();
            }

            if (!apRequested) {
                postResponse(ResponseCode.ERROR_NO_SOCKET, new byte[]{1});
            }
            return;
        }
        postResponse(ResponseCode.ERROR_NO_SOCKET, new byte[]{1});

        // connectApSocket sets apRequested and resets connectFailCount, so each reconnect cycle
        // begins a fresh failure count.
        connectApSocket();
    }

    @Override
    public void onConnectionFailed(ConnectionInfo info, String action, Exception e) {
        // Example: the first failure makes the count 1 and posts nothing. The second makes it 2,
        // saves NO_CONNECT and posts ERROR_NO_SOCKET with payload 2. Each later failure posts
        // again until connectApSocket or a success resets the count.
        connectFailCount++;
        if (connectFailCount >= 2) {
            ApResponseHandler.getInstance().saveState(getAppContext(), ApManager.NO_CONNECT);
            postResponse(ResponseCode.ERROR_NO_SOCKET, new byte[]{2});
        }

        networkMonitor.retryIfUsbPresent();
    }

    private void postResponse(ResponseCode responseCode, byte[] message) {
        // Every AP outcome leaves through this method as one ResponseEvent on the default
        // EventBus.
        EventBus.getDefault().post(new ResponseEvent(responseCode, message));
    }

    @Override
    public void onReadPacket(ConnectionInfo info, String action, IProtocol packet) {
        if (packet == null) return;

        if (info.getPort() == 8003) {
            return;
        }

        // Each packet takes exactly one path: packets recognised by CommandTable.isValidItem go to
        // EventBus as SUCCESS, and all others go to the listeners.
        if (CommandTable.isValidItem(packet)) {
            postResponse(ResponseCode.SUCCESS, packet.toBytes());
        } else {
            synchronized (listenerLock) {
                for (SocketMessageListener listener : listeners) {
                    listener.onReadPacket(info, action, packet);
                }
            }
        }
    }

    @Override
    public void onWritePacket(ConnectionInfo info, String action, IProtocol packet) {
        if (packet == null) return;

        if (info.getPort() == 8003) {
            return;
        }

        synchronized (listenerLock) {
            for (SocketMessageListener listener : listeners) {
                listener.onWritePacket(info, action, packet);
            }
        }
    }

    @Override
    public void onWriteResponse(ConnectionInfo info, String action, ISendable packet) {
        // Only logs the bytes written; listeners are not called.
        LogUtil.logInfo(logTag, "onSocketWriteResponse " + ByteUtils.toHexString(packet.parse()));
    }

    @Override
    public void onPulsePacket(ConnectionInfo info, IProtocol packet) {
        if (packet == null) return;

        if (info.getPort() == 8003) {
            return;
        }

        synchronized (listenerLock) {
            for (SocketMessageListener listener : listeners) {
                listener.onPulsePacket(info, packet);
            }
        }
    }

    /**
     * AP replies arrive here and are posted as SUCCESS. A null or empty header posts the body
     * alone. Otherwise header and body are joined; for example, a 4-byte header and 6-byte body
     * give a 10-byte array whose body starts at index 4.
     */
    @Override
    public void onReadResponse(ConnectionInfo info, String action, OriginalData packet) {
        // 1. Header
        // 2. Body
        byte[] headBytes = packet.getHeadBytes();
        byte[] bodyBytes = packet.getBodyBytes();

        if (headBytes == null || headBytes.length < 1) {
            LogUtil.logInfo(logTag, "onApSocketReadResponse " + ByteUtils.toHexString(bodyBytes));
            postResponse(ResponseCode.SUCCESS, bodyBytes);
        } else {
            byte[] all = new byte[headBytes.length + bodyBytes.length];
            System.arraycopy(headBytes, 0, all, 0, headBytes.length);
            System.arraycopy(bodyBytes, 0, all, headBytes.length, bodyBytes.length);

            LogUtil.logInfo(logTag, "onApSocketReadResponse " + ByteUtils.toHexString(all));
            postResponse(ResponseCode.SUCCESS, all);
        }
    }

}
