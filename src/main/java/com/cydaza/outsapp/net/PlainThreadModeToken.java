/*
 * Forwards OkSocket callback events for the plain options to SocketClientBase's listener, checked
 * at each event; without a listener the event is discarded rather than queued.
 */
package com.cydaza.outsapp.net;

import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

class PlainThreadModeToken extends OkSocketOptions.ThreadModeToken {
    final SocketClientBase owner;

    PlainThreadModeToken(SocketClientBase base) {
        this.owner = base;
    }

    @Override
    public void handleCallbackEvent(ActionDispatcher.ActionRunnable actionRunnable) {
        if (this.owner.listener != null) {
            this.owner.listener.dispatch(actionRunnable);
        }
    }
}
