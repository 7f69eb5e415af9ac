package com.huawei.esimsubscriptionsdk.utils;

import android.util.Log;

/**
 * The eSIM module's log, written to logcat under the caller's tag. Values that identify a person
 * (numbers, codes, IDs) go through debugSensitive and are not written out.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        // String.valueOf writes a null message as "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            // Arguments are appended in full with no separator, so personal values must not be
            // passed here.
            text.append(arg);
        }
        Log.d(tag, text.toString());
    }

    public static void debugSensitive(String tag, String msg, Object value) {
        // Only whether the value is null reaches the log.
        Log.d(tag, msg + (value == null ? "null" : "***"));
    }

    public static void logWithValue(String tag, String msg, Object value) {
        // The value is written in full, so personal values belong in debugSensitive instead.
        Log.i(tag, msg + value);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }
}
