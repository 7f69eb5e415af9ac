/*
 * On the UI thread after a successful reboot call, closes the reboot dialog and requests device
 * info again.
 */
package com.cydaza.outsapp.activity;

class RebootSuccessTask implements Runnable {
    final RebootCallback owner;

    RebootSuccessTask(RebootCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.rebootDialog.dismiss();
        owner.activity.requestDeviceInfo();
    }
}
