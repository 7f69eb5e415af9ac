/*
 * On the UI thread, shows the host-reported device name on the settings page and makes it the
 * rename dialog's starting text.
 */
package com.cydaza.outsapp.activity;

class UpdateDevNameTask implements Runnable {
    final DevNameCallback owner;
    final String devName;

    UpdateDevNameTask(DevNameCallback owner, String devName) {
        this.owner = owner;
        this.devName = devName;
    }

    @Override
    public void run() {
        owner.activity.devNameView.setText(devName);
        owner.activity.renameDialog.setInputText(devName);
    }
}
