package com.cydaza.outsapp.utils;

import android.os.Handler;

import com.cydaza.socket.data.IProtocol;

/**
 * 基于 Handler 的超时/心跳定时器。
 * 用于管理请求的超时计时和心跳定时发送。
 */
public final class ResponseTimer {

    // 超时时间（毫秒）
    private long timeoutMs = 7 * 1000; // 7 sec
    // 心跳间隔（毫秒）
    long intervalMs = 2 * 1000; // 2 sec
    /**
     * These fields are package-private because TimeoutTask and HeartbeatTask read and change them
     * directly.
     */
    boolean timedOut = false;   // 是否超时标志
    IProtocol lastData = null;      // 最近待响应的数据
    IProtocol pendingData = null;   // 待发送/待响应的数据（心跳用）
    // 超时任务
    private Runnable timeoutTask = new TimeoutTask(this);
    // 心跳任务
    Runnable heartbeatTask = new HeartbeatTask(this);
    // 发送消息的 Handler
    Handler handler;

    /**
     * 构造函数，传入 Handler。
     * @param handler 用于调度和发送消息
     */
    public ResponseTimer(Handler handler) {
        this.handler = handler;
    }

    /**
     * 启动超时计时（不带心跳）。
     * @param iData 待响应的数据
     */
    public synchronized void startTimeout(IProtocol iData) {
        // Resets both periods each time because startHeartbeat may have left a 12-minute timeout.
        timeoutMs = 7 * 1000; // 7 sec
        intervalMs = 2 * 1000; // 2 sec
        timedOut = false;
        lastData = iData;
        // An earlier request's timeout is replaced by this one's.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    /**
     * 启动心跳定时器（带超时）。
     * @param iData 待发送的数据
     * @param safeData 响应超时时的数据
     */
    public synchronized void startHeartbeat(IProtocol iData, IProtocol safeData) {
        timeoutMs = 720000L; // 12 min
        intervalMs = 2 * 1000; // 2 sec
        timedOut = false;
        pendingData = iData;
        lastData = safeData;

        // The first heartbeat fires after 2 s and the timeout after 720000 ms (12 min), unless
        // cancelled. A heartbeat already running is replaced.
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(heartbeatTask, intervalMs);
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    /**
     * 是否已经超时。
     * @return boolean 超时标志
     */
    public boolean isTimedOut() {
        return timedOut;
    }
    /**
     * 如果匹配则取消超时和心跳定时器。
     * @param iData 用于匹配的关键数据
     */
    public synchronized void cancelIfMatches(IProtocol iData) {
        // Any call clears the timeout flag, even when the data does not match.
        timedOut = false;

        // With null on either side both timers are stopped unconditionally; otherwise they stop
        // only when iData equals lastData.
        if (iData == null || lastData == null) {
            handler.removeCallbacks(heartbeatTask);
            handler.removeCallbacks(timeoutTask);
            return;
        }

        if (iData.equals(lastData)) {
            handler.removeCallbacks(heartbeatTask);
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 取消所有定时器和清除数据。
     */
    public synchronized void cancel() {
        // lastData is cleared but pendingData is kept.
        lastData = null;
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(timeoutTask);
    }
}
