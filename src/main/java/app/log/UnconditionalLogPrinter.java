/*
 * A sink that accepts every priority and tag and passes each message unchanged to a wrapped
 * LogSink, which must not be null.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnconditionalLogPrinter implements FilteredLogSink {

    @NonNull
    private final LogSink printer;

    public UnconditionalLogPrinter(@NonNull LogSink printer) {
        this.printer = LogUtils.requireNonNull(printer);
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        printer.print(priority, tag, message);
    }
}
