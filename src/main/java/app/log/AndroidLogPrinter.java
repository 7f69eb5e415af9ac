/*
 * Writes each message to the Android system log at the given priority, and uses the tag "NO_TAG"
 * when none is given.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        LogUtils.requireNonNull(message);
        Log.println(priority, tag == null ? "NO_TAG" : tag, message);
    }
}
