/*
 * An abstract sink that leaves isLoggable to its subclasses and passes each accepted message
 * unchanged to a wrapped LogSink, which must not be null.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ForwardingLogPrinter implements FilteredLogSink {
    @NonNull
    private final LogSink printer;

    public ForwardingLogPrinter(@NonNull LogSink printer) {
        this.printer = LogUtils.requireNonNull(printer);
    }

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        printer.print(priority, tag, message);
    }
}
