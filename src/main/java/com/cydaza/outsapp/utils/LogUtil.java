/*
 * Static logging front end. init adds two sinks to Logger: a logcat sink under one global tag, and
 * a CSV file sink written on its own HandlerThread into <external storage>/<packageName>/log_info.
 * The log methods prefix each message with "tag: ". Messages logged before init reach neither of
 * these sinks.
 */
package com.cydaza.outsapp.utils;

import app.log.CsvLogSink;
import app.log.HandlerLogPrinter;
import app.log.LogcatLogSink;
import app.log.Logger;
import app.log.UnconditionalLogPrinter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.reflect.Constructor;

public final class LogUtil {


    public static void init(Context context) {
        // 1.配置控制台输出日志
        LogcatLogSink.Builder logConfigBuilder = LogcatLogSink.newBuilder();
        logConfigBuilder.methodOffset(7);
        logConfigBuilder.tag("OdmRepApp_Log"); // 全局 tag
        LogcatLogSink logcatConfig = logConfigBuilder.build();
        Logger.addSink(new LogFilter(logcatConfig));

        // 2.配置日志文件输出log 到文件
        // 生成的日志文件放在【根目录】/packageName/log_info 目录下
        String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar
                + context.getPackageName() + File.separatorChar + "log_info";
        // create handler for logger thread
        HandlerThread fileLoggerThread = new HandlerThread("AndroidFileLogger."
                + filesDir);
        fileLoggerThread.start();

        try {
            // 配置写日志到文件里，日志文件最大 20MB
            Class<?> cls =
                    Class.forName("app.log.HandlerLogPrinter$CsvFileHandler");

            Constructor<?> constructor = cls.getDeclaredConstructor(Looper.class, String.class, int.class);
            constructor.setAccessible(true);

            Handler fileLoggerHandler = (Handler)constructor.newInstance(fileLoggerThread.getLooper(), filesDir, 20 * 1024 * 1024);
            CsvLogSink.Builder fileConfigBuilder = CsvLogSink.newBuilder();
            fileConfigBuilder.logPrinter(new HandlerLogPrinter(fileLoggerHandler));
            CsvLogSink fileConfig = fileConfigBuilder.build();
            Logger.addSink(new UnconditionalLogPrinter(fileConfig));

        }  catch (Exception e) {
            // If any reflective step fails, only logcat logging remains, and the logger thread is
            // stopped rather than left idle.
            e.printStackTrace();
            fileLoggerThread.quit();
        }
    }
    /**
     * Logs at error level through Logger.error with a null first argument; for example,
     * logWarn("Svc", "x") logs "Svc: x".
     */
    public static void logWarn(@NonNull String tag, @NonNull String msg, @Nullable Object... args) {
        Logger.error(null, join(tag, msg),  args);
    }

    public static void logInfo(@NonNull String tag, @NonNull String msg, @Nullable Object... args) {
        Logger.debug(join(tag, msg),  args);
    }

    /**
     * Logs the tag-prefixed msg at debug level, with no argument list.
     */
    public static void formatMessage(@NonNull String tag, String msg) {
        Logger.debug(join(tag, msg));
    }

    private static String join(@NonNull String tag, String msg){
        return  tag +": " + msg;
    }

}
