/*
 * Applies a received device name on the UI thread: it is saved in the activity's hostDevName and
 * shown as the toolbar title.
 */
package com.cydaza.outsapp.activity;

import android.text.TextUtils;

import com.cydaza.outsapp.R;

class DeviceNameUpdater implements Runnable {
    final String devName;

    final DeviceNameListener owner;

    DeviceNameUpdater(DeviceNameListener listener, String devName) {
        this.owner = listener;
        this.devName = devName;
    }

    public void run() {
        this.owner.activity.hostDevName = this.devName;
        // TextUtils.isEmpty is true for null or empty text, so a missing name shows the
        // subtitle_connect string instead.
        this.owner.activity.toolBar.setTitle(TextUtils.isEmpty(this.owner.activity.hostDevName) ? this.owner.activity.getOdmApplication().getString(R.string.subtitle_connect) : this.owner.activity.hostDevName);
    }
}
