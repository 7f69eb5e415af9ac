/*
 * Binding to this service always fails, because onBind throws UnsupportedOperationException for
 * every intent.
 */
package com.cydaza.outsapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NetworkMonitorService extends Service {
    public NetworkMonitorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
