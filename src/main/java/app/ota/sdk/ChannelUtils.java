/*
 * Static getters report the channel, package name, platform version, app version and app id of the
 * running app. A null context or a failed lookup gives "unknown", except for the platform version.
 * The provider set through setAppInfoProvider is static state. The channel and app id getters
 * consult it only when the system property lookup returns "unknown". The platform version getter
 * reads it directly.
 */
package app.ota.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import app.update.api.AppInfoProvider;

public class ChannelUtils {
    /**
     * Shared by all callers. Until setAppInfoProvider is called, the getters that fall back to the
     * provider return "unknown".
     */
    private static AppInfoProvider provider;

    public static void setAppInfoProvider(AppInfoProvider provider) {
        ChannelUtils.provider = provider;
    }

    // A system property overrides the value supplied by the provider.
    public static String getChannelId(Context context) {
        if (context == null) {
            return "unknown";
        }
        context.getPackageName();
        try {
            String value = SystemProperties.get("ro.redstone.channelid", "unknown");
            // The default "unknown" also serves as the not-set marker, so the provider is asked
            // only when the lookup returns "unknown"; with no provider the answer stays "unknown".
            return value.equals("unknown") ? (provider != null ? provider.getChannelId() : "unknown") : value;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "unknown";
    }

    public static String getPlatformVersion(Context context) {
        if (context == null) {
            // A null context gives "A1.0" here, while a non-null context with no provider gives
            // "unknown".
            return "A1.0";
        }
        context.getPackageName();
        return provider != null ? provider.getPlatformVersion() : "unknown";
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "unknown";
        }
        try {
            // Flags 0 asks for the basic package info of this app, and versionName comes from its
            // manifest.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi != null ? pi.versionName : "unknown";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    // A system property overrides the value supplied by the provider.
    public static String getAppId(Context context) {
        if (context == null) {
            return "unknown";
        }
        try {
            String appId = SystemProperties.get("ro.redstone.appid", "unknown");
            return appId.equals("unknown") ? (provider != null ? provider.getAppId() : "unknown") : appId;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }
}
