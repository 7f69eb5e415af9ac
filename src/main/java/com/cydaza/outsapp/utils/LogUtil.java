package com.cydaza.outsapp.utils;

import a.c.a.m;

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
        m.a_2 logConfigBuilder = m.a();
        // The builder calls use the logging library's own settings; "OdmRepApp_Log" is the global
        // tag.
        logConfigBuilder.a(7);
        logConfigBuilder.a("OdmRepApp_Log"); // 全局 tag
        m logcatConfig = logConfigBuilder.a();
        a.c.a.j.a(new LogFilter(logcatConfig));

        // 2.配置日志文件输出log 到文件
        // 生成的日志文件放在【根目录】/packageName/log_info 目录下
        String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar
                + context.getPackageName() + File.separatorChar + "log_info";
        // create handler for logger thread
        HandlerThread fileLoggerThread = new HandlerThread("AndroidFileLogger."
                + filesDir);
        // The file-logger thread is started before reflection so its Looper exists; it is quit if
        // the setup fails.
        fileLoggerThread.start();

        try {
            // 配置写日志到文件里，日志文件最大 20MB
            Class<?> cls =
                    Class.forName("a.c.a.e$a");

            // The constructor takes a looper, a folder and a size limit of 20 * 1024 * 1024 =
            // 20971520 bytes, and is not public, hence setAccessible.
            Constructor<?> constructor = cls.getDeclaredConstructor(Looper.class, String.class, int.class);
            constructor.setAccessible(true);

            Handler fileLoggerHandler = (Handler)constructor.newInstance(fileLoggerThread.getLooper(), filesDir, 20 * 1024 * 1024);
            a.c.a.c_2.a_2 fileConfigBuilder = a.c.a.c_2.a();
            fileConfigBuilder.a(new a.c.a.e(fileLoggerHandler));
            a.c.a.c_2 fileConfig = fileConfigBuilder.a();
            a.c.a.j.a(new a.c.a.d(fileConfig));

        }  catch (Exception e) {
            e.printStackTrace();
            fileLoggerThread.quit();
        }
    }
    public static void logWarn(@NonNull String tag, @NonNull String msg, @Nullable Object... args) {
        // Passes null as the first argument and then the formatted message, unlike logInfo.
        a.c.a.j.a(null, formatMessage(tag, msg),  args);
    }

    public static void logInfo(@NonNull String tag, @NonNull String msg, @Nullable Object... args) {
        a.c.a.j.a(formatMessage(tag, msg),  args);
    }

    private static String formatMessage(@NonNull String tag, String msg){
        // Joins tag and message as "tag: msg".
        return  tag +": " + msg;
    }

}
