/*
 * Dismisses NewVersionActivity's loading dialog when run, and does nothing if the dialog field is
 * null.
 */
package com.cydaza.outsapp.activity;

class DismissDialogRunnable implements Runnable {
    final NewVersionActivity activity;

    DismissDialogRunnable(NewVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
