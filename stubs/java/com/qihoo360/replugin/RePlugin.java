/*
 * Stand-in for the RePlugin plugin framework (not served by any registry): a plugin host hands
 * the plugin its context; here that is the running Application.
 */
package com.qihoo360.replugin;

import android.content.Context;

public class RePlugin {
    public static Context getPluginContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
