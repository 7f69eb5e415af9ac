package com.huawei.multisimservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.multisimservice.model.IOpenMultiSimCallback2;

/**
 * The service operator apps bind to open an eSIM on the device: they register a callback, ask
 * for the device's eSIM information, then hand over the activation code.
 */
public class MultiSimService extends Service {
    IOpenMultiSimCallback2 callback;

    @Override
    public IBinder onBind(Intent intent) {
        return new MultiSimServiceBinder(this);
    }

    /**
     * Queries the device for the calling app; the answer goes to its callback.
     */
    void getAttachedDeviceMultiSimInfo() {
        MultiSimManager manager = MultiSimManager.getInstance(Utils.getPluginContext(this));
        // The callback is registered before the query, since querySimInfo() sends its answer
        // there.
        manager.registerOpenCallback(callback);
        // Binder.getCallingUid() names the calling app only while this runs inside its binder
        // call. From any other thread it gives this process's own uid.
        manager.setProviderApp(getPackageManager().getNameForUid(Binder.getCallingUid()));
        manager.querySimInfo();
    }
}
