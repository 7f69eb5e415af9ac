package app.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each message as one CSV line, time in ms,date,priority,tag,"message", ended by a
 * newline, and hands it to its LogPrinter (a HandlerLogPrinter that writes the files).
 */
public class CsvLogSink implements LogSink {
    @NonNull
    private final LogPrinter printer;
    /**
     * SimpleDateFormat is not thread-safe. print is synchronized, so this one instance is never
     * used by two threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);

    private CsvLogSink(@NonNull LogPrinter printer) {
        this.printer = LogUtils.requireNonNull(printer);
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public synchronized void print(int priority, @Nullable String tag, @NonNull String message) {
        Date now = new Date();
        // Double quotes inside the message are doubled, as CSV requires: say "hi" becomes "say
        // ""hi""" inside the quotes. A null tag leaves an empty field.
        String line = now.getTime() + "," + dateFormat.format(now) + "," + LogUtils.priorityName(priority)
                + "," + (tag == null ? "" : tag) + ",\"" + message.replace("\"", "\"\"") + "\"\n";
        printer.print(priority, tag, line);
    }

    public static class Builder {
        private LogPrinter printer;

        private Builder() {
        }

        @NonNull
        public Builder logPrinter(@NonNull LogPrinter printer) {
            this.printer = printer;
            return this;
        }

        @NonNull
        public CsvLogSink build() {
            return new CsvLogSink(printer);
        }
    }
}
