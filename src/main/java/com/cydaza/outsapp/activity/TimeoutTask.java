/*
 * Times out a pending reboot in HomeActivity, closing its dialog and showing a toast.
 */
package com.cydaza.outsapp.activity;

import android.widget.Toast;

class TimeoutTask implements Runnable {

    final HomeActivity activity;

    TimeoutTask(HomeActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        // Skipped once rebootInProgress is cleared, so a late timeout after the reboot finished
        // does nothing.
        if (!activity.rebootInProgress) {
            return;
        }
        activity.rebootInProgress = false;
        activity.rebootDialog.dismiss();
        Toast.makeText(activity.getOdmApplication(), "操作超时", Toast.LENGTH_SHORT).show();
    }
}
