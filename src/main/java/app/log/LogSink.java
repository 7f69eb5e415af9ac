/*
 * The unfiltered output that ForwardingLogPrinter and UnconditionalLogPrinter pass their messages
 * to.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink {

    void print(int priority, @Nullable String tag, @NonNull String message);

}
