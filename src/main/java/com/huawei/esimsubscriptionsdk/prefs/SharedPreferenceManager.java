package com.huawei.esimsubscriptionsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.esimsubscriptionsdk.utils.Logger;

public class SharedPreferenceManager {
    /**
     * 获取SharedPreference
     * @param context 上下文
     * @param fileName 文件名
     * @param key key
     * @param strDefValue 默认值
     * @return 保存的key对应的value
     */
    public static String getStringSharedPreference(Context context, String fileName, String key,
        String strDefValue) {
        // With a null context this returns "0" rather than strDefValue, so callers cannot tell it
        // apart from a stored "0".
        String retVal = "0";
        if (context == null) {
            Logger.error(SharedPreferenceManager.class.getSimpleName(), "getStringSharedPreference context is null");
            return retVal;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
            Context.MODE_PRIVATE);
        // A missing key yields strDefValue; a present key with a non-string value makes
        // SharedPreferences throw ClassCastException.
        retVal = sharedPreferences.getString(key, strDefValue);
        return retVal;
    }

    /**
     * 保存SharedPreference
     * @param context 上下文
     * @param fileName 文本名
     * @param key key
     * @param value 保存的key对应的value
     * @return true 成功
     */
    public static boolean setBooleanSharedPreference(Context context, String fileName, String key,
        boolean value) {
        if (context == null) {
            Logger.error(SharedPreferenceManager.class.getSimpleName(), "setSharedPreference context is null");
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and reports success, unlike apply; avoid calling this on the
        // main thread.
        boolean commitOk = editor.commit();
        // On a failed commit the value may still be in the in-memory copy, but false is returned.
        if (!commitOk) {
            Logger.error(SharedPreferenceManager.class.getSimpleName(), "setSharedPreference fail. ");
            return false;
        }
        return true;
    }

    /**
     * 获取SharedPreference
     * @param context 上下文
     * @param fileName 文本名
     * @param key key
     * @param defValue 默认值
     * @return 保存的key对应的value
     */
    public static boolean getBooleanSharedPreference(Context context, String fileName, String key,
        boolean defValue) {
        if (context == null) {
            Logger.error(SharedPreferenceManager.class.getSimpleName(), "getBooleanSharedPreference context is null");
            // A null context returns false regardless of defValue.
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
            Context.MODE_PRIVATE);
        // A key stored with another type throws ClassCastException instead of giving the default.
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 保存SharedPreference
     * @param context 上下文
     * @param fileName 文本名
     * @param key key
     * @param value 保存的key对应的value
     * @return true 成功
     */
    public static boolean setStringSharedPreference(Context context, String fileName, String key,
        String value) {
        if (context == null) {
            Logger.error(SharedPreferenceManager.class.getSimpleName(), "setSharedPreference context is null");
            return false;
       }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // Synchronous commit, so the boolean result reflects whether the write reached disk.
        boolean commitOk = editor.commit();
        if (!commitOk) {
            Logger.error(SharedPreferenceManager.class.getSimpleName(), "setSharedPreference fail. ");
            return false;
        }
        return true;
    }

}
