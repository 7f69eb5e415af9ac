/*
 * Gives the inline open page a stateless view model, plus a static network check that
 * ESIMServiceManagerViewModel also calls.
 */
package com.huawei.esimsubscriptionsdk.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.view.activities.SimInlineCmccOpenActivity;

public class SimInlineCmccOpenViewModel extends BaseViewModel {

    private static final String TAG = "SimInlineCmccOpenViewModel";

    public SimInlineCmccOpenViewModel(SimInlineCmccOpenActivity activity){}

    public static boolean isNetworkConnected(Context context) {
        boolean isNetWorkConnected;
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing or unexpected service object counts as offline.
        if (service instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager) service;
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only mobile and Wi-Fi are checked, and either one connected is enough. For example,
            // Wi-Fi connected with mobile info null gives true; other transports are not counted.
            isNetWorkConnected = (mobileInfo != null && mobileInfo.isConnected())
                || (wifiInfo != null && wifiInfo.isConnected());
        } else {
            isNetWorkConnected = false;
        }
        Logger.debug(TAG, "isNetWorkConnected = " + isNetWorkConnected);
        return isNetWorkConnected;
    }

    @Override
    public void release() {
    }
}
