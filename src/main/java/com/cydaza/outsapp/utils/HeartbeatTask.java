/*
 * Repeating heartbeat for ResponseTimer. Each run sends a what=1 message carrying the owner's
 * pendingData to the owner's handler, then reposts itself after intervalMs, so it keeps firing
 * until removed from the handler.
 */
package com.cydaza.outsapp.utils;

import android.os.Message;

class HeartbeatTask implements Runnable {

final ResponseTimer owner;

HeartbeatTask(ResponseTimer owner) {
        this.owner = owner;
        }

@Override
public void run() {
        if (owner.handler != null) {
        Message message = owner.handler.obtainMessage();
        message.what = 1;
        message.obj = owner.pendingData;
        owner.handler.sendMessage(message);

        // 继续调度下一次心跳
        owner.handler.postDelayed(this, owner.intervalMs);
        }
        }
}
