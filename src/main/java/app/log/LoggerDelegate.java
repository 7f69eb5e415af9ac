/*
 * The contract behind Logger: debug and error take a String.format pattern with optional
 * arguments, error also takes an optional throwable, and addSink registers an output.
 */
package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LoggerDelegate {

    /**
     * 记录debug
     */
    void debug(@NonNull String message, @Nullable Object... args);

    /**
     * 记录error
     */
    void error(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    /**
     * 添加日志输出消息
     */
    void addSink(@NonNull FilteredLogSink sink);
}
