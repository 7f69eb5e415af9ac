/*
 * Shows the crash toast: prepares a looper, logs the tip, shows a long toast with
 * CrashHandler.appContext, then loops.
 */
package com.cydaza.outsapp.utils;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

class ToastCrashThread extends Thread {
final CrashHandler owner;

ToastCrashThread(CrashHandler owner) {
        this.owner = owner;
        }


@Override
public void run() {
    // Toast needs a looper on the calling thread; Looper.loop() does not return here, so the
    // thread keeps running.
    Looper.prepare();

    String tip = "很抱歉,程序出现异常,正在收集日志，即将退出";
    Log.e("filesDir", tip);
    Toast.makeText(CrashHandler.appContext, tip, Toast.LENGTH_LONG).show();

    Looper.loop();

}
}
