/*
 * A log output that is asked whether it accepts a given priority and tag before print is called.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FilteredLogSink {
    void print(int priority, @Nullable String tag, @NonNull String message);

    boolean isLoggable(int priority, @Nullable String tag);
}
