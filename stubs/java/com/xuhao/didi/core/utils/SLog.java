/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.core.utils;

import android.util.Log;

/** The library's own log, written to logcat only while debug is on. */
public class SLog {
    private static volatile boolean debug;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        if (debug) {
            Log.e("OkSocket", msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i("OkSocket", msg);
        }
    }
}
