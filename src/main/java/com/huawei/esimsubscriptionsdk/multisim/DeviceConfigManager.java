/*
 * A lazily created singleton that registers itself as the only response listener on ApManager and
 * relays its byte responses to whichever ResultListener was registered last. Outgoing SimCommand
 * packets go out through the same ApManager. Only one listener is held at a time: registerCallback
 * replaces it and unregisterCallback clears it, whatever id is passed. Responses carrying a string
 * instead of bytes are dropped.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import com.huawei.esimsubscriptionsdk.callback.ResultListener;
import com.huawei.esimsubscriptionsdk.parser.HexUtil;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.cydaza.ap.ApManager;
import com.cydaza.ap.IResponseCallback;
import com.cydaza.ap.ResponseCode;

import java.util.Locale;

public class DeviceConfigManager implements IResponseCallback {
    /**
     * Created on the first getInstance call while holding lock, so concurrent first calls still
     * share one instance.
     */
    private static DeviceConfigManager instance;

    private static final Object lock = new Object();

    /**
     * A single slot: the service id passed to registerCallback is only logged, so the latest
     * registration wins.
     */
    private ResultListener callback;

    private ApManager apManager;

    private DeviceConfigManager() {
        initManager();
    }

    public static DeviceConfigManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceConfigManager();
            }
            return instance;
        }
    }

    private void initManager() {
        apManager = ApManager.getInstance();
        apManager.setListener(this);
    }

    @Override
    public void response(ResponseCode responseCode, byte[] bytes) {
        // Reading the field once means an unregister racing with this call cannot null it between
        // the check and the call.
        ResultListener listener = callback;
        if (listener != null) {
            listener.onResult(responseCode, bytes);
        }
    }

    @Override
    public void response(ResponseCode responseCode, String apInfo) {

    }

    /**
     * register Manager callback
     */
    public void registerCallback(int serviceType, ResultListener baseCallback) {
        Logger.info("HwDeviceConfigManager",
            "registerManagerCallback() serviceId:" + serviceType);
        callback = baseCallback;
    }

    /**
     * unregister callback on Api
     */
    public void unregisterCallback(int serviceId) {
        Logger.info("HwDeviceConfigManager", "unRegisterBaseResponseCallback,serviceId:" + serviceId);
        // Clears the slot even if serviceId differs from the one used to register.
        callback = null;
    }

    public void sendCommand(SimCommand simCommand) {
        // getData() must be non-null here, or the log line throws before anything is sent.
        Logger.info("HwDeviceConfigManager",
            "sendDeviceData(): Command = " + HexUtil.toHexByte(simCommand.getServiceId()).toUpperCase(
                Locale.ENGLISH) + HexUtil.toHexByte(simCommand.getCommandId()) + simCommand.getData().length);
        // With no ApManager the command is silently dropped.
        if (apManager != null) {
            apManager.call(simCommand.getPacket());
        }
    }
}
