/*
 * Posted 1500 ms after a successful delete to clear SettingActivity's isDeleting flag, which lets
 * OK presses send requests again.
 */
package com.cydaza.outsapp.activity;

class ResetDeletingFlagTask implements Runnable {
    final DeleteSuccessTask owner;

    ResetDeletingFlagTask(DeleteSuccessTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.isDeleting = false;
    }
}
