/*
 * Runs delayed work for NewVersionActivity. For what 1, it refreshes the loading dialog and
 * resends the IProtocol carried in obj, reconnecting first if the socket is down. For what 2, it
 * shows a short timeout toast and schedules the dialog's dismissal; any other value is only
 * logged.
 */
package com.cydaza.outsapp.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cydaza.outsapp.R;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.socket.data.IProtocol;

class AskTimeoutHandler extends Handler {
    final NewVersionActivity activity;

    AskTimeoutHandler(NewVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        LogUtil.formatMessage(NewVersionActivity.TAG, "AskTimeoutHandler: ( " + msg.what + " ) " + msg.obj);

        // 1: resend the pending command, 2: the server did not answer in time
        switch (msg.what) {
            case 1:
                activity.loadingDialog.refresh();
                // For what 1, obj must hold an IProtocol, or this cast throws ClassCastException.
                IProtocol cmd = (IProtocol) msg.obj;
                // connectSocket runs only when the link is down; the command is then sent in both
                // cases.
                if (!activity.isConnected()) {
                    activity.connectSocket();
                }
                activity.sendMessage(cmd);
                break;
            case 2:
                Toast.makeText(activity.getOdmApplication(), activity.getOdmApplication().getString(R.string.recommended_version_server_timeout), Toast.LENGTH_SHORT).show();
                // After a timeout only the loading dialog is closed.
                activity.dismissLoadingDialogLater();
                break;

        }
    }
}
