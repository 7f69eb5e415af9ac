/*
 * Handles uncaught exceptions for the whole process. install records the previous default handler
 * and the app context, then installs the singleton. On a crash it starts a toast thread and writes
 * a trace file with the time, thread name, app and device details and the stack trace. It then
 * waits three seconds and passes the exception to the previous handler. install must run before
 * any crash, since appContext is null until then and both the toast and the log path use it.
 */
package com.cydaza.outsapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static so that ToastCrashThread can read it directly for its toast.
     */
    static Context appContext;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    //静态内部类单例
    public static CrashHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 基本信息
     */
    private String buildDeviceInfo() throws PackageManager.NameNotFoundException {
        StringBuilder  sb  = new StringBuilder();
        // getPackageInfo throws NameNotFoundException if the package is not found. saveCrashLog
        // catches it, leaving a file with only the time and thread lines.
        PackageManager pm          = appContext.getPackageManager();
        String         packageName = appContext.getPackageName();
        PackageInfo    pi          = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        // APP Version
        sb.append("APP Version :")
                .append(pi.versionName)
                .append('_');
        // getLongVersionCode exists from API 28 (P); older releases use the int versionCode field.
        // For example, versionName "1.2" with code 12 gives "APP Version :1.2_12".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sb.append(pi.getLongVersionCode());
        } else {
            sb.append(pi.versionCode);
        }
        sb.append('\n');

        sb.append("OS version :")
                .append(Build.VERSION.RELEASE)
                .append("_")
                .append(Build.VERSION.SDK_INT)
                .append('\n');
        sb.append("Vendor : ")
                .append(Build.MANUFACTURER)
                .append('\n');
        sb.append("Model : ")
                .append(Build.MODEL)
                .append('\n');

        return sb.toString();
    }


    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable ex) {
        Log.e("filesDir", "uncaughtException +++++++++++++++++++++++++++++++++++++ ");

        try {
            // The toast runs on its own thread with its own looper, since the crashing thread
            // cannot return to its message loop.
            new ToastCrashThread(this).start();

            saveCrashLog(ex, t);
            //save crash log

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 睡眠3秒等待完全保存日志或者退出app
            try {
                // The pause gives the toast and the file write time to finish before control
                // passes to the previous handler.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("filesDir", "error : ", e);
            }

            // With no previous handler, the exception ends here after logging and the delay.
            if(defaultHandler != null){
                defaultHandler.uncaughtException(t,ex);
            }
        }
    }


    public void install(@NonNull Context context) {
        // Read before setDefaultUncaughtExceptionHandler. Reading it afterwards would return this
        // handler, and uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context;

    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    /**
     * @return prints trace log file
     */
    private File saveCrashLog(Throwable ex, Thread thread) {
        String  time     = dateFormat.format(new Date());
        // Resolves to <external storage root>/<packageName>/crash_info. The mkdirs result is
        // ignored; if the folder is missing, FileWriter throws an IOException, which is caught
        // below.
        String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar
                + appContext.getPackageName() + File.separatorChar
                + "crash_info";
        // 文件夹
        File dir = new File(filesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 文件
        File   file   = new File(dir, time + ".trace");
        PrintWriter writer = null;
        try {
            //文件路径
            writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            writer.println(time);
            writer.println("thread : " + thread.getName());
            //获取基本信息
            writer.println(buildDeviceInfo());

            ex.printStackTrace(writer);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // writer is null only if opening the file failed; otherwise closing writes the
            // buffered text out.
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
        // The File is returned even when nothing could be written to it.
        return file;
    }

    private static class SingletonHolder{
        public static final CrashHandler INSTANCE = new CrashHandler();
    }
}
