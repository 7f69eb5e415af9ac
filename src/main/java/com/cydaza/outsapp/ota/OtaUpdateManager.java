/*
 * Singleton hub that fans update-library events out to registered OtaListener objects.
 * setConfigProvider hands OtaAgent the three relay objects plus the server, app and device info
 * providers. The relays then read the package-visible listeners Vector and call every listener in
 * order. addListener and removeListener are synchronized. They count a listener as present when it
 * is the same object as one already held, or equal to it.
 */
package com.cydaza.outsapp.ota;

import android.content.Context;
import android.util.Log;

import app.update.api.CheckCallback;
import app.update.api.DownloadListener;
import app.update.api.ReportListener;

import com.quatelix.ota.main.OtaAgent;

import java.util.Vector;

public final class OtaUpdateManager {
    private static final String TAG = "OtaUpdateManager";
    private static OtaUpdateManager instance = new OtaUpdateManager();
    /**
     * Package-visible so that the three relay classes can iterate it directly.
     */
    Vector<OtaListener> listeners = new Vector<>(1);
    private OtaConfigProvider configProvider = null;
    private boolean initialized = false;

    private OtaUpdateManager() {

    }

    public static OtaUpdateManager getInstance() {
        return instance;
    }

    public synchronized void removeListener(OtaListener listener){
        if (listener == null){
            return;
        }
        // remove drops the first equal entry, and the backward loop then removes any further
        // matches. Going from the end keeps each removal from shifting indexes that are still to
        // be visited.
        listeners.remove(listener);
        for (int i = listeners.size() - 1; i >= 0;i--){
            if (listener == listeners.get(i) || listener.equals(listeners.get(i))){
                listeners.remove(i);
            }
        }
        Log.d(TAG,"unregister "+listener.getClass()+"  size === "+listeners.size());
        for (int i = 0; i < listeners.size(); i++) {
            Log.d(TAG,"unregister "+listeners.get(i).getClass() + "  === " +i);
        }
    }

    public synchronized void init(Context context) {

        // Repeat calls return at once; the method only records that it has run.
        if (initialized)
            return;

        initialized = true;



    }

    /**
     * Instance initializers, so the relays exist as soon as the singleton is built, each holding
     * this manager.
     */
    DownloadListener stateCallback = new OtaStateRelay(this);
    ReportListener progressCallback = new OtaProgressRelay(this);
    CheckCallback downloadCallback = new OtaDownloadRelay(this);


    /**
     * The same provider object serves as both server config and device info provider, while a new
     * OtaAppInfo supplies the app details.
     */
    public void setConfigProvider(OtaConfigProvider provider) {
        configProvider = provider;
        OtaAgent.getInstance().setCheckCallback(downloadCallback);
        OtaAgent.getInstance().setDownloadListener(stateCallback);
        OtaAgent.getInstance().setReportListener(progressCallback);
        OtaAgent.getInstance().setServerConfig(configProvider);
        OtaAgent.getInstance().setAppInfoProvider(new OtaConfigProvider.OtaAppInfo());
        OtaAgent.getInstance().setDeviceInfoProvider(configProvider);
    }

    /*
     * 不支持多次注册。
     * 同一个obj注册多次，需要合并为一个obj
     */
    public synchronized void addListener(OtaListener listener) {
        if (listener == null) return;

        int existingIndex = -1;
        for (int j = 0; j < listeners.size(); j++) {
            if (listener == listeners.get(j) || listener.equals(listeners.get(j))){
                existingIndex = j;
                break;
            }
        }

        // An equal listener keeps its slot; e.g. with [A, B] and a new B2 equal to B, the list
        // becomes [A, B2] rather than [A, B, B2].
        if (existingIndex != -1) {
            listeners.set(existingIndex, listener);
        } else {
            listeners.add(listener);
        }

        Log.d(TAG, "register " + listener.getClass() + "  size === " + listeners.size());
        for (int i = 0; i < listeners.size(); i++) {
            Log.d(TAG, "register " + listeners.get(i).getClass() + "  === " + i);
        }
    }
}
