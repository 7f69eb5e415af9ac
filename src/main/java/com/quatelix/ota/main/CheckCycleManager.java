/*
 * Wraps an optional server config and a few stored preference values that decide where update
 * checks and downloads go and how often they run. Without a config, each getter falls back to a
 * fixed answer: null addresses and directory, forced and enabled both true, and a cycle of 480
 * minutes. The next and last check cycles are stored under separate keys, and copying next into
 * last is how a changed cycle is noticed.
 */
package com.quatelix.ota.main;

import android.app.ActivityManager;
import android.content.Context;

import app.update.api.ServerConfig;
import app.ota.sdk.SharedPrefs;

import java.io.File;

/**
 * classApi
 * class_name:CheckCycleManager
 * package:com.quatelix.ota.main
 * classapi describe:
 * maintain checking cycle
 */
public class CheckCycleManager {
    /**
     * 升级检查的默认频率(检查周期/这里默认设置为8小时)
     */
    private static int defaultCycle = 60 * 8;
    /**
     * 未保存检查周期时使用的值
     */
    public static int fallbackCycle;
    //服务升级检测的相关配置
    private ServerConfig config = null;

    /**
     * Passing null clears the config, so every getter returns its default again.
     */
    public void setConfig(ServerConfig config) {
        this.config = config;
    }

    /**
     * 向服务器发送请求的地址
     */
    public String getServerAddress() {
        return (null == config ? null : config.getServerAddress());
    }

    /**
     * 上报结果的地址
     */
    public String getReportAddress() {
        return (null == config ? null : config.getReportAddress());
    }

    /**
     * 升级文件存放目录
     */
    public String getDownloadDirectory() {
        return (null == config ? null : config.getDownloadDirectory());
    }

    /**
     * 是否强制升级
     */
    public boolean isForced() {
        return (null == config ? true : config.isForced());
    }

    /**
     * OTA升级是否打开
     */
    public boolean isEnabled() {
        return (null == config ? true : config.isEnabled());
    }

    /**
     * 获取检查周期(多少分钟检测一次时间)
     */
    public int getCheckCycle() {
        // Without a config this is 60 * 8 = 480 minutes; with one, the config's value is returned
        // unchanged.
        return (null == config ? defaultCycle : config.getCheckCycle());
    }

    /**
     * 获取下一次检查周期
     */
    public int getNextCheckCycle(Context context) {
        // Reads what was last saved as the next cycle; with no context or nothing stored it
        // returns fallbackCycle.
        return (null == context ? fallbackCycle : SharedPrefs.getInt(context, "server_next_check_cycle", fallbackCycle));
    }

    /**
     * 获取上一次检查周期
     */
    public int getLastCheckCycle(Context context) {
        return (null == context ? fallbackCycle : SharedPrefs.getInt(context, "server_last_check_cycle", fallbackCycle));
    }

    /**
     * save next check cycle
     */
    public void saveNextCheckCycle(Context context, int cycle) {
        if(null != context)
            SharedPrefs.putInt(context, "server_next_check_cycle", cycle);
    }

    /**
     * save the check cycle the server sent, given in seconds, as the next cycle in minutes
     */
    public void saveCheckCycle(Context context, int seconds) {
        // Integer division truncates: 90 seconds is stored as 1 minute, and anything under 60
        // seconds as 0.
        saveNextCheckCycle(context, seconds / 60);
    }

    /**
     * save the heartbeat the server sent, in minutes, as the next check cycle
     */
    public void setHeartbeat(Context context, int minutes) {
        saveNextCheckCycle(context, minutes);
    }

    /**
     * 下载目录是否可用(存在且有剩余空间)
     */
    public boolean isDownloadStorageAvailable() {
        String dir = getDownloadDirectory();
        // A null directory counts as unavailable; otherwise any usable space above zero bytes is
        // enough, with no comparison against the package size.
        return dir != null && new File(dir).getUsableSpace() > 0;
    }

    /**
     * 设备内存是否充足(系统未处于低内存状态)
     */
    public boolean isDeviceMemoryAvailable() {
        // Reads the agent's static appContext rather than a passed context, so an earlier agent
        // call must have stored one.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) OtaAgent.appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return !info.lowMemory;
    }

    /**
     * save last check cycle
     */
    public void saveLastCheckCycle(Context context, int cycle) {
        if(null != context)
            SharedPrefs.putInt(context, "server_last_check_cycle", cycle);
    }
}
