package app.ota.sdk;

import android.util.Log;

/**
 * The update client's log, written to logcat under the caller's tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so logcat always gets a
        // string.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * d and e only forward to debug and error.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
