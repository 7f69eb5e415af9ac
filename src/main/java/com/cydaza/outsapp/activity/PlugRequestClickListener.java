/*
 * Sends the plug request host command through the RemoteControlManager singleton when clicked,
 * after a toast and log entry; the reply arrives in a new PlugRequestCallback that reaches the
 * activity through this listener.
 */
package com.cydaza.outsapp.activity;

import android.view.View;
import android.widget.Toast;

import com.cydaza.outsapp.utils.LogUtil;

class PlugRequestClickListener implements View.OnClickListener {

    final MainActivity activity;

    PlugRequestClickListener(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity.getApplicationContext(), "setOnClickListener", Toast.LENGTH_SHORT)
                .show();
        LogUtil.formatMessage(activity.TAG, "setOnClickListener");
        com.huawei.smarthome.plugin.communicate.RemoteControlManager.getInstance().sendCommand("plug request host", new PlugRequestCallback(this));
    }
}
