/*
 * Hands each action the socket library passes to dispatch to the given Handler, so the action runs
 * on that Handler's looper thread and not on the thread that produced it.
 */
package com.cydaza.outsapp;

import app.socket.client.SocketManager;

import android.os.Handler;

import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;

class HandlerActionDispatcher implements SocketManager.ActionCallback {
    final OdmApplication app;
    final Handler handler;

    HandlerActionDispatcher(OdmApplication app, Handler handler) {
        this.app = app;
        this.handler = handler;
    }

    @Override
    public void dispatch(ActionDispatcher.ActionRunnable runnable) {
        handler.post(runnable);
    }
}
