package com.huawei.esimsubscriptionsdk;

import android.content.Context;

import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;

/**
 * Process-wide singleton that holds the context it was first created with.
 */
public class HwESIMSubscriptionManager {
    private static HwESIMSubscriptionManager sInstance;
    private Context mContext;

    private HwESIMSubscriptionManager(Context context) {
        this.mContext = context;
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
        // Only the application context is passed, so the manager never keeps a caller's activity.
        MultiSimManager.getInstance(context.getApplicationContext());
    }

    /**
     * After release, mContext is null, and calling release again throws a NullPointerException
     * because the cached instance stays in place.
     */
    public void release() {
        MultiSimManager.getInstance(mContext.getApplicationContext()).onDestroy2();
        mContext = null;
    }
}
