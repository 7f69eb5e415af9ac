package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Formats each message for logcat: the global tag (with the message's tag after a '-', when it has
 * one), and the message behind the file and line of the call that logged it. That call sits
 * methodOffset frames up the stack from print.
 */
public class LogcatLogSink implements LogSink {
    private final int methodOffset;
    @Nullable
    private final String tag;
    private final LogPrinter printer = new AndroidLogPrinter();

    private LogcatLogSink(Builder builder) {
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void print(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        // Index 0 of the trace is this print method, so methodOffset counts frames up from here.
        // An offset of 0, or one past the stack's depth, leaves the message without a file:line
        // prefix.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (methodOffset > 0 && methodOffset < trace.length) {
            StackTraceElement caller = trace[methodOffset];
            message = "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") " + message;
        }
        String fullTag = tag;
        if (!LogUtils.isEmpty(onceOnlyTag)) {
            // Example: tag "App" and message tag "Net" give "App-Net". An empty global tag gives
            // "Net" alone.
            fullTag = LogUtils.isEmpty(tag) ? onceOnlyTag : tag + "-" + onceOnlyTag;
        }
        printer.print(priority, fullTag, message);
    }

    public static class Builder {
        /**
         * This stays 0 unless set, which turns the file:line prefix off.
         */
        private int methodOffset;
        @Nullable
        private String tag;

        private Builder() {
        }

        @NonNull
        public Builder methodOffset(int offset) {
            methodOffset = offset;
            return this;
        }

        @NonNull
        public Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @NonNull
        public LogcatLogSink build() {
            return new LogcatLogSink(this);
        }
    }
}
