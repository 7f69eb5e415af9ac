package com.huawei.esimsubscriptionsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Utility class
 *
 */
public class Utils {
    static {
        // Looking up the charset once at class load fails early, before any method runs, if the
        // platform lacks UTF-8.
        Charset.forName("UTF-8");
    }

    private static final String TAG = "Utils";

    /**
     * Minimum gap between two accepted clicks, measured on the elapsed-realtime clock.
     */
    private static final long THRESHHOLD_TIME_MILLISECOND = 500L;

    /**
     * Shared by every caller of isFastClick, so a click on one control can block a click on
     * another within the window.
     */
    private static long lastClickTime = 0L;

    /**
     * check if input packageName is installed on device
     *
     * @param context context
     * @param packageName packageName to check
     * @return true for installed, false for not
     */
    public static boolean isApplicationInstalled(@NonNull Context context, String packageName) {
        // Null or empty names are reported as not installed without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package ends here and falls through to false; it is logged, not rethrown.
            Logger.error(TAG, "isApplicationInstalled exception " + e);
        }
        return false;
    }

    /**
     * check if it's oversea version
     *
     * @return true for overseas
     */
    public static boolean isOverseas() {
        // Any default locale whose country is not CN, including one with no country at all, counts
        // as overseas.
        return !Locale.getDefault().getCountry().equalsIgnoreCase("CN");
    }

    /**
     * Method for obtaining the height of the status bar
     *
     * @param context the {@link Context}
     * @return the height
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            Logger.error(TAG, "getStatusBarHeight null");
            return 0;
        }

        int statusBarHeight = 0;
        try {
            // The internal dimen class is read by reflection; any of the caught failures leaves
            // the height at 0 for the fallback below.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field =  dimenClass.getField("status_bar_height");
            // The field holds a resource id, which is then turned into pixels for the current
            // display.
            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (ClassNotFoundException | IllegalAccessException |
            NoSuchFieldException | InstantiationException e) {
            Logger.error(TAG, "Exception, e=" + e.getMessage());
        }

        // Obtain it again from the resource when the reflection result is 0.
        if (statusBarHeight == 0) {
            // The fallback looks up the dimen by name in the package shown; if it is not found the
            // lookup yields 0.
            Resources resources = context.getResources();
            statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier(
                    "status_bar_height", "dimen", "com.cydaza.outsapp"));
        }
        return statusBarHeight;
    }

    /**
     * check is large font or not
     *
     * @param context the {@link Context}
     * @return the result
     */
    public static boolean isLargeFont(Context context) {
        if (context == null) {
            return false;
        }
        float fontScale = getFontScale(context);
        // For example, a scale of 1.75 or more counts as large, while 1.5 does not.
        return fontScale >= 1.75f;
    }

    /**
     * get plugin application for resource searching, if null, return the application context of input context.
     * @param context Context
     * @return Plugin Application or application context
     */
    public static Context getPluginContext(Context context) {
        // The plugin context takes precedence; the context argument is only used when no plugin
        // context exists.
        Context pluginContext = RePlugin.getPluginContext();
        if (pluginContext != null) {
            return pluginContext;
        }
        if (context == null) {
            Logger.error(TAG, "context is null");
            // Returns null here, so callers must handle a null result.
            return context;
        }
        return context.getApplicationContext();
    }

    /**
     * check if two clicks are too fast
     *
     * @return is too fast
     */
    public static boolean isFastClick() {
        // The elapsed-realtime clock keeps counting through sleep and is not moved by wall-clock
        // changes.
        long nowTime = SystemClock.elapsedRealtime();
        boolean isFastClick = false;
        if ((nowTime - Utils.lastClickTime) < Utils.THRESHHOLD_TIME_MILLISECOND) {
            isFastClick = true;
        } else {
            // The timestamp only advances on accepted clicks, so a burst of quick taps is measured
            // from the first accepted one.
            Utils.lastClickTime = nowTime;
        }
        Logger.debug(TAG, "isFastClick = " + isFastClick);
        return isFastClick;
    }

    /**
     * Method for obtaining the scaling ratio of text as designated by the user
     *
     * @param context the {@link Context}
     * @return 1.0 default
     */
    public static float getFontScale(final Context context) {
        if (context == null) {
            return 1.0f;
        }
        return context.getResources().getConfiguration().fontScale;
    }
}
