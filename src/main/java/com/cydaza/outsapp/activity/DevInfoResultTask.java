/*
 * Holds the device-info response and, when run, passes it to DevInfoSuccessTask.
 */
package com.cydaza.outsapp.activity;

class DevInfoResultTask implements Runnable {
    final DevInfoCallback owner;

    final String response;

    DevInfoResultTask(DevInfoCallback owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // This task is already posted with runOnUiThread, so the call runs DevInfoSuccessTask at
        // once.
        owner.activity.runOnUiThread(new DevInfoSuccessTask(this));
    }
}
