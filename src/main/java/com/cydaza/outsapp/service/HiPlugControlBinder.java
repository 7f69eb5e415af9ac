/*
 * Acts as the binder the host calls through. registerCallback keeps the host's callback and
 * forwards the host's JSON parameter as a local HOST_CALL_ACTION broadcast, and notifyHost later
 * reports a result to that kept callback. Both methods share the single callback field. notifyHost
 * does nothing until a registerCallback call has stored a callback, and each new accepted
 * registration replaces the previous one.
 */
package com.cydaza.outsapp.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;
import com.cydaza.outsapp.utils.LogUtil;

public class HiPlugControlBinder extends PluginRemoteControlBinder {
    public  final String tag = HiPlugControlBinder.class.getSimpleName();

    private IRemoteControlCallback callback = null;

    private Context context;

    public HiPlugControlBinder(Context context) {
        this.context = context;
    }



    @Override
    public void registerCallback(String paramJsonString, IRemoteControlCallback callback) throws RemoteException {
        LogUtil.logInfo(tag,"Host call..... paramJsonString --> " + paramJsonString);
        // A null callback is only logged; nothing is stored or broadcast, since there is nobody to
        // answer.
        if (null == callback) {
            LogUtil.logWarn(tag,"call callback is null.....");
            return;
        }

        // A null or empty parameter is answered at once with code -1003 and the callback is not
        // stored. A later notifyHost then still answers the previously stored callback, if any.
        if(paramJsonString == null || "".equals(paramJsonString)){
            callback.onFailure(-1003, "参数不正确", "");
            return;
        }

        // Stored before the broadcast is sent, so a reply produced while handling that broadcast
        // already finds this callback.
        this.callback = callback;

        // send a broadcast, with the command sent from HOST
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.cydaza.outsapp.action.HOST_CALL_ACTION")
                .putExtra("host_call_param", paramJsonString)
        );

    }

    /**
     * 通知HOST端回调
     */
    public void notifyHost(int code, String errMsg, String response){

        LogUtil.logInfo(tag,"notifyHost..... code " + code +" ,errMsg = " +errMsg  + " ,response = " + response);
        // Read once into a local, so the null check and the call below use the same callback even
        // if registerCallback replaces the field meanwhile.
        IRemoteControlCallback callback = this.callback;
        if(callback == null){
            LogUtil.logWarn(tag,"mCallback is null.....");
            return;
        }

        try {
            // Code 0 is routed to onSuccess and every other code to onFailure.
            if (code == 0) {
                callback.onSuccess(code, errMsg, response);
            } else {
                callback.onFailure(code, errMsg, response);
            }

        }catch (RemoteException e){
            // A failed remote call is only printed, and notifyHost's caller gets no signal of it.
            e.printStackTrace();
        }
    }



}
