/*
 * Toggles MainActivity's socket: when connected it changes the button text and stops the socket;
 * otherwise it connects and disables the host and port inputs.
 */
package com.cydaza.outsapp.activity;

import android.view.View;

class ConnectToggleListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isConnected()) {
            activity.connectButton.setText("Disconnecting SOCKET SERVER");
            activity.stopSocket();
        } else {
            activity.connectSocket();
            activity.hostInput.setEnabled(false);
            activity.portInput.setEnabled(false);
        }
    }

}
