/*
 * Turns debug and error calls into finished messages and sends them to the registered sinks. Both
 * calls go through logFormatted, which takes and clears the calling thread's pending tag and
 * applies String.format when arguments are present. It then passes the result to log, which
 * appends any throwable's stack trace and prints to each sink whose isLoggable accepts the
 * priority and tag. Adding a sink and dispatching a message both lock the instance, so the sink
 * list never changes while a message is being delivered.
 */
package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class DefaultLoggerDelegate implements LoggerDelegate {

    /**
     * Holds a tag for this thread's next call only, because popTag clears it as soon as it is
     * read.
     */
    private final ThreadLocal<String> currentTag = new ThreadLocal<>();
    private final List<FilteredLogSink> sinks = new ArrayList<>();

    /**
     * 格式化日志消息 %s
     */
    @NonNull
    private String formatMessage(@NonNull String message, @Nullable Object... args) {
        if (args != null && args.length != 0) {
            return String.format(message, args);
        }
        return message;
    }

    @Override
    public void debug(@NonNull String message, @Nullable Object... args) {
        logFormatted(Log.DEBUG, null, message, args);
    }

    @Override
    public void error(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        logFormatted(Log.ERROR, throwable, message, args);
    }

    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        // For example, "save failed" with an IOException becomes "save failed : " followed by the
        // stack trace text.
        if (throwable != null && message != null) {
            message += " : " + LogUtils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = LogUtils.getStackTraceString(throwable);
        }
        // A null or empty message is replaced, so sinks never receive an empty string.
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        for (FilteredLogSink sink : sinks) {
            if (sink.isLoggable(priority, tag)) {
                sink.print(priority, tag, message);
            }
        }
    }

    @Override
    public synchronized void addSink(@NonNull FilteredLogSink sink) {
        sinks.add(LogUtils.requireNonNull(sink));
    }

    private synchronized void logFormatted(int priority, @Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        LogUtils.requireNonNull(message);
        String tag = popTag();
        message = formatMessage(message, args);
        log(priority, tag, message, throwable);
    }


    @Nullable
    private String popTag() {
        String tag = currentTag.get();
        if (tag != null) {
            currentTag.remove();
            return tag;
        }
        return null;
    }
}
