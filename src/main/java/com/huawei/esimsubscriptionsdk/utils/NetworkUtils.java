package com.huawei.esimsubscriptionsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Opens the system's network settings, where mobile data and SIM cards are set up.
     */
    public static void openSimSettings(Activity activity, int requestCode) {
        // The outcome returns to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
    }
}
