/*
 * One-shot timeout for ResponseTimer. When it fires, it stops the owner's heartbeat, sets
 * timedOut, and sends a what=2 message carrying lastData to the owner's handler.
 */
package com.cydaza.outsapp.utils;

import android.os.Message;

class TimeoutTask implements Runnable {

final ResponseTimer owner;

TimeoutTask(ResponseTimer owner) {
        this.owner = owner;
        }

@Override
public void run() {
        if (owner.handler != null) {
        // The heartbeat is removed first, so no further heartbeat runs after the timeout.
        owner.handler.removeCallbacks(owner.heartbeatTask);
        owner.timedOut = true;

        Message message = owner.handler.obtainMessage();
        message.what = 2;

        message.obj = owner.lastData;
        owner.handler.sendMessage(message);
        }
        }
}
