/*
 * On click, builds a JSON command and sends it through RemoteControlManager after logging it. The
 * command holds functionName "setDeviceName", the access id given at construction, a fixed device
 * id, and the text of the activity's accessIdInput as the new name. The result only reaches
 * CallHostCallback, which logs it.
 */
package com.cydaza.outsapp.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.huawei.smarthome.plugin.communicate.RemoteControlManager;
import com.cydaza.outsapp.utils.LogUtil;

class SetDeviceNameClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String accessId;

    SetDeviceNameClickListener(MainActivity activity, String accessId) {
        this.activity = activity;
        this.accessId = accessId;
    }

    @Override
    public void onClick(View v) {
        JsonObject json = new JsonObject();
        json.addProperty("functionName", "setDeviceName");
        json.addProperty("ACCESSID", accessId);
        json.addProperty("DEVICEID","631f8ac0*******d6a3565194c0ede7");
        json.addProperty("deviceName", activity.accessIdInput.getText().toString());
        String cmd = json.toString();
        LogUtil.formatMessage(activity.TAG, "call host json == > " + cmd);
        RemoteControlManager.getInstance().sendCommand(cmd, new CallHostCallback(this));
    }

}
