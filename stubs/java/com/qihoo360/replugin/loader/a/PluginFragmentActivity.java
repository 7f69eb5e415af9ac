/*
 * Stand-in for the RePlugin plugin framework's activity base (not served by any registry): a
 * plain Activity, as the plugin's screens use only the Activity API.
 */
package com.qihoo360.replugin.loader.a;

public class PluginFragmentActivity extends android.app.Activity {
}
