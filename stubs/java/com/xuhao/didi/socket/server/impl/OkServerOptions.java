/*
 * Replacement for the OkSocket server library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.socket.server.impl;

import com.xuhao.didi.core.utils.SLog;

public class OkServerOptions {
    public static void setIsDebug(boolean isDebug) {
        SLog.setIsDebug(isDebug);
    }
}
