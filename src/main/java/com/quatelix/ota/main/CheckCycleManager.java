package com.quatelix.ota.main;

import android.content.Context;

import lib.ota.client.api.ServerConfig;
import lib.ota.client.util.SharedPrefs;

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
     * 当前产品id
     */
    public String getProductId() {
        return (null == config ? null : config.getProductId());
    }

    /**
     * 当前渠道id
     */
    public String getChannelId() {
        return (null == config ? null : config.getChannelId());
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
        return (null == config ? defaultCycle : config.getCheckCycle());
    }

    /**
     * 获取下一次检查周期
     */
    public int getNextCheckCycle(Context context) {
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
     * save last check cycle
     */
    public void saveLastCheckCycle(Context context, int cycle) {
        if(null != context)
            SharedPrefs.putInt(context, "server_last_check_cycle", cycle);
    }
}
