/*
 * Applies a successful rename on the UI thread: it shows the name in devNameView, puts it into
 * renameDialog's input for the next edit, then dismisses that dialog.
 */
package com.cydaza.outsapp.activity;

class ShowTextRunnable implements Runnable {
    final DeviceNameCallback callback;

    ShowTextRunnable(DeviceNameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.activity.devNameView.setText(callback.deviceName);
        callback.dialog.activity.renameDialog.setInputText(callback.deviceName);
        callback.dialog.activity.renameDialog.dismiss();
    }
}
