/*
 * Sends eSIM commands to a paired device and routes its replies back to caller listeners. Outbound
 * methods register listeners in the static map under a command id, send the command through
 * MultiSimCommandSender and post a delayed handler message. onResult picks a process method by the
 * reply's second byte; that method cancels the matching pending messages, parses the TLV payload,
 * and then fires and clears the listeners for one or more command ids. deviceStatus (0 connected,
 * 1 not) is updated by replies and socket events, and while disconnected, SIM info queries and
 * downloads wait up to three times for 5 s each. Device info reported to the open callback may be
 * cached, and the receivers and a provider app change switch that cache off.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.device.datatypes.TlvException;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.callback.ResultListener;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.model.ValueHolder;
import com.huawei.esimsubscriptionsdk.parser.HexUtil;
import com.huawei.esimsubscriptionsdk.prefs.SharedPreferenceManager;
import com.huawei.esimsubscriptionsdk.util.MultiSimUtils;
import com.huawei.esimsubscriptionsdk.utils.CryptoUtil;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.SensitiveUtils;
import com.huawei.esimsubscriptionsdk.utils.Utils;
import com.huawei.esimsubscriptionsdk.view.activities.ESIMOpenResultActivity;
import com.huawei.multisimservice.model.IOpenMultiSimCallback2;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;
import com.huawei.multisimservice.model.SimInfo;
import com.cydaza.ap.ApManager;
import com.cydaza.ap.ResponseCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSimManager implements ResultListener {
    private static final String HW_MULTI_SIM_MANAGER = "HwMultiSimMgr";
    /**
     * 150000 ms (2.5 min) is the delay for messages 1 and 3, which are posted after an open-eSIM
     * or confirm-code step succeeds and the next reply is awaited.
     */
    private static final int MULTI_SIM_CONF_QUERY_TIMEOUT_MS = 150000;
    /**
     * 120000 ms (2 min) is the delay for messages 0, 8 and 9, which are posted when an open or
     * remove command is sent and when the remove set step succeeds.
     */
    private static final int MULTI_SIM_COMMAND_TIMEOUT_MS = 120000;

    /**
     * Static, so pending listeners outlive any one instance until onDestroy clears them. Keyed by
     * command id; each list is emptied after one dispatch.
     */
    private static Map<Integer, List<ResponseListener>> callbackMap = new HashMap<>(16);

    /**
     * Singleton created under lock in getInstance and set back to null by onDestroy.
     */
    private static MultiSimManager instance;

    /**
     * Guards instance and the listeners list; callbackMap is locked on its own monitor instead.
     */
    private static final Object lock = new Object();

    /**
     * Stored with any leading +86 or 86 removed, and compared with sessionPhoneNumber when the
     * result activity picks its status.
     */
    static String phoneNumber;

    Context context;
    Handler handler;
    private String activationCode;
    private AccessoryStatusReceiver accessoryReceiver;
    /**
     * Starts true, so the first accessory broadcast reporting plugged does not disable the cache.
     */
    private boolean accessoryPlugged = true;
    private boolean busy = false;
    /**
     * Last info passed to reportDeviceInfo, which querySimInfo replays while useCache is true.
     */
    private MultiSimDeviceInfo cachedDeviceInfo = null;
    private DefaultDataChangedReceiver defaultDataReceiver;
    /**
     * 0 means connected and 1 means not; it starts at 1 and is also the code that
     * processConnectionStatus passes to every status listener.
     */
    private int deviceStatus = 1;

    /**
     * EID from the last device report; goToDownloadActivity compares it case-insensitively with
     * the EID it receives.
     */
    private String eid = null;

    private boolean downloading = false;
    /**
     * Set true only after a successful report carrying an EID; the two receivers, a provider app
     * change, and one replay each set it back to false.
     */
    private boolean useCache = false;

    /**
     * Status listeners told of every connection change in processConnectionStatus, kept apart from
     * the per-command lists.
     */
    private List<ResponseListener> listeners = new ArrayList<>(16);

    private IOpenMultiSimCallback2 openCallback = null;
    /**
     * Shared by querySimInfo and retryDownloadProfile, so waits spent by one count against the
     * other; only registerOpenCallback and startEsimDownload reset it.
     */
    private int queryRetryCount = 0;
    /**
     * Number given to startEsimDownload, reused when a download is retried or resumed after the
     * socket connects.
     */
    private String sessionPhoneNumber = null;
    private MainMultiSimDeviceInfo simInfo = new MainMultiSimDeviceInfo();
    private DeviceConfigManager deviceConfigManager;
    /**
     * Read by goToDownloadActivity for the operator IMSI check and passed to the activity as an
     * extra.
     */
    String simImsi = null;
    private String providerApp = "";

    /**
     * The context is kept only if non-null, and getInstance uses only the one from its first call
     * after start or onDestroy.
     * If DeviceConfigManager is missing, setup stops early: no reply callback and no receivers are
     * registered.
     */
    private MultiSimManager(Context context) {
        // Bound to the main looper, so every delayed message posted by this class is handled on
        // the main thread.
        this.handler = new MultiSimMessageHandler(this, Looper.getMainLooper());
        if (context != null) {
            this.context = context;
        }
        this.deviceConfigManager = DeviceConfigManager.getInstance();
        if (this.deviceConfigManager == null) {
            Logger.warn(HW_MULTI_SIM_MANAGER, "mHwDeviceConfigManager is null");
            return;
        }
        // Registers for device replies under id 29. onDestroy unregisters the same id.
        this.deviceConfigManager.registerCallback(29, this);
        // Both receivers are registered only when a context was given; onDestroy checks the same
        // two conditions before unregistering.
        if (accessoryReceiver == null && this.context != null) {
            accessoryReceiver = new AccessoryStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.intent.action.ACCESSORY_STATUS_CHAGNED");
            this.context.registerReceiver(accessoryReceiver, intentFilter);
            Logger.info(HW_MULTI_SIM_MANAGER, "register receiver.");
        }
        registerDefaultDataReceiver();
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the map typed as Object purely to serve as the monitor that addCommandCallback,
     * dispatchCallbacks and onDestroy lock.
     */
    private static Object getCallbackMap() {
        return callbackMap;
    }

    /**
     * Registers at most once per instance, and not at all without a context.
     */
    private void registerDefaultDataReceiver() {
        if (this.defaultDataReceiver == null && this.context != null) {
            this.defaultDataReceiver = new DefaultDataChangedReceiver();
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");

            this.context.registerReceiver(this.defaultDataReceiver, intentFilter);
            Logger.info(HW_MULTI_SIM_MANAGER, "register DefaultDataChanged receiver.");
        }
    }

    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Clears the static callback map as well, so pending commands from every caller are dropped
     * without being answered. The instance is dropped too, so the next getInstance builds and
     * registers a new one.
     */
    public void onDestroy() {
        Logger.info(HW_MULTI_SIM_MANAGER, "onDestroy()");
        this.deviceConfigManager.unregisterCallback(29);
        // Pending lists are dropped without calling their listeners, so callers waiting on a reply
        // get no answer.
        synchronized (getCallbackMap()) {
            callbackMap.clear();
        }
        // Cleared under lock so getInstance, which tests instance under the same lock, sees null
        // and builds a new manager.
        synchronized (lock) {
            this.listeners.clear();
            instance = null;
        }
        if (this.accessoryReceiver != null && this.context != null) {
            this.context.unregisterReceiver(this.accessoryReceiver);
            Logger.info(HW_MULTI_SIM_MANAGER, "unregisterReceiver mReceiver");
        }
        if (this.defaultDataReceiver != null && this.context != null) {
            this.context.unregisterReceiver(this.defaultDataReceiver);
            Logger.info(HW_MULTI_SIM_MANAGER, "unregisterReceiver mDefaultDataChangedReceiver");
        }
        Logger.info(HW_MULTI_SIM_MANAGER, "onDestroy() complete");
    }

    /**
     * Turns the socket off and marks the device disconnected, but, unlike processConnectionStatus
     * for a lost socket, leaves pending messages and command listeners in place.
     */
    public void setDeviceDisconnected() {
        Logger.error(HW_MULTI_SIM_MANAGER, "setDeviceDisConnect");
        ApManager.getInstance().useSocket(false);
        this.deviceStatus = 1;
    }

    /**
     * Posts message 6 (40 s) and registers the listener before sending, so a reply that arrives
     * right after the send finds its listener under id 6.
     */
    private void sendSimInfoQuery(ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "sendSimInfoQueryCmd " + listener);
        sendDelayedMessage(6, 40000);
        addCommandCallback(6, listener);
        MultiSimCommandSender.sendSimInfoQuery(buildAuthToken());
    }

    /**
     * Encrypts "systemTime=" plus the current time in whole seconds with the derived key; for
     * example 12345678 ms gives "systemTime=12345".
     */
    private String buildAuthToken() {
        return CryptoUtil.encrypt("systemTime=" + (System.currentTimeMillis() / 1000), buildSecretKey(this.context));
    }

    /**
     * Reports -2 when the device is disconnected and 0 otherwise, both through
     * reportDeviceInfoWithCode to the open callback.
     */
    final void onSimInfoQueryTimeout() {
        if (!isDeviceConnected()) {
            Logger.info(HW_MULTI_SIM_MANAGER, "simInfoQueryTimeout device not connect report not connect");
            reportDeviceInfoWithCode(-2);
        } else {
            Logger.warn(HW_MULTI_SIM_MANAGER, "simInfoQueryTimeout device timeout unknown error");
            reportDeviceInfoWithCode(0);
        }
    }

    public void querySimInfo() {
        Logger.info(HW_MULTI_SIM_MANAGER, "simInfoQuery " + this.queryRetryCount);
        // Once three waits have been spent it queries anyway, and querySimInfoFromDevice then
        // reports -2 if the device is still disconnected.
        if (isDeviceConnected() || this.queryRetryCount >= 3) {
            querySimInfoFromDevice();
            return;
        }
        Logger.info(HW_MULTI_SIM_MANAGER, "try to connect socket.");
        // Asks ApManager to open the socket; a later SOCKET_CONNECTED result reaches
        // processConnectionStatus.
        ApManager.getInstance().useSocket(true);
        // The cached info is replayed only when caching is on, a report has been cached and a
        // phone number is known; the cache is then turned off, so it serves a single replay.
        if (this.useCache && this.cachedDeviceInfo != null && phoneNumber != null) {
            Logger.info(HW_MULTI_SIM_MANAGER, "use device cache.");
            reportDeviceInfo(this.cachedDeviceInfo);
            this.useCache = false;
            return;
        }
        this.queryRetryCount++;
        // Posts message 4 for 5 s; if the socket connects first, processConnectionStatus removes
        // it and queries the device at once.
        sendDelayedMessage(4, 5000);
        Logger.warn(HW_MULTI_SIM_MANAGER, "simInfoQuery device not connect wait");
    }

    /**
     * Posts message 5 (40 s) in addition to the message 6 that sendSimInfoQuery posts, and routes
     * the reply to a DeviceInfoCallback bound to this manager.
     */
    public void querySimInfoFromDevice() {
        Logger.info(HW_MULTI_SIM_MANAGER, "simInfoQueryFromDev");
        if (!isDeviceConnected()) {
            Logger.warn(HW_MULTI_SIM_MANAGER, "simInfoQuery device not connect report not connect");
            reportDeviceInfoWithCode(-2);
            return;
        }
        sendDelayedMessage(5, 40000);
        sendSimInfoQuery(new DeviceInfoCallback(this));
    }

    /**
     * Handles reply 2 and removes message 1, which processOpenEsimResult posted while waiting for
     * this reply. A value of 0 passes the ValueHolder to id 2 listeners; any other value removes
     * message 0 and fails ids 2 and 5 with -100 and that value. A parse failure answers only id 2
     * with -101, so id 5 listeners and message 0 stay pending.
     */
    private void processMateDataAuthResult(byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processMateDataAuth");
        this.handler.removeMessages(1);
        try {
            ValueHolder authResult = TlvParser.parseMateDataAuth(data);
            Logger.debug(HW_MULTI_SIM_MANAGER, "processMateDataAuth :" + authResult.getValue());
            if (authResult.getValue() == 0) {
                dispatchCallbacks(2, 0, authResult);
            } else {
                this.handler.removeMessages(0);
                dispatchCallbacks(2, -100, Integer.valueOf(authResult.getValue()));
                dispatchCallbacks(5, -100, Integer.valueOf(authResult.getValue()));
            }
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processMateDataAuth TlvException");
            dispatchCallbacks(2, -101, null);
        }
    }

    /**
     * Handles reply 1, where byte 2 equal to 127 marks an error-code payload. Code 0 posts message
     * 1 (150 s) and answers id 1 with 0, leaving ids 2 and 5 waiting for their own replies. Any
     * other code answers id 1 with -100 and the code, fails ids 2 and 5 with -1 and removes
     * message 0.
     */
    private void processOpenEsimResult(byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processOpenEsim");
        try {
            if (data[2] == Byte.MAX_VALUE) {
                int errorCode = TlvParser.parseErrorCode(data);
                Logger.info(HW_MULTI_SIM_MANAGER, "processOpenEsim return errorCode:" + errorCode);
                if (errorCode == 0) {
                    sendDelayedMessage(1, MULTI_SIM_CONF_QUERY_TIMEOUT_MS);
                    dispatchCallbacks(1, 0, null);
                    return;
                }
                dispatchCallbacks(1, -100, Integer.valueOf(errorCode));
                dispatchCallbacks(2, -1, null);
                dispatchCallbacks(5, -1, null);
                this.handler.removeMessages(0);
                return;
            }
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processOpenEsim TlvException");
        }
        // Reached both when byte 2 is not 127 and when parsing throws, so either case fails all
        // three ids with -101.
        dispatchCallbacks(1, -101, null);
        dispatchCallbacks(2, -101, null);
        dispatchCallbacks(5, -101, null);
        this.handler.removeMessages(0);
    }

    /**
     * Posts message 7 (40 s) and registers the listener under id 7 before sending.
     */
    private void sendMainSimInfoQuery(ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "sendMainSimInfoQueryCmd");
        sendDelayedMessage(7, 40000);
        addCommandCallback(7, listener);
        MultiSimCommandSender.sendMainSimInfoQuery();
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice is told twice of each
     * status change.
     */
    public void addListener(ResponseListener listener) {
        synchronized (lock) {
            if (listener != null) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(ResponseListener listener) {
        synchronized (lock) {
            if (listener != null) {
                this.listeners.remove(listener);
            }
        }
    }

    public void queryMultiSimDeviceInfo(ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "enter getMultiSimDeviceInfo()");
        queryLocalDeviceInfo(listener);
    }

    /**
     * The context matters only on the call that creates the instance; later calls ignore their
     * argument.
     */
    public static MultiSimManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new MultiSimManager(context);
            }
        }
        return instance;
    }

    /**
     * Handles reply 5, the final outcome of an open. It removes message 0, answers id 5 with 0,
     * with -100 and the result, or with -101 on a parse failure.
     */
    private void processEsimOpenResult(byte[] data) {
        this.handler.removeMessages(0);
        Logger.info(HW_MULTI_SIM_MANAGER, "processEsimOpenRetReport");
        try {
            int errorCode = TlvParser.parseResult(data);
            Logger.info(HW_MULTI_SIM_MANAGER, "processEsimOpenRetReport return result:" + errorCode);
            if (errorCode == 0) {
                dispatchCallbacks(5, 0, null);
            } else {
                dispatchCallbacks(5, -100, Integer.valueOf(errorCode));
            }
        } catch (TlvException e) {
            dispatchCallbacks(5, -101, null);
            Logger.error(HW_MULTI_SIM_MANAGER, "processEsimOpenRetReport TlvException");
        }
        // Runs whatever the outcome; because lists are cleared after each dispatch, it reaches
        // only id 2 listeners that have not already been answered.
        dispatchCallbacks(2, -1, null);

    }

    /**
     * Handles reply 7 with the same error-marker rule as the other replies; on success it answers
     * id 7 with a newly parsed object, and the local variable hides the simInfo field, which is
     * left unchanged.
     */
    private void processMainSimInfoQueryResult(byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processMainSimInfoQuery");
        try {
            if (data[2] == Byte.MAX_VALUE) {
                int errorCode = TlvParser.parseErrorCode(data);
                Logger.info(HW_MULTI_SIM_MANAGER, "processMainSimInfoQuery return errorCode:" + errorCode);
                dispatchCallbacks(7, -100, Integer.valueOf(errorCode));
                return;
            }
            MainMultiSimDeviceInfo simInfo = TlvParser.parseMainSimInfo(data);
            Logger.info(HW_MULTI_SIM_MANAGER, "processMainSimInfoQuery simInfo");
            // Result code 1 marks the parsed info as successful before listeners receive it.
            simInfo.setResultCode(1);
            dispatchCallbacks(7, 0, simInfo);
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processMainSimInfoQuery TlvException");
            dispatchCallbacks(7, -101, null);
        }
    }

    public boolean isDeviceConnected() {
        return this.deviceStatus == 0;
    }

    /**
     * Returns an empty string for a null context. Otherwise it builds 32 bytes, taking byte i from
     * the fragment selected by i % 3: for i = 7, 7 % 3 = 1 picks key2[7]. Each decoded fragment
     * must therefore hold at least 32 bytes.
     */
    private String buildSecretKey(Context context) {
        if (context == null) {
            Logger.info(HW_MULTI_SIM_MANAGER, "args error.");
            return "";
        }
        byte[] key1 = Base64.decode(context.getResources().getString(StringIds.STR_1), Base64.DEFAULT);
        byte[] key2 = Base64.decode("ax4/wYUiakkVFgZrf3Yog9aoVGgpmpMZawpGjS31/Ts=", Base64.DEFAULT);
        byte[] key3 = Base64.decode("jOf21t21B9Ea3SeevMd4ZCu2IwNaDXVA5FCyWm/p4yc=", Base64.DEFAULT);
        // Interleave the three key fragments byte by byte.
        byte[] secretKey = new byte[32];
        for (int i = 0; i < 32; i++) {
            switch (i % 3) {
                case 0:
                    secretKey[i] = key1[i];
                    break;
                case 1:
                    secretKey[i] = key2[i];
                    break;
                default:
                    secretKey[i] = key3[i];
                    break;
            }
        }
        // Base64.DEFAULT wraps the output and ends it with a line break, and that break is part of
        // the key string passed to CryptoUtil.
        return Base64.encodeToString(secretKey, Base64.DEFAULT);
    }

    /**
     * Handles reply 9, the last step of profile removal, and removes both messages 8 and 9.
     * errorCode and defaultProfileResult only feed the final log: an error payload with code 5
     * answers id 9 with -100 and 5, and logs 100006 and 1.
     */
    private void processRemoveProfileResult(byte[] data) {
        this.handler.removeMessages(8);
        this.handler.removeMessages(9);
        Logger.info(HW_MULTI_SIM_MANAGER, "procRemoveProfileRet");
        int defaultProfileResult = 1;
        int errorCode = 100006;
        try {
            if (data[2] == Byte.MAX_VALUE) {
                int resultCode = TlvParser.parseErrorCode(data);
                Logger.info(HW_MULTI_SIM_MANAGER, "procRemoveProfileRet errorCode:" + resultCode);
                dispatchCallbacks(9, -100, Integer.valueOf(resultCode));
            } else {
                defaultProfileResult = TlvParser.parseRemoveProfileResult(data);
                if (defaultProfileResult == 0) {
                    dispatchCallbacks(9, 0, null);
                } else {
                    dispatchCallbacks(9, -100, Integer.valueOf(defaultProfileResult));
                }
                // Marks that a result payload was parsed, whether or not that result was 0.
                errorCode = 100000;
            }
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processRemoveReportRet TlvException");
            dispatchCallbacks(9, -101, null);
        }
        Logger.info(HW_MULTI_SIM_MANAGER,
            "procRemoveProfileRet errorCode:" + errorCode + "defaultProfileResult:" + defaultProfileResult);
    }

    /**
     * Handles reply 6: an error payload answers id 6 with -100 and the code, and otherwise the
     * parsed info gets result code 1 and is passed with 0.
     */
    private void processSimInfoQueryResult(byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processSimInfoQuery");
        try {
            if (data[2] == Byte.MAX_VALUE) {
                int errorCode = TlvParser.parseErrorCode(data);
                Logger.info(HW_MULTI_SIM_MANAGER, "processSimInfoQuery return errorCode:" + errorCode);
                dispatchCallbacks(6, -100, Integer.valueOf(errorCode));
                return;
            }
            MultiSimDeviceInfo simInfo = TlvParser.parseSimInfo(data);
            Logger.info(HW_MULTI_SIM_MANAGER, "processSimInfoQuery simInfo");
            simInfo.setResultCode(1);
            dispatchCallbacks(6, 0, simInfo);
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processSimInfoQuery TlvException");
            dispatchCallbacks(6, -101, null);
        }
    }

    public void queryMainSimInfo(ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "enter getMultiMainSimDeviceInfo()");
        queryMainDeviceInfo(listener);
    }

    /**
     * Switching to a different package disables the cache, so the next query goes to the device;
     * TextUtils.equals treats two nulls as equal.
     */
    public void setProviderApp(String packageName) {
        if (!TextUtils.equals(packageName, this.providerApp)) {
            Logger.info(HW_MULTI_SIM_MANAGER, "change provider app.");
            this.useCache = false;
        }
        this.providerApp = packageName;
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    /**
     * Handles reply 4 and removes message 3, which processConformCodeResult posted. The parsed
     * result itself becomes the error code, so 0 means success, and a parse failure answers id 4
     * with -1.
     */
    private void processConformCodeAuthResult(byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processConformCodeAuth");
        this.handler.removeMessages(3);
        try {
            int errorCode = TlvParser.parseResult(data);
            Logger.info(HW_MULTI_SIM_MANAGER, "procRemoveProfileRet return errorCode:" + errorCode);
            dispatchCallbacks(4, errorCode, null);
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processConformCodeAuth TlvException");
            dispatchCallbacks(4, -1, null);
        }
    }

    private void queryLocalDeviceInfo(ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "getLocalDeviceInfo");
        sendSimInfoQuery(new LocalDeviceInfoCallback(this, listener));
    }

    /**
     * Uses the static phone number that setPhoneNumber stored, not a number passed in.
     */
    public void openEsimForPhone(String activationCode, ResponseListener authListener, ResponseListener resultListener) {
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "phone num ", phoneNumber);
        openEsimWithoutConfirm(activationCode, phoneNumber, authListener, resultListener);

    }

    private void queryMainDeviceInfo(ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "getLocalMainDeviceInfo");
        sendMainSimInfoQuery(new LocalMainDeviceInfoCallback(this, listener));
    }

    public String getProviderApp() {
        return this.providerApp;
    }

    /**
     * Null or empty input is stored as an empty string, because stripCountryCode returns "" for
     * both.
     */
    public static void setPhoneNumber(String number) {
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "setNum ", number);

        phoneNumber = stripCountryCode(number);
    }

    /**
     * Only a leading "LPA:" is removed, and a trailing "$" is cut only after that prefix was
     * found: "LPA:1$X$Y$" becomes "1$X$Y", while "1$X$Y$" is returned unchanged. Null or empty
     * input is returned as given.
     */
    private String formatActivationCode(String activationCode) {
        String acCode = activationCode;
        if (TextUtils.isEmpty(acCode)) {
            return acCode;
        }
        if (acCode.startsWith("LPA:")) {
            acCode = acCode.replaceFirst("LPA:", "");
            if (!TextUtils.isEmpty(acCode) && acCode.endsWith("$")) {
                acCode = acCode.substring(0, acCode.lastIndexOf("$"));
            }
        }
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "Activation Code ", acCode);
        return acCode;
    }

    /**
     * Registers id 2 and 5 listeners before sending, then posts message 0 (2 min). The replies 1,
     * 2 and 5 that follow are handled by processOpenEsimResult, processMateDataAuthResult and
     * processEsimOpenResult.
     */
    public void openEsimWithoutConfirm(String activationCode, String phoneNumber, ResponseListener authListener,
        ResponseListener resultListener) {
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "Now it is openEsimWithoutConfirm Esim", activationCode);
        addCommandCallback(2, authListener);
        addCommandCallback(5, resultListener);
        MultiSimCommandSender.sendOpenEsimCommand(buildAuthToken(), formatActivationCode(activationCode), 1,
            phoneNumber);
        sendDelayedMessage(0, MULTI_SIM_COMMAND_TIMEOUT_MS);
    }

    /**
     * Follows the same wait pattern as querySimInfo with message 10: it downloads at once when
     * connected or after three waits, and SOCKET_CONNECTED resumes a pending wait early.
     */
    public void retryDownloadProfile() {
        if (isDeviceConnected() || this.queryRetryCount >= 3) {
            downloadEsimProfile(this.activationCode, this.sessionPhoneNumber);
            return;
        }

        this.queryRetryCount++;
        sendDelayedMessage(10, 5000);

        Logger.warn(HW_MULTI_SIM_MANAGER, "download profile device not connect wait");
    }

    /**
     * Checks run in order. No SIM gives status 5. An empty or different session number gives 6 and
     * clears the saved code. A non-operator IMSI, an empty EID, or an EID equal to the stored one
     * ignoring case gives 3. Otherwise the EIDs differ, which gives 4 and clears the code. For
     * example, EID "ab" against stored "AB" gives 3.
     */
    private void goToDownloadActivity(String eid) {
        Logger.info(HW_MULTI_SIM_MANAGER, "start goToDownloadActivity");
        boolean hasSimCard = MultiSimUtils.hasSimCard(this.context);
        try {
            Intent intent = new Intent();
            intent.setClass(Utils.getPluginContext(this.context), ESIMOpenResultActivity.class);
            if (!hasSimCard) {
                Logger.info(HW_MULTI_SIM_MANAGER, "no sim card");
                intent.putExtra("esim_open_result_status", 5);
            } else if (TextUtils.isEmpty(this.sessionPhoneNumber) || !TextUtils.equals(this.sessionPhoneNumber,
                phoneNumber)) {
                Logger.info(HW_MULTI_SIM_MANAGER, "different phone number");
                intent.putExtra("esim_open_result_status", 6);
                clearAccode();
            } else if (!MultiSimUtils.isOperatorImsi(this.simImsi) || TextUtils.isEmpty(eid) || eid.equalsIgnoreCase(
                this.eid)) {
                intent.putExtra("esim_open_result_status", 3);
            } else {
                intent.putExtra("esim_open_result_status", 4);
                Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "eid mismatch eid ", eid);
                Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "eid mismatch mEid ", this.eid);
                Logger.info(HW_MULTI_SIM_MANAGER, "eid mismatch and clean accode.");
                clearAccode();
            }
            // Both extras are added for every status, including the cases that cleared the saved
            // code.
            intent.putExtra("simNumer", this.sessionPhoneNumber);
            intent.putExtra("simImsi", this.simImsi);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getPluginContext(this.context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "goToDownloadActivity fail.");
        }
    }

    /**
     * Registers id 9, sends the request and posts message 8 (2 min). Reply 8 removes message 8 and
     * on success posts message 9, and reply 9 removes both.
     */
    public void removeEsimProfile(List<SimInfo> simInfos, ResponseListener listener) {
        Logger.info(HW_MULTI_SIM_MANAGER, "removeEsimProfile");
        addCommandCallback(9, listener);
        MultiSimCommandSender.sendEsimProfileRemoveReq(buildAuthToken(), simInfos);
        sendDelayedMessage(8, MULTI_SIM_COMMAND_TIMEOUT_MS);
    }

    /**
     * Clears the callback whatever was passed; a mismatch is only logged.
     */
    public void unregisterOpenCallback(IOpenMultiSimCallback2 callback) {
        Logger.info(HW_MULTI_SIM_MANAGER, "unregisterOpenMultiSimCallback");
        if (callback != this.openCallback) {
            Logger.warn(HW_MULTI_SIM_MANAGER, "mOpenMultiSimCallback not equal");
        }
        this.openCallback = null;
    }

    /**
     * Null listeners are skipped and lists are created on first use; a listener added twice for
     * one id is called twice.
     */
    private void addCommandCallback(int commandId, ResponseListener listener) {
        synchronized (getCallbackMap()) {
            if (listener != null) {
                List<ResponseListener> list = callbackMap.get(Integer.valueOf(commandId));
                if (list == null) {
                    list = new ArrayList<>(16);
                    callbackMap.put(Integer.valueOf(commandId), list);
                }
                list.add(listener);
            }
        }
    }

    /**
     * Removes one leading "+86" or "86": "+86123" and "86123" both give "123", while "0086123" and
     * "+123" are unchanged. Null or empty input gives "".
     */
    public static String stripCountryCode(String inNumber) {
        return !TextUtils.isEmpty(inNumber) ? inNumber.replaceFirst("^((\\+{0,1}86){0,1})", "") : "";
    }

    /**
     * Does nothing without an open callback. It records the EID and the cached info before calling
     * the callback, so both change even if the call throws. Error reports with codes -2 or 0 from
     * reportDeviceInfoWithCode also overwrite them, but they never turn the cache on.
     */
    void reportDeviceInfo(MultiSimDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            Logger.warn(HW_MULTI_SIM_MANAGER, "inpurt deviceInfo is null");
            return;
        }
        try {
            if (this.openCallback != null) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Strips the static number again, so a value assigned directly to the field is
                    // normalised before it is reported.
                    phoneNumber = phoneNumber.replaceFirst("^((\\+{0,1}86){0,1})", "");
                }
                Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "MultiSimService callback deviceInfo is ",
                    deviceInfo.toString());
                Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "MultiSimService callback mPhoneNumer is ", phoneNumber);
                this.eid = deviceInfo.getEid();
                this.cachedDeviceInfo = deviceInfo;
                this.openCallback.onDeviceInfo(deviceInfo, phoneNumber);
                // Only a successful report with an EID stores the hashed EID and turns the cache
                // on.
                if (deviceInfo.getResultCode() == 1 && deviceInfo.getEid() != null) {
                    Logger.info(HW_MULTI_SIM_MANAGER, "callback success and save info.");
                    SharedPreferenceManager.setStringSharedPreference(this.context.getApplicationContext(),
                        "share_preference_esim_accode", "EID_ACCODE", SensitiveUtils.hash(deviceInfo.getEid()));
                    this.useCache = true;
                }
                return;
            }
            Logger.warn(HW_MULTI_SIM_MANAGER, "callback is null");
        } catch (RemoteException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "reportDeviceInfo exception");
        }
    }

    /**
     * Calls the id's listeners in registration order while holding the map lock, then clears the
     * list, so each registration is answered at most once. An id with no list is a no-op. A
     * listener that registers for the same id from inside onResponse is reached by the index loop
     * in the same pass and then cleared.
     */
    void dispatchCallbacks(int commandId, int errorCode, Object obj) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processCallback callback");
        synchronized (getCallbackMap()) {
            List<ResponseListener> commandListeners = callbackMap.get(Integer.valueOf(commandId));
            if (commandListeners != null) {
                for (int i = 0; i < commandListeners.size(); i++) {
                    ResponseListener listener = commandListeners.get(i);
                    if (listener != null) {
                        listener.onResponse(errorCode, obj);
                    }
                }
                commandListeners.clear();
            }
        }
    }

    /**
     * Handles reply 3. An error payload passes its code to id 3 listeners: 0 posts message 3 (150
     * s) to wait for reply 4, 100005 answers id 4 with 1000, and any other code answers id 4 with
     * -1. A payload without the marker, or one that fails to parse, answers id 3 with 100001 and
     * id 4 with -1.
     */
    private void processConformCodeResult(byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "processConformCode");
        this.handler.removeMessages(2);
        try {
            if (data[2] == Byte.MAX_VALUE) {
                int errorCode = TlvParser.parseErrorCode(data);
                Logger.error(HW_MULTI_SIM_MANAGER, "procRemoveProfileRet return errorCode:" + errorCode);
                dispatchCallbacks(3, errorCode, null);
                if (errorCode == 0) {
                    sendDelayedMessage(3, MULTI_SIM_CONF_QUERY_TIMEOUT_MS);
                } else if (errorCode == 100005) {
                    dispatchCallbacks(4, 1000, null);
                } else {
                    dispatchCallbacks(4, -1, null);
                }
            } else {
                dispatchCallbacks(3, 100001, null);
                dispatchCallbacks(4, -1, null);
            }
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processConformCode TlvException");
            dispatchCallbacks(3, 100001, null);
            dispatchCallbacks(4, -1, null);
        }
    }

    public MainMultiSimDeviceInfo getSimInfo() {
        return this.simInfo;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Resets the same three keys that saveAccode writes, setting the time to "0"; the number key
     * is written through the application context and the others through the stored context.
     */
    public void clearAccode() {
        Logger.info(HW_MULTI_SIM_MANAGER, "clear accode");
        SharedPreferenceManager.setStringSharedPreference(this.context, "share_preference_esim_accode", "KEY_ACCODE", "");
        SharedPreferenceManager.setStringSharedPreference(this.context.getApplicationContext(), "share_preference_esim_accode",
            "number", "");
        SharedPreferenceManager.setStringSharedPreference(this.context, "share_preference_esim_accode", "KEY_ACCODE_SAVE_TIME", "0");
    }

    /**
     * Handles reply 8, the set step of profile removal, and removes message 8. Code 0 posts
     * message 9 (2 min) to wait for reply 9. A nonzero code answers id 9 with -100, a payload
     * without the marker with -1, and a parse failure with -101. The 201000 default only appears
     * in the log.
     */
    private void processSetCmdResult(byte[] data, int commandId) {
        this.handler.removeMessages(8);
        Logger.info(HW_MULTI_SIM_MANAGER, "processSetCmdResult Complete commandId" + commandId);
        int errorCode = 201000;
        try {
            if (data[2] == Byte.MAX_VALUE) {
                errorCode = TlvParser.parseErrorCode(data);
                Logger.info(HW_MULTI_SIM_MANAGER, "processSetCmdResult return errorCode:" + errorCode);
                if (errorCode == 0) {
                    sendDelayedMessage(9, MULTI_SIM_COMMAND_TIMEOUT_MS);
                } else {
                    dispatchCallbacks(9, -100, Integer.valueOf(errorCode));
                }
            } else {
                dispatchCallbacks(9, -1, null);
            }
        } catch (TlvException e) {
            Logger.error(HW_MULTI_SIM_MANAGER, "processSetCmdResult TlvException");
            dispatchCallbacks(9, -101, null);
        }
        Logger.info(HW_MULTI_SIM_MANAGER, "processSetCmdResult return errorCode:" + errorCode);
    }

    /**
     * A non-success code, null data, or data of 2 bytes or fewer goes to processConnectionStatus,
     * so every process method can read data[2]. Any successful reply with data marks the device
     * connected.
     */
    @Override
    public void onResult(ResponseCode code, byte[] data) {
        Logger.info(HW_MULTI_SIM_MANAGER, "onDataReceived " + code.name());
        if (code != ResponseCode.SUCCESS || data == null || data.length <= 2) {
            processConnectionStatus(code);
            return;
        }
        this.deviceStatus = 0;
        // Only the first two bytes are logged, not the payload.
        Logger.info(HW_MULTI_SIM_MANAGER,
            "onResponse recv usb dataInfos, code = " + code.name() + " data = " + HexUtil.toHexString(
                Arrays.copyOf(data, 2)) + " len = " + data.length);

        // The second byte carries the command id of the response.
        switch (data[1]) {
        case 1:
            processOpenEsimResult(data);
            return;
        case 2:
            processMateDataAuthResult(data);
            return;
        case 3:
            processConformCodeResult(data);
            return;
        case 4:
            processConformCodeAuthResult(data);
            return;
        case 5:
            processEsimOpenResult(data);
            return;
        case 6:
            processSimInfoQueryResult(data);
            return;
        case 7:
            processMainSimInfoQueryResult(data);
            return;
        case 8:
            // Reply 8 belongs to the removal flow; its listeners are answered under id 9.
            processSetCmdResult(data, 8);
            return;
        case 9:
            processRemoveProfileResult(data);
            return;
        default:
            // Unknown ids are logged and dropped, and their listeners stay registered.
            Logger.warn(HW_MULTI_SIM_MANAGER, "unknow command sUserId:" + data[1]);
            return;
        }
    }

    /**
     * A lost socket marks the device disconnected, removes messages 0 to 3 and 6 to 9, and fails
     * ids 1 to 7 and 9 with -103. Messages 4, 5 and 10 stay pending. On connect, any wait in
     * progress is resumed. Other codes leave the status unchanged, but status listeners are still
     * notified.
     */
    private void processConnectionStatus(ResponseCode code) {
        if (code == ResponseCode.ERROR_NO_SOCKET) {
            this.deviceStatus = 1;
            this.handler.removeMessages(0);
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            this.handler.removeMessages(3);
            this.handler.removeMessages(6);
            this.handler.removeMessages(7);
            this.handler.removeMessages(8);
            this.handler.removeMessages(9);
            dispatchCallbacks(1, -103, null);
            dispatchCallbacks(2, -103, null);
            dispatchCallbacks(3, -103, null);
            dispatchCallbacks(4, -103, null);
            dispatchCallbacks(5, -103, null);
            dispatchCallbacks(6, -103, null);
            dispatchCallbacks(7, -103, null);
            dispatchCallbacks(9, -103, null);
        } else if (code == ResponseCode.SOCKET_CONNECTED) {
            this.deviceStatus = 0;
            // A pending message 4 means querySimInfo is waiting for the connection, and a pending
            // message 10 means retryDownloadProfile is.
            if (this.handler.hasMessages(4)) {
                Logger.info(HW_MULTI_SIM_MANAGER, "mHandler.hasMessages MULTI_SIM_WAIT_QUERY_CONN_TIMEOUT_MSG");
                this.handler.removeMessages(4);
                querySimInfoFromDevice();
            }
            if (this.handler.hasMessages(10)) {
                Logger.info(HW_MULTI_SIM_MANAGER, "mHandler.hasMessages MULTI_SIM_WAIT_OPEN_CONN_TIMEOUT_MSG");
                this.handler.removeMessages(10);
                downloadEsimProfile(this.activationCode, this.sessionPhoneNumber);
            }
        } else {
            Logger.debug(HW_MULTI_SIM_MANAGER, "processConnectStatus fail!");
        }
        // Runs for every code, passing the current status value (0 or 1) as the response code.
        synchronized (lock) {
            for (ResponseListener callback : this.listeners) {
                callback.onResponse(this.deviceStatus, null);
            }
        }
    }

    /**
     * Null is ignored; a new callback resets the retry count, so each caller gets three fresh
     * waits.
     */
    public void registerOpenCallback(IOpenMultiSimCallback2 callback) {
        Logger.info(HW_MULTI_SIM_MANAGER, "registerOpenMultiSimCalbcak");
        if (callback == null) {
            Logger.warn(HW_MULTI_SIM_MANAGER, "callback is null.");
            return;
        }
        this.queryRetryCount = 0;
        this.openCallback = callback;
    }

    /**
     * Chains a main SIM query whose MultiSimDeviceInfoCallback holds the given info.
     */
    void reportLocalMainDeviceInfo(MultiSimDeviceInfo deviceInfo) {
        queryMainDeviceInfo(new MultiSimDeviceInfoCallback(this, deviceInfo));
    }

    /**
     * Wraps a bare result code in an empty info object so it travels the same path as real
     * reports.
     */
    void reportDeviceInfoWithCode(int code) {
        MultiSimDeviceInfo info = new MultiSimDeviceInfo();
        info.setResultCode(code);
        reportDeviceInfo(info);
    }

    /**
     * A phone number mismatch is only logged and the flow continues. The code is saved with the
     * current time in milliseconds, because isEsimSupportedInternal returns true. The code and
     * session number are kept for retries and for the reconnect path, and the retry count is reset
     * before the activity opens.
     */
    public void startEsimDownload(String activationCode, String eid, String iccid, String sessionPhoneNumber) {
        if (TextUtils.isEmpty(sessionPhoneNumber) || !TextUtils.equals(sessionPhoneNumber, phoneNumber)) {
            Logger.error(HW_MULTI_SIM_MANAGER, "phoneNumber is different.");
        }
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "eid is ", eid);
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "iccid is ", iccid);
        if (isEsimSupportedInternal()) {
            saveAccode(activationCode, sessionPhoneNumber, String.valueOf(System.currentTimeMillis()));
        }
        this.activationCode = activationCode;
        this.sessionPhoneNumber = sessionPhoneNumber;
        this.queryRetryCount = 0;
        goToDownloadActivity(eid);
    }

    /**
     * Sets busy before sending; the id 2 and id 5 replies go to the two download callbacks.
     */
    public void downloadEsimProfile(String activationCode, String phoneNumber) {
        Logger.debugSensitive(HW_MULTI_SIM_MANAGER, "downloadEsimProfile save acCode: ", activationCode);
        setBusy(true);
        openEsimWithoutConfirm(activationCode, phoneNumber, new DownloadFirstCallback(this),
             new DownloadSecondCallback(this));
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The activation code is stored as given and the phone number is stored hashed.
     */
    public void saveAccode(String activationCode, String phoneNumber, String time) {
        Logger.info(HW_MULTI_SIM_MANAGER, "write accode");
        SharedPreferenceManager.setStringSharedPreference(this.context, "share_preference_esim_accode", "KEY_ACCODE", activationCode);
        SharedPreferenceManager.setStringSharedPreference(this.context.getApplicationContext(), "share_preference_esim_accode",
            "number", SensitiveUtils.hash(phoneNumber));
        SharedPreferenceManager.setStringSharedPreference(this.context, "share_preference_esim_accode", "KEY_ACCODE_SAVE_TIME", time);
    }

    /**
     * Replaces any pending message with the same id, so repeated calls restart the delay instead
     * of stacking; two queries 10 s apart leave one message 6, due 40 s after the second. Without
     * a handler it only logs.
     */
    private void sendDelayedMessage(int what, long delayMillis) {
        if (this.handler != null) {
            if (this.handler.hasMessages(what)) {
                this.handler.removeMessages(what);
                Logger.info(HW_MULTI_SIM_MANAGER, "there are unprocessed messages " + what);
            }
            this.handler.sendEmptyMessageDelayed(what, delayMillis);
            return;
        }
        Logger.info(HW_MULTI_SIM_MANAGER, "mHandler is null.");
    }

    public void setSimInfo(MainMultiSimDeviceInfo simInfo) {
        this.simInfo = simInfo;
    }

    /**
     * Returns true, so startEsimDownload always saves the activation code.
     */
    final boolean isEsimSupportedInternal() {
        return true;
    }

    /**
     * Turns the cache off when the broadcast reports unplugged (a missing extra counts as 0) or
     * when the accessory is plugged in after having been unplugged; plugged followed by plugged
     * keeps the cache.
     */
    private class AccessoryStatusReceiver extends BroadcastReceiver {
        private AccessoryStatusReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                Logger.error(MultiSimManager.HW_MULTI_SIM_MANAGER, "context or intent is null.");
            } else if ("com.huawei.intent.action.ACCESSORY_STATUS_CHAGNED".equals(intent.getAction())) {
                int plugState = intent.getIntExtra("insert_state", 0);
                Logger.info(MultiSimManager.HW_MULTI_SIM_MANAGER,
                        "mAccessoryPlugState is " + plugState + " , mEsimBindState is "
                        + intent.getIntExtra("esim_state", 0));
                boolean plug = plugState == 1;
                if (!plug || !MultiSimManager.this.accessoryPlugged) {
                    Logger.info(MultiSimManager.HW_MULTI_SIM_MANAGER, "not use cache");
                    MultiSimManager.this.useCache = false;
                }
                MultiSimManager.this.accessoryPlugged = plug;
            }
        }
    }

    /**
     * Any change of the default data subscription turns off the device info cache.
     */
    private class DefaultDataChangedReceiver extends BroadcastReceiver {
        private DefaultDataChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if ("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED".equals(intent.getAction())) {
                MultiSimManager.this.useCache = false;
                Logger.info(MultiSimManager.HW_MULTI_SIM_MANAGER, "DefaultDataChangedReceiver not use cache");
            }
        }
    }
}
