package com.cydaza.outsapp.activity;

/**
 * Refreshes the state and closes the loading dialog.
 */
class DismissDialogTask implements Runnable {
    final NewVersionActivity activity;

    DismissDialogTask(NewVersionActivity newVersionActivity) {
        this.activity = newVersionActivity;
    }

    /**
     * Refreshes the state before closing the loading dialog, so the screen shows the new state
     * once the dialog is gone.
     */
    @Override
    public void run() {
        activity.refreshState();
        activity.loadingDialog.dismiss();
    }
}
