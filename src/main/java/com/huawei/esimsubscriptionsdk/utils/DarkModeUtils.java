package com.huawei.esimsubscriptionsdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class DarkModeUtils {
    /**
     * Bound to the main looper when the class loads, so posted work runs on the UI thread
     * whichever thread posts it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DarkModeUtils() {
    }

    /**
     * A handler on the main thread, for work that must follow the current layout pass.
     */
    public static Handler getHandler() {
        return HANDLER;
    }
}
