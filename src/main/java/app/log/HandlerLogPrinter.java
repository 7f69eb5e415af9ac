/*
 * Takes log output off the calling thread by posting each message to an Android Handler, which
 * processes it on that handler's Looper. The nested CsvFileHandler is one such handler: for each
 * message it picks a rolling file in a directory and appends the message text to it. The files are
 * named logs_0.csv, logs_1.csv and so on. Writing continues in the highest-numbered file until it
 * reaches maxFileBytes, and then moves on to the next number.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HandlerLogPrinter implements LogPrinter {
    @NonNull
    private final Handler handler;

    public HandlerLogPrinter(@NonNull Handler handler) {
        this.handler = LogUtils.requireNonNull(handler);
    }

    @Override
    public void print(int priority, @Nullable String tag, @NonNull String message) {
        LogUtils.requireNonNull(message);
        // The priority travels as Message.what and the text as Message.obj, and CsvFileHandler
        // reads only obj.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    static class CsvFileHandler extends Handler {
        @NonNull
        private final String directory;
        private final int maxFileBytes;

        CsvFileHandler(@NonNull Looper looper, @NonNull String directory, int maxFileBytes) {
            super(LogUtils.requireNonNull(looper));
            this.directory = LogUtils.requireNonNull(directory);
            this.maxFileBytes = maxFileBytes;
        }

        private void writeLine(@NonNull FileWriter writer, @NonNull String line) throws IOException {
            LogUtils.requireNonNull(writer);
            LogUtils.requireNonNull(line);
            writer.append(line);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The file is chosen and reopened in append mode for every message, so the target can
            // change between messages as files grow.
            String line = (String) msg.obj;
            File file = getLogFile(directory, "logs");
            FileWriter writer = null;
            try {
                writer = new FileWriter(file, true);
                writeLine(writer, line);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                // An IOException here is handled by a best-effort flush and close, so it does not
                // reach the looper thread.
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }

        /**
         * Returns the last existing csv file, or the next free one if there is none
         * or the last one has reached the size limit.
         */
        private File getLogFile(@NonNull String folderName, @NonNull String fileName) {
            LogUtils.requireNonNull(folderName);
            LogUtils.requireNonNull(fileName);
            File folder = new File(folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            int newFileCount = 0;
            File existingFile = null;
            File newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
            // For example, when logs_0.csv and logs_1.csv exist, the loop ends with existingFile
            // set to logs_1.csv and newFile set to logs_2.csv.
            while (newFile.exists()) {
                existingFile = newFile;
                newFileCount++;
                newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
            }
            if (existingFile != null) {
                if (existingFile.length() >= maxFileBytes) {
                    return newFile;
                }
                return existingFile;
            }
            return newFile;
        }
    }
}
