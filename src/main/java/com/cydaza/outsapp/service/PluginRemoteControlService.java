/*
 * Links the host binder with the plugin's internal messaging in both directions. onBind registers
 * two local-broadcast receivers and a HostCallManager adapter, then returns the binder. Host calls
 * arrive from the binder as HOST_CALL_ACTION broadcasts, are queued on hostHandler and are parsed
 * by HostCallManager. Plugin results arrive as PLUG_CALL_ACTION broadcasts carrying JSON, are
 * decoded to CallbackData and go back to the host through notifyHost. onDestroy undoes all three
 * registrations.
 */
package com.cydaza.outsapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cydaza.outsapp.host.CallbackData;
import com.cydaza.outsapp.host.HostCallAdapter;
import com.cydaza.outsapp.host.HostCallManager;
import com.qihoo360.replugin.RePlugin;

/**
 * 插件远程调用业务服务类
 */
public class PluginRemoteControlService extends Service {
    public  final String tag = PluginRemoteControlService.class.getSimpleName();

    private HiPlugControlBinder hiPlugBinder = null;

    private PlugCallReceiver plugCallReceiver;

    private HostCallReceiver hostCallReceiver;

    /**
     * Field initialisers run before the constructor body, so hostHandler already exists when the
     * constructor hands it to HostCallReceiver.
     */
    protected Handler hostHandler = new HostCallMessageHandler(this);

    /**
     * 处理HOST调用 Adapter类
     */
    HostCallAdapter hostCallAdapter = new PluginHostCallAdapter(this);


    /**
     * The receivers and binder use RePlugin's plugin context rather than the service's own
     * context, which Android attaches only after construction.
     */
    public PluginRemoteControlService() {
        hiPlugBinder = new HiPlugControlBinder(RePlugin.getPluginContext());
        plugCallReceiver = new PlugCallReceiver(hiPlugBinder);
        hostCallReceiver = new HostCallReceiver(hostHandler);
    }


    @Override
    public IBinder onBind(Intent intent) {

        // 注册接收插件中 任务 的回调广播。
        IntentFilter plugCallFilter = new IntentFilter("com.cydaza.outsapp.action.PLUG_CALL_ACTION");
        // Registered on the same plugin-context LocalBroadcastManager the binder broadcasts to and
        // onDestroy unregisters from; a different instance would never see those broadcasts.
        LocalBroadcastManager.getInstance(RePlugin.getPluginContext()).registerReceiver(plugCallReceiver, plugCallFilter);


        HostCallManager.getInstance().register(hostCallAdapter);

        // HOST 数据到达，接收回调广播
        IntentFilter hostCallFilter = new IntentFilter("com.cydaza.outsapp.action.HOST_CALL_ACTION");
        LocalBroadcastManager.getInstance(RePlugin.getPluginContext()).registerReceiver(hostCallReceiver, hostCallFilter);
        // Every client binding to this instance gets this one binder, and so shares its single
        // stored callback.
        return hiPlugBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(RePlugin.getPluginContext()).unregisterReceiver(plugCallReceiver);
        HostCallManager.getInstance().unregister(hostCallAdapter);
        LocalBroadcastManager.getInstance(RePlugin.getPluginContext()).unregisterReceiver(hostCallReceiver);
    }

    private static class PlugCallReceiver extends BroadcastReceiver {
        private HiPlugControlBinder binder;
        public PlugCallReceiver(HiPlugControlBinder binder) {
            this.binder = binder;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String data = intent.getStringExtra("plug_call_param");
            if (binder == null) {
                return;
            }
            // Gson yields null for a null or empty string, and then nothing is reported. For
            // example, plug_call_param {"code":0,"errMsg":"","response":"ok"} becomes
            // notifyHost(0, "", "ok"), which reaches the host's onSuccess.
            CallbackData callbackData = new Gson().fromJson(data, CallbackData.class);
            if (callbackData != null) {
                binder.notifyHost(callbackData.code, callbackData.errMsg, callbackData.response);
            }
        }
    }

    /**
     * 接收HOST过来的消息
     */
    private static class HostCallReceiver extends BroadcastReceiver {
        private Handler handler;

        public HostCallReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String paramJsonString = intent.getStringExtra("host_call_param");

            // 把HOST调用过来的参数，通过handler，放进消息队列，方便统一处理。
            Message message = handler.obtainMessage();
            message.obj = paramJsonString;
            handler.sendMessage(message);
        }
    }


}
