/*
 * Finishes the main-SIM lookup that reports device info. A successful MainMultiSimDeviceInfo
 * updates the manager's IMSI, stores a hash of it in preferences and sets the phone number. When
 * the reported MSISDN is empty, the number is looked up by IMSI instead. The device info captured
 * at construction is then always reported.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.prefs.SharedPreferenceManager;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.SensitiveUtils;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;

class MultiSimDeviceInfoCallback implements ResponseListener {
    final MultiSimManager manager;

    final MultiSimDeviceInfo deviceInfo;

    MultiSimDeviceInfoCallback(MultiSimManager manager, MultiSimDeviceInfo multiSimDeviceInfo) {
        this.manager = manager;
        this.deviceInfo = multiSimDeviceInfo;
    }

    @Override
    public void onResponse(int errorCode, Object data) {
        // Only a successful MainMultiSimDeviceInfo updates the IMSI and number; in every case the
        // flow continues below with whatever IMSI is already held.
        if(errorCode == 0 && data instanceof MainMultiSimDeviceInfo) {
            MainMultiSimDeviceInfo mainSimInfo = (MainMultiSimDeviceInfo) data;
            Logger.debug("HwMultiSimMgr", "multiSimDeviceInfo: ", mainSimInfo.toString());
            manager.simImsi = mainSimInfo.getImsi();
            // The IMSI is stored as a SHA-256 digest in preferences rather than as plain text.
            SharedPreferenceManager.setStringSharedPreference(manager.context.getApplicationContext(),
                    "share_preference_esim_accode",
                    "imsi", SensitiveUtils.hash(manager.simImsi));
            // phoneNumber is static on MultiSimManager, so this value is visible to every manager
            // instance.
            MultiSimManager.phoneNumber = mainSimInfo.getMsisdn();
            if (TextUtils.isEmpty(MultiSimManager.phoneNumber)) {
                // The lookup uses the IMSI just received.
                MultiSimManager.phoneNumber = MultiSimUtils.getSimNumberFromDb(
                        manager.context.getApplicationContext(), manager.simImsi);
            }
        }

        // Reports the object passed to the constructor, not the response data.
        manager.reportDeviceInfo(deviceInfo);
    }
}
