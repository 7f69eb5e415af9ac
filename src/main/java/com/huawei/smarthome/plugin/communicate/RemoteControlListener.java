package com.huawei.smarthome.plugin.communicate;

/**
 * Codes used by the manager itself: 2000 connected, 4000 disconnected, 4001 already connected,
 * 4002 call failed, 4004 null context.
 */
public interface RemoteControlListener {
    /**
     * 处理成功回调
     * @param code 处理结果码
     * @param msg 处理结果描述
     * @param data 处理结果数据
     */
    void onSuccess(int code, String msg, String data);

    /**
     * 处理失败回调
     * @param code 处理失败码
     * @param msg 处理失败描述
     * @param data 处理失败数据
     */
    void onFailure(int code, String msg, String data);
}
