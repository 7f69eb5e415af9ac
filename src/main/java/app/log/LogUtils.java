/*
 * Static helpers shared by the logging classes: null and emptiness checks, char-by-char
 * comparison, stack trace rendering, and names for the android.util.Log priority constants.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class LogUtils {

      static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    static boolean contentEquals(CharSequence a, CharSequence b) {
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        int length = a.length();
        if (length != b.length())
            return false;
        // Two Strings are compared with String.equals, while other CharSequence types are compared
        // char by char after the length check.
        if (a instanceof String && b instanceof String)
            return a.equals(b);

        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i))
                return false;
        }
        return true;
    }
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // Walks the whole cause chain, and if any cause is an UnknownHostException it returns an
        // empty string instead of a trace.
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
    @NonNull
    static <T> T requireNonNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
    /**
     * Any value that is not one of the six Log constants maps to "UNKNOWN".
     */
    static String priorityName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }
}
