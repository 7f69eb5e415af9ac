/*
 * Bridges the plugin and its host page in both directions. Outgoing calls turn a HostDataBase
 * request into JSON and send it through RemoteControlManager, whose listener receives the host's
 * answer. Replies to host-initiated calls go out as a local broadcast. Incoming host calls arrive
 * as JSON text in parserHostCall, which hands deviceDataChanged to every IHostInterface held in
 * the shared callbacks Vector.
 */
package com.cydaza.outsapp.host;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.huawei.smarthome.plugin.communicate.RemoteControlListener;
import com.huawei.smarthome.plugin.communicate.RemoteControlManager;
import com.cydaza.outsapp.utils.LogUtil;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostCallManager {
    private static final String TAG = "HostCallManager";
    private static HostCallManager instance = new HostCallManager();
    /**
     * Registration order is dispatch order, and register keeps each equal listener only once.
     */
    private Vector<IHostInterface> callbacks = new Vector<>(0);

    public static HostCallManager getInstance() {
        return instance;
    }

    /**
     * 调用宿主页的接口
     *
     * @param data     接口数据
     * @param listener 回调接口，宿主页返回结果后，通过该接口返回结果
     */
    public void callHost(String data, RemoteControlListener listener) {
        RemoteControlManager.getInstance().sendCommand(data, listener);
    }

    public void callHost(HostDataBase data, RemoteControlListener listener) {
        // A null request is dropped silently, and the listener is never called.
        if (data == null) return;
        String json = data.toString();
        LogUtil.formatMessage(TAG, "callHost data " + json);
        callHost(json, listener);
    }


    /**
     * 宿主页调用插件页时，由插件页处理命令时，应该调用该接口，把结果通过广播返回给宿主页
     *
     * @param context 上下文
     * @param data    返回的数据
     */
    public void replyHostCall(Context context, CallbackData data) {
        replyHostCall(context, new Gson().toJson(data));
    }

    /**
     * 宿主页调用插件页时，由插件页处理命令时，应该调用该接口，把结果通过广播返回给宿主页
     *
     * @param context 上下文
     * @param json    返回的数据
     */
    public void replyHostCall(Context context, String json) {
        LogUtil.formatMessage(TAG, "replyHostCall begin... " + json);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Receivers must filter on this action and read the JSON text from the plug_call_param
        // extra.
        Intent intent = new Intent("com.cydaza.outsapp.action.PLUG_CALL_ACTION");
        intent.putExtra("plug_call_param", json);
        manager.sendBroadcast(intent);
    }

    /**
     * 宿主页调用插件页时，由插件页处理命令时，应该调用该接口，解析命令并调用对应的回调
     */
    public void parserHostCall(String content) {
        LogUtil.formatMessage(TAG, "parserHostCall begin... " + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            String functionName = "";

            // Content without functionName is ignored, with no callback and no error.
            if (!jsonObject.has("functionName")) {
                return;
            }

            functionName = jsonObject.getString("functionName");
            // Only deviceDataChanged is dispatched, and any other function name does nothing. The
            // whole content, not a nested field, is mapped onto DevDataChanged, so its fields must
            // sit at the top level; e.g. {"functionName":"deviceDataChanged","roomName":"Hall"}
            // gives roomName Hall.
            if (HostData.FUNCTION_NAME_DEV_DATA_CHANGED.equals(functionName)) {
                LogUtil.formatMessage(TAG, "handle the function -----> " + HostData.FUNCTION_NAME_DEV_DATA_CHANGED);
                HostData.DevDataChanged devDataChanged = new Gson().fromJson(content, HostData.DevDataChanged.class);
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).deviceDataChanged(content, devDataChanged);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no registered callback is told.
            e.printStackTrace();
        }

    }

    public void register(IHostInterface hostInterface) {

        if (!callbacks.contains(hostInterface)) {
            callbacks.add(hostInterface);
        }
    }

    public void unregister(IHostInterface hostInterface) {
        if (callbacks.contains(hostInterface)) {
            callbacks.remove(hostInterface);
        }
    }

}
