package com.huawei.esimsubscriptionsdk;

import android.content.Context;

import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;

/**
 * Process-wide singleton that holds the application context of its first caller.
 */
public class HwESIMSubscriptionManager {
    private static HwESIMSubscriptionManager sInstance;
    private Context mContext;

    private HwESIMSubscriptionManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Not synchronized, so two threads racing on the first call can each build an instance. Later
     * calls ignore their context argument.
     */
    public static HwESIMSubscriptionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HwESIMSubscriptionManager(context);
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is passed and kept, so the manager never keeps a caller's
        // activity.
        this.mContext = context.getApplicationContext();
        MultiSimManager.getInstance(context.getApplicationContext());
    }

    /**
     * After release, mContext is null until init is called again; calling release again before that
     * throws a NullPointerException because the cached instance stays in place.
     */
    public void release() {
        MultiSimManager.getInstance(mContext.getApplicationContext()).onDestroy();
        mContext = null;
    }
}
