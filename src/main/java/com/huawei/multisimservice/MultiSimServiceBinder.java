/*
 * Server-side implementation of the multi-SIM interface. It forwards each incoming call either to
 * the owning service or to the multi-SIM manager obtained from the service's plugin context. The
 * registered callback is stored on the service object itself, so there is one slot shared with the
 * service. A new registration replaces any previous client.
 */
package com.huawei.multisimservice;

import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.multisimservice.model.IOpenMultiSimCallback2;

class MultiSimServiceBinder extends IOpenMultiSim2.Stub {
    private static final String TAG = "MyMultiSimService";
    final MultiSimService service;

    MultiSimServiceBinder(MultiSimService multiSimService) {
        this.service = multiSimService;
    }

    @Override
    public void unRegisterCallback(IOpenMultiSimCallback2 callback) {
        Logger.info(TAG, "unRegisterCallback");
        // The slot is cleared whichever callback is passed in; the manager is then told to drop
        // that same callback.
        this.service.callback = null;
        MultiSimManager.getInstance(Utils.getPluginContext(this.service)).unregisterOpenCallback(callback);
    }

    @Override
    public void registerCallback(IOpenMultiSimCallback2 callback) {
        Logger.info(TAG, "registerCallback");
        this.service.callback = callback;
    }

    @Override
    public void getAttachedDeviceMultiSimInfo() {
        Logger.info(TAG, "getAttachedDeviceMultiSimInfo");
        // The manager's busy flag is reset before the service gathers the device information.
        MultiSimManager.getInstance(Utils.getPluginContext(this.service)).setBusy(false);
        this.service.getAttachedDeviceMultiSimInfo();
    }

    @Override
    public void downloadESimProfileAndPhonenumber(String smdpServerAddress, String activationCode, String eid, String phoneNumber) {
        MultiSimManager hwMultiSimManager = MultiSimManager.getInstance(Utils.getPluginContext(this.service));
        if (hwMultiSimManager == null) {
            Logger.error(TAG, "downloadESimProfileAndPhonenumber get hwMultiSimManager is null");
            return;
        }
        Logger.logWithValue(TAG, "get phoneNumber from remote is ", phoneNumber);
        hwMultiSimManager.startEsimDownload(smdpServerAddress, activationCode, eid, phoneNumber);
    }
}
