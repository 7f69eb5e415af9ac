/*
 * Thin static helpers read and write string and int values in one private SharedPreferences file,
 * fetching it from the context on each call.
 */
package app.ota.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * Every accessor uses this one file in private mode, so all keys share one namespace.
     */
    private static String prefsName = "otaSDKPreferences";

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getStringOrDefault(context, key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage, so the caller
        // gets a success flag but the calling thread blocks.
        return editor.commit();
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // If the key holds a non-int value, getInt throws ClassCastException instead of returning
        // the default.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }
}
