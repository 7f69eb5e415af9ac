/*
 * Takes a host-call JSON string from a message's obj and passes it to HostCallManager for parsing,
 * on the thread whose looper this handler uses.
 */
package com.cydaza.outsapp.service;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cydaza.outsapp.host.HostCallManager;

/**
 * 处理HOST命令的 Handler
 */
class HostCallMessageHandler extends Handler {

    final PluginRemoteControlService service;

    HostCallMessageHandler(PluginRemoteControlService service) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // messages are handled there.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        String paramJsonString = (String) msg.obj;

        HostCallManager.getInstance().parserHostCall(paramJsonString);

    }
}
