/*
 * Routes OkSocket callback events for SocketClientBase's default options to the owner's listener,
 * read at each event, so events arriving before setListener or with no listener are dropped.
 */
package com.cydaza.outsapp.net;

import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

class DefaultThreadModeToken extends OkSocketOptions.ThreadModeToken {

    final SocketClientBase owner;

    DefaultThreadModeToken(SocketClientBase socketClientBase){
        this.owner=socketClientBase;
    }

    @Override
    public void handleCallbackEvent(ActionDispatcher.ActionRunnable actionRunnable) {
        if (this.owner.listener != null) {
            this.owner.listener.dispatch(actionRunnable);
        }
    }
}
