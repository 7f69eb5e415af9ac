/*
 * Sends ITEM_45_2_2 through MainActivity when clicked, but only while its socket is connected;
 * when it is disconnected, a short toast appears and the click is dropped.
 */
package com.cydaza.outsapp.activity;

import android.view.View;
import android.widget.Toast;

import com.cydaza.socket.data.CommandTable;

class SocketCommandClickListener implements View.OnClickListener {
    final MainActivity activity;

    SocketCommandClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isConnected()) {
            Toast.makeText(activity.getApplicationContext(), "DisConnect Socket Server", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sendMessage(CommandTable.ITEM_45_2_2);
    }
}
