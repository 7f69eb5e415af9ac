/*
 * Runs on the UI thread after a failed rename call. It picks a toast by error code, then closes
 * the activity's renameDialog.
 */
package com.cydaza.outsapp.activity;

import android.widget.Toast;

import com.cydaza.outsapp.R;

class ErrorToastRunnable implements Runnable{
    final DeviceNameCallback owner;
    final int errorCode;

    ErrorToastRunnable(DeviceNameCallback owner, int errorCode){
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Only these two codes get the fixed text; every other code, including 0 or negative ones,
        // gets the generic name-error string.
        if (errorCode == 4001 || errorCode == 4000) {
            // 未连接到智慧生活服务
            Toast.makeText(owner.dialog.activity.getOdmApplication(), "未连接到智慧生活服务", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.dialog.activity.getOdmApplication(),
                    R.string.input_device_name_error, Toast.LENGTH_SHORT)
                    .show();
        }
        // The dialog is dismissed for every code, after the toast.
        owner.dialog.activity.renameDialog.dismiss();
    }
}
