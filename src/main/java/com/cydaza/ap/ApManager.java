/*
 * Singleton that turns connect, disconnect and raw byte requests into RequestEvent objects posted
 * on the default EventBus, and holds one IResponseCallback set through setListener. useSocket
 * always posts, while call(byte[]) posts only after a callback has been stored. getConnectState
 * reads the saved connection state through SPUtils under STATE_KEY.
 */
package com.cydaza.ap;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过 EventBus 发送请求的单例管理类
 */
final public class ApManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ApManager instance = new ApManager();
    private final String TAG = ApManager.class.getSimpleName();
    private IResponseCallback mCallback = null;

    public static final int NO_CONNECT = 0;
    public static final int CONNECTED = 1;
    public static final String STATE_KEY = "state";

    public static final byte[] SELF_CONNECT_SOCKET = {0x20, 0x10, 0x20, 0x10, 0x20, 0x10, 0x20, 0x10, 0x20, 0x00, 0, 0, 0};
    public static final byte[] SELF_DIS_CONNECT_SOCKET = {0x20, 0x10, 0x20, 0x10, 0x20, 0x10, 0x20, 0x10, 0x20, 0x00, 0, 0, 1};

    private ApManager() {
    }

    public static ApManager getInstance() {
        return instance;
    }

    public int getConnectState(Context context) {
        // NO_CONNECT is passed to SPUtils as the default for the STATE_KEY lookup.
        return SPUtils.getInt(context, STATE_KEY, NO_CONNECT);
    }

    public void setListener(IResponseCallback callback) {
        mCallback = callback;
    }

    public IResponseCallback getCallback() {
        return mCallback;
    }

    /**
     * 控制连接与断开
     * <p>
     * connect - SELF_CONNECT_SOCKET
     * disConnect - SELF_DIS_CONNECT_SOCKET
     *
     * @param connect true 连接，false 断开
     */
    public void useSocket(boolean connect) {
        EventBus.getDefault().post(new RequestEvent(connect ? SELF_CONNECT_SOCKET : SELF_DIS_CONNECT_SOCKET));
    }

    public void call(String msg) {

    }

    public void call(byte[] data) {
        // Until setListener has stored a callback, the data is dropped without notice; useSocket
        // has no such check.
        if (mCallback == null) return;
        EventBus.getDefault().post(new RequestEvent(data));
    }
}
