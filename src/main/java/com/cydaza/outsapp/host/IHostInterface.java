package com.cydaza.outsapp.host;

/**
 * Registered through HostCallManager.register. Called on whichever thread passes content to
 * parserHostCall.
 */
public interface IHostInterface {
    /**
     * 宿主页通过功能{@link HostData#FUNCTION_NAME_DEV_DATA_CHANGED}调用插件页时回调。
     *
     * @param data {@link String} 是宿主页调用插件页时的字符串
     * @param callbackData 解析后的数据
     */
    void deviceDataChanged(String data, HostData.DevDataChanged callbackData);
}
