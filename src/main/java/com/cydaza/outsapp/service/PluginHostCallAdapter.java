package com.cydaza.outsapp.service;

import com.cydaza.outsapp.host.CallbackData;
import com.cydaza.outsapp.host.HostCallAdapter;
import com.cydaza.outsapp.host.HostCallManager;
import com.cydaza.outsapp.host.HostData;
import com.cydaza.outsapp.utils.LogUtil;
import com.qihoo360.replugin.RePlugin;

/**
 * 插件 处理HOST调用 Adapter类
 */
class PluginHostCallAdapter extends HostCallAdapter {
    final PluginRemoteControlService service;
    PluginHostCallAdapter(PluginRemoteControlService service) {
        this.service = service;
    }
    @Override
    public void deviceDataChanged(String json, HostData.DevDataChanged data) {
        // Every device-data change is answered with code 0 and no error text or response, whatever
        // the data holds.
        LogUtil.logWarn(
                service.tag,
                "handleHostCall " + json);

        CallbackData callbackData = new CallbackData();
        callbackData.code = 0;

        // The reply goes back through HostCallManager using the plugin context rather than the
        // service's own context.
        HostCallManager.getInstance().replyHostCall(RePlugin.getPluginContext(), callbackData);
    }

}
