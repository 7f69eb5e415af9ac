/*
 * Supplies device details for update requests from one process-wide provider, returning "unknown"
 * for each field when none is set. The UDID and locale come from the passed context instead, and
 * the cell and network parts of the location are fixed strings.
 */
package com.quatelix.ota.main;

import android.content.Context;

import app.update.api.DeviceInfoProvider;
import udid.UdidManager;

import java.util.Locale;

/**
 * classApi
 * class_name:DeviceInfo
 * package:com.quatelix.ota.main
 * class description:
 * device info
 */
public class DeviceInfo {
    /**
     * Static, so one provider serves every caller; the agent's setDeviceInfoProvider sets it.
     */
    private static DeviceInfoProvider provider = null;

    public static void setProvider(DeviceInfoProvider provider) {
        DeviceInfo.provider = provider;
    }

    public static String getCarrier() {
        return null == provider ? "unknown" : provider.getCarrier();
    }

    public static String getDeviceId() {
        return null == provider ? "unknown" : provider.getDeviceId();
    }

    public static String getFirmwareVersion() {
        return null == provider ? "unknown" : provider.getFirmwareVersion();
    }

    public static String getManufacturer() {
        return null == provider ? "unknown" : provider.getManufacturer();
    }

    public static String getModel() {
        return null == provider ? "unknown" : provider.getModel();
    }

    public static String getSystemVersion() {
        return null == provider ? "unknown" : provider.getSystemVersion();
    }

    public static String getBuildTime() {
        return null == provider ? "unknown" : provider.getBuildTime();
    }

    public static String getUdid(Context context) {
        if (null == context) {
            return "unknown";
        }

        return UdidManager.getUdid(context);
    }

    public static String getLocale(Context context) {
        if (null == context) {
            return "unknown";
        }

        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country with a hyphen, so English for the US yields "en-US"; a locale
        // with no country leaves a trailing hyphen such as "en-".
        return (locale.getLanguage() + "-" + locale.getCountry());
    }

    public static String getLocationInfo(Context context) {
        // Always yields "-1,-1,00,0,0", since both parts return constants.
        return (getCellInfo(context) + "," + getNetworkInfo(context));
    }

    public static String getCellInfo(Context context) {
        return "-1,-1,00";
    }

    public static String getNetworkInfo(Context context) {
        return "0,0";
    }
}
