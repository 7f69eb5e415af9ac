/*
 * The static entry point, which forwards addSink, debug and error to one shared
 * DefaultLoggerDelegate created when the class loads. Until a sink is added, messages are
 * formatted but printed nowhere.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Logger {
    @NonNull
    private static LoggerDelegate delegate = new DefaultLoggerDelegate();

    private Logger() {
        // NOP.
    }

    public static void addSink(@NonNull FilteredLogSink sink) {
        delegate.addSink(LogUtils.requireNonNull(sink));
    }

    public static void debug(@NonNull String message, @Nullable Object... args) {
        delegate.debug(message, args);
    }

    public static void error(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        delegate.error(throwable, message, args);
    }
}
