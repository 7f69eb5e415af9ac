/*
 * Static helpers that sort an IMSI by prefix into CMCC, CUCC or CTCC and map that class to a
 * package name, display strings, a store URL and a way to open the operator app. Every IMSI-keyed
 * method rests on the three prefix tests; empty input or an IMSI matching none yields "", false or
 * no action. startOperatorApp takes the URL that getOperatorUrl gives: for CUCC it is wrapped by
 * buildOpenUrl, for CTCC it is appended to a deep-link prefix, and CMCC uses a fixed link. Other
 * helpers read device state: app version codes from PackageManager, SIM presence from
 * TelephonyManager, a slot index from Settings.System and an encrypted number from
 * Settings.Global.
 */
package com.huawei.esimsubscriptionsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.StringIds;
import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.utils.CryptoUtils;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.SensitiveUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiSimUtils {
    private static final String TAG = "MultiSimUtils";

    /**
     * Settings.System key that getDefault4GSlotId reads the slot index from.
     */
    private static final String SWTICH_DUAL_CARD_SLOTS = "switch_dual_card_slots";

    /**
     * Slot ids are valid from MIN_SLOT_ID inclusive up to MAX_SLOT_COUNT exclusive, so only 0 and
     * 1 pass isValidSlotId.
     */
    private static final int MAX_SLOT_COUNT = 2;

    private static final int MIN_SLOT_ID = 0;

    /**
     * Prefix of the per-card Settings.Global key; getSimNumberFromDb appends the card key's
     * hashCode to it.
     */
    private static final String PRE_KEY_STR = "impu_number_key_";

    /**
     * Settings.Global key whose value CryptoUtils.parseKey turns into the key used to decrypt
     * stored numbers.
     */
    private static final String IMPU_NUMBER_KEY_STR = "impu_number_key";

    /**
     * OPENTYPE_URL, TITLE_STR and OPEN_STR shape the JSON and the scheme link produced by
     * buildOpenUrl.
     */
    private static final String OPENTYPE_URL = "url";

    private static final String TITLE_STR = "Esim专区";

    private static final String OPEN_STR = "chinaunicom://?open=";

    private static final String CLIENT_TYPE = "1";

    private static final String CLIENT_MODEL = "35";

    /**
     * The constants from here down to IMSI are the fixed values and parameter names that
     * buildOpenUrl appends to a CUCC URL.
     */
    private static final String UNICOM_OEM_NAME = "SOYEA";

    private static final String SMARTHOME_PACKAGE_NAME = "com.huawei.smarthome";

    private static final String OEMNAME = "oemName";

    private static final String PACKAGENAME = "packageName";

    private static final String SERVICETYPE = "serviceType";

    private static final String TERMINALTYPE = "terminalType";

    private static final String MACHINETYPE = "machineType";

    private static final String MSISDN = "MSISDN";

    private static final String ICCID = "ICCID";

    private static final String IMSI = "IMSI";

    /**
     * Operator app packages, returned by getOperatorPackageName and matched by exact name in
     * isNewOperatorVersion and getProviderNameByPackage.
     */
    private static final String CMCC_OPEN_PACKAGE_NAME = "com.cmic.heduohao";

    private static final String CUCC_OPEN_PACKAGE_NAME = "com.sinovatech.unicom.ui";

    private static final String CTCC_OPEN_PACKAGE_NAME = "com.ct.client";

    /**
     * Deep links used by startOperatorApp. The CMCC one is used whole; the CTCC one takes the
     * target URL after its Link parameter.
     */
    private static final String CMCC_ENTER = "heduohao://action=GoToApplyEsim#shuyuan";

    private static final String CTCC_TAG_URL = "ctclient://startapp/android/open?LinkType=5&Link=";

    /**
     * Store URLs returned by getOperatorUrl. CTCC_STORE_URL is kept percent-encoded because
     * startOperatorApp appends it unchanged after Link=.
     */
    private static final String CUCC_STORE_URL = "https://img.client.10010.com/esimzq/index.html";

    private static final String CTCC_STORE_URL = "https%3A%2F%2Fwww.189.cn%2Fclient%2Fwap%2Fwapproject%2Fpersonalcustom%2FhuaweiMobilePhoneCaseEsim%2Findex.html%3Fct%3D1%26ticket%3D%24ticket%24%26type%3D17%26id%3D00000000DEE29A5A7C4C4C56E053AE1410AC73D3";

    /**
     * Version floors that isNewOperatorVersion compares with the installed app's versionCode.
     */
    private static final int CUCC_MIN_VERSION_CODE = 129;

    private static final int CMCC_MIN_VERSION_CODE = 2022032215;

    private static final int CTCC_MIN_VERSION_CODE = 8600;

    /**
     * 是否为CMCC卡.
     *
     * @param imsi 运营商imsi
     * @return 是否为CMCC卡
     */
    public static boolean isCmccImsi(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }

        // Each accepted prefix has five characters and the three operators' sets share none. So at
        // most one of isCmccImsi, isCuccImsi and isCtccImsi is true for an IMSI, and the order of
        // the else-if chains below does not change their result.
        boolean cmcc1 = imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004");
        boolean cmcc2 = imsi.startsWith("46007") || imsi.startsWith("46008") || imsi.startsWith("46020");
        return cmcc1 || cmcc2;
    }

    /**
     * 是否为国内三家运营商之一的卡.
     */
    public static boolean isOperatorImsi(String imsi) {
        // False for null or empty input, since each of the three tests returns false first.
        return isCmccImsi(imsi) || isCuccImsi(imsi) || isCtccImsi(imsi);
    }

    /**
     * 是否为CUCC的卡.
     *
     * @param imsi 运营商imsi
     * @return 是否为CUCC的卡
     */
    public static boolean isCuccImsi(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }

        return imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009");
    }

    /**
     * 是否为CTCC的卡.
     *
     * @param imsi 运营商imsi
     * @return 是否为CTCC的卡
     */
    public static boolean isCtccImsi(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }

        return imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011");
    }

    /**
     * 通过运营商的imsi获取运营商APP包名.
     *
     * @param imsi 运营商imsi
     * @return 运营商APP包名
     */
    public static String getOperatorPackageName(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            Logger.warn(TAG, "getOperatorPackageName imsi is null");
            return "";
        }

        // An IMSI with none of the operator prefixes also yields "", so the result alone does not
        // tell it apart from empty input.
        if (isCmccImsi(imsi)) {
            return CMCC_OPEN_PACKAGE_NAME;
        } else if (isCuccImsi(imsi)) {
            return CUCC_OPEN_PACKAGE_NAME;
        } else if (isCtccImsi(imsi)) {
            return CTCC_OPEN_PACKAGE_NAME;
        } else {
            return "";
        }
    }

    /**
     * 通过运营商的imsi获取运营商名称.
     *
     * @param context 上下文
     * @param imsi    运营商imsi
     * @return 运营商名称
     */
    public static String getOperatorProviderName(Context context, String imsi) {
        // The display names come from StringIds resources through the context, so their text
        // follows the context's configuration.
        if (context == null || TextUtils.isEmpty(imsi)) {
            Logger.warn(TAG, "context or imsi is null");
            return "";
        }

        if (isCmccImsi(imsi)) {
            return context.getResources().getString(StringIds.esim_plugin_multi_esim_provider_cmcc);
        } else if (isCuccImsi(imsi)) {
            return context.getResources().getString(StringIds.esim_plugin_multi_esim_provider_cucc);
        } else if (isCtccImsi(imsi)) {
            return context.getResources().getString(StringIds.esim_plugin_multi_esim_provider_ctcc);
        } else {
            Logger.debugSensitive(TAG, "Invalid IMSI = ", imsi);
            return "";
        }
    }

    /**
     * 通过运营商的imsi获取运营商URL.
     *
     * @param imsi 运营商imsi
     * @return 运营商URL
     */
    public static String getOperatorUrl(String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            Logger.warn(TAG, "getOperatoUrl imsi is null");
            return "";
        }

        // CMCC gets no store URL. startOperatorApp ignores operatorUrl for CMCC and opens
        // CMCC_ENTER, so the empty string does not change that path.
        if (isCmccImsi(imsi)) {
            Logger.info(TAG, "getOperatorUrl operator is CMCC");
            return "";
        } else if (isCuccImsi(imsi)) {
            return CUCC_STORE_URL;
        } else if (isCtccImsi(imsi)) {
            return CTCC_STORE_URL;
        } else {
            Logger.warn(TAG, "getOperatorUrl is not operator imsi");
            return "";
        }
    }

    /**
     * 通过运营商的imsi获取运营商open_tip.
     *
     * @param context 上下文
     * @param imsi    运营商imsi
     * @return 运营商open_tip
     */
    public static String getOperatorOpenTip(Context context, String imsi) {
        if (context == null || TextUtils.isEmpty(imsi)) {
            Logger.warn(TAG, "context or imsi is null");
            return "";
        }

        if (isCmccImsi(imsi)) {
            return context.getResources().getString(StringIds.esim_open_guide_content_open_tip_cmcc);
        } else if (isCuccImsi(imsi)) {
            return context.getResources().getString(StringIds.esim_open_guide_content_open_tip_cucc);
        } else if (isCtccImsi(imsi)) {
            return context.getResources().getString(StringIds.esim_open_guide_content_open_tip_ctcc);
        } else {
            Logger.debugSensitive(TAG, "Invalid IMSI = ", imsi);
            return "";
        }
    }

    /**
     * 通过运营商的imsi获取运营商APP名称.
     *
     * @param context 上下文
     * @param imsi    运营商imsi
     * @return 运营商APP名称
     */
    public static String getOperatorAppName(Context context, String imsi) {
        if (context == null || TextUtils.isEmpty(imsi)) {
            Logger.warn(TAG, "getOperatorAppName context or imsi is null");
            return "";
        }

        if (isCmccImsi(imsi)) {
            return context.getString(StringIds.esim_plugin_multi_esim_cmcc_app_name);
        } else if (isCuccImsi(imsi)) {
            return context.getString(StringIds.esim_plugin_multi_esim_cucc_app_name);
        } else if (isCtccImsi(imsi)) {
            return context.getString(StringIds.esim_plugin_multi_esim_ctcc_app_name);
        } else {
            return "";
        }
    }

    /**
     * 检查运营商APP版本.
     *
     * @param context     上下文
     * @param packageName 运营商APP包名
     * @return 是否为新版本
     */
    public static boolean isNewOperatorVersion(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            Logger.warn(TAG, "isNewOperatorVersion context or packageName is null");
            return false;
        }

        // A missing package gives 0 from getAppVersionCode. That is below all three floors, so an
        // app that is not installed is never reported as new.
        int versionCode = getAppVersionCode(context, packageName);
        Logger.info(TAG, "isNewOperatorVersion versionCode = " + versionCode);

        if (CMCC_OPEN_PACKAGE_NAME.equals(packageName)) {
            // CMCC must be strictly above its floor, while CUCC and CTCC also accept an equal
            // code; e.g. CUCC with versionCode 129 returns true.
            return versionCode > CMCC_MIN_VERSION_CODE;
        } else if (CUCC_OPEN_PACKAGE_NAME.equals(packageName)) {
            return versionCode >= CUCC_MIN_VERSION_CODE;
        } else if (CTCC_OPEN_PACKAGE_NAME.equals(packageName)) {
            return versionCode >= CTCC_MIN_VERSION_CODE;
        } else {
            return false;
        }
    }

    /**
     * 获取运营商APP版本.
     *
     * @param context     上下文
     * @param packageName 运营商APP包名
     * @return 版本号
     */
    private static int getAppVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            Logger.warn(TAG, "getAppVersionCode context or packageName is null");
            return 0;
        }

        int versionCode = 0;
        try {
            // Flags 0 asks for no extra package data, since only versionCode is read. A package
            // that is not installed throws NameNotFoundException, leaving 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "getAppVersionCode NameNotFoundException.");
        }

        return versionCode;
    }

    /**
     * 通过包名获取运营商名称.
     *
     * @param context     上下文
     * @param packageName 运营商APP包名
     * @return 运营商名称
     */
    public static String getProviderNameByPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            Logger.warn(TAG, "context or packageName is null");
            return "";
        }

        // Works in reverse of getOperatorPackageName by exact package name; any other package
        // gives "".
        if (CMCC_OPEN_PACKAGE_NAME.equals(packageName)) {
            return context.getResources().getString(StringIds.esim_plugin_multi_esim_provider_cmcc);
        } else if (CUCC_OPEN_PACKAGE_NAME.equals(packageName)) {
            return context.getResources().getString(StringIds.esim_plugin_multi_esim_provider_cucc);
        } else if (CTCC_OPEN_PACKAGE_NAME.equals(packageName)) {
            return context.getResources().getString(StringIds.esim_plugin_multi_esim_provider_ctcc);
        } else {
            return "";
        }
    }

    /**
     * 通过运营商imsi和URL打开运营商APP.
     *
     * @param context       上下文
     * @param imsi        运营商imsi
     * @param operatorUrl 运营商APP URL
     */
    public static void startOperatorApp(Context context, String imsi, String operatorUrl) {
        if (context == null || TextUtils.isEmpty(imsi)) {
            Logger.warn(TAG, "startAppByPackageName context or imsi is null");
            return;
        }

        Intent intent;
        // The imsi argument is matched with the IMSI prefix tests, so a value only selects
        // a branch when it starts with an operator MCC+MNC.
        if (isCmccImsi(imsi)) {
            // CMCC always opens the fixed CMCC_ENTER link and ignores operatorUrl.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CMCC_ENTER));
        } else if (isCuccImsi(imsi)) {
            if (!TextUtils.isEmpty(operatorUrl)) {
                intent = new Intent(Intent.ACTION_VIEW);
                // buildOpenUrl adds device and SIM parameters to operatorUrl and wraps the result
                // in the OPEN_STR scheme link.
                intent.setData(Uri.parse(buildOpenUrl(context, operatorUrl)));
            } else {
                Logger.warn(TAG, "startAppByPackageName operator is default CUCC");
                // Without an operatorUrl, the plain launcher intent is used. It is null when the
                // package is not installed.
                intent = context.getPackageManager().getLaunchIntentForPackage(CUCC_OPEN_PACKAGE_NAME);
            }
        } else if (isCtccImsi(imsi)) {
            if (!TextUtils.isEmpty(operatorUrl)) {
                intent = new Intent(Intent.ACTION_VIEW);
                // operatorUrl is appended to the prefix as given, so it must already be encoded
                // in the form the Link parameter expects.
                String url = CTCC_TAG_URL + operatorUrl;
                Logger.debug(TAG, "start url ", url);
                intent.setData(Uri.parse(url));
            } else {
                Logger.warn(TAG, "startAppByPackageName operator is default CTCC");
                intent = context.getPackageManager().getLaunchIntentForPackage(CTCC_OPEN_PACKAGE_NAME);
            }
        } else {
            Logger.warn(TAG, "startAppByPackageName is not operator imsi");
            return;
        }

        // 运营商APP未安装时没有启动Intent
        if (intent == null) {
            Logger.warn(TAG, "startAppByPackageName launch intent is null");
            return;
        }

        // ACTION_VIEW intents are built directly and are never null. If no installed app handles
        // their scheme, startActivity throws ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    /**
     * 检查插入SIM卡.
     *
     * @param context 上下文
     * @return 是否插入SIM卡
     */
    public static boolean hasSimCard(Context context) {
        Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager telephonyManager = null;
        // The instanceof test also covers a null service, leaving telephonyManager null and the
        // result false.
        if (service instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) service;
        }

        if (telephonyManager == null) {
            return false;
        }

        int simState = telephonyManager.getSimState();
        // getSimState reports the default SIM. Every state other than ABSENT and UNKNOWN, such as
        // a PIN-locked or ready card, counts as inserted.
        boolean result = simState != TelephonyManager.SIM_STATE_ABSENT
                && simState != TelephonyManager.SIM_STATE_UNKNOWN;
        Logger.debug(TAG, result ? "Has SIM card" : "No SIM card");
        return result;
    }

    /**
     * MultiSim: 获取slotId.
     *
     * @param context 上下文
     * @return 默认的查网络类型卡slotId
     */
    public static int getDefault4GSlotId(Context context) {
        // With a null context the lookup is skipped and slot 0 is returned.
        int result = 0;
        if (context != null) {
            try {
                // getInt without a default throws SettingNotFoundException when the key is unset,
                // which also yields slot 0.
                result = Settings.System.getInt(context.getContentResolver(), SWTICH_DUAL_CARD_SLOTS);
            } catch (Settings.SettingNotFoundException settingNotFoundException) {
                Logger.error(TAG, "getDefault4GSlotId SettingNotFoundException");
                return 0;
            }
        }

        // Out-of-range stored values fall back to slot 0; e.g. a stored 2 or -1 fails
        // isValidSlotId and becomes 0.
        if (!isValidSlotId(result)) {
            result = 0;
        }

        return result;
    }

    /**
     * Slot Id合理检测.
     *
     * @param slotId 需要测试的slotId
     * @return 是否合理
     */
    private static boolean isValidSlotId(int slotId) {
        // E.g. 0 and 1 pass; 2, equal to the slot count, fails.
        return slotId >= MIN_SLOT_ID && slotId < MAX_SLOT_COUNT;
    }

    /**
     * 从Global设置中读取并解密电话号码.
     *
     * @param key     SIM卡序列号
     * @param context 上下文
     * @return 电话号码
     */
    public static String getSimNumberFromDb(Context context, String key) {
        Logger.debug(TAG, "getSimNumberFromDb");
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            Logger.debug(TAG, "simSerialNumber is null");
            return null;
        }

        // The method returns null, not "", when the context or key is missing or when no stored
        // encryption key exists, so callers must handle null.
        String keyString = getGlobalSetting(context, IMPU_NUMBER_KEY_STR);
        Logger.debug(TAG, "getSimNumberFromDb key is empty: ", TextUtils.isEmpty(keyString));
        if (TextUtils.isEmpty(keyString)) {
            return null;
        }

        byte[] aeskey = CryptoUtils.parseKey(keyString);

        // The per-card setting name uses String.hashCode of the key. E.g. key "abc" (hash 96354)
        // reads "impu_number_key_96354"; a negative hash keeps its minus sign.
        String settingsKey = PRE_KEY_STR + key.hashCode();
        // Settings.Global.getString returns null for an unset name, and that null is handed to
        // CryptoUtils.decrypt as it is.
        String data = Settings.Global.getString(context.getContentResolver(), settingsKey);
        String simNumber = CryptoUtils.decrypt(data, aeskey);

        Logger.debug(TAG, "getSimNumberFromDb ", simNumber);
        return simNumber;
    }

    /**
     * 获取Global中键值.
     *
     * @param context 上下文
     * @param name    名字
     * @return 键值
     */
    private static String getGlobalSetting(Context context, String name) {
        if (context == null) {
            return null;
        }

        return Settings.Global.getString(context.getContentResolver(), name);
    }

    /**
     * 构建CUCC打开URL.
     *
     * @param context 上下文
     * @param openUrl 打开URL
     * @return 运营商构建URL
     */
    private static String buildOpenUrl(Context context, String openUrl) {
        // Parameters are held in a HashMap, so the order in which they are appended to the URL is
        // not fixed.
        Map<String, String> params = new HashMap<>();
        params.put(OEMNAME, UNICOM_OEM_NAME);
        params.put(PACKAGENAME, SMARTHOME_PACKAGE_NAME);
        params.put(SERVICETYPE, CLIENT_TYPE);
        params.put(TERMINALTYPE, CLIENT_MODEL);
        params.put(MACHINETYPE, "64");

        // The MSISDN, ICCID and IMSI come from MultiSimManager's current SIM info, not from the
        // imsi given to startOperatorApp.
        MainMultiSimDeviceInfo info = MultiSimManager.getInstance(context).getSimInfo();
        params.put(MSISDN, SensitiveUtils.nullToEmpty(info.getMsisdn()));
        params.put(ICCID, SensitiveUtils.nullToEmpty(info.getIccid()));
        params.put(IMSI, SensitiveUtils.nullToEmpty(info.getImsi()));

        // The buffer is turned into a String again for each check, so each entry also sees the
        // parameters appended before it.
        StringBuffer sb = new StringBuffer();
        sb.append(openUrl);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A parameter is skipped when its name already occurs anywhere in the URL text, as a
            // plain substring test. So a URL that already carries, say, IMSI keeps its own value.
            if (!sb.toString().contains(entry.getKey())) {
                // The first appended parameter opens the query with ? when the URL has none; e.g.
                // CUCC_STORE_URL has no ?, so the first entry gets ? and the rest get &.
                if (sb.toString().contains("?")) {
                    // Values are appended exactly as SensitiveUtils.nullToEmpty returns them.
                    sb.append("&" + entry.getKey() + "=" + entry.getValue());
                } else {
                    sb.append("?" + entry.getKey() + "=" + entry.getValue());
                }
            }
        }

        // The JSON holds the open type, a title and the full URL. A JSONException is only logged,
        // keeping whatever fields were put before it.
        JSONObject json = new JSONObject();
        try {
            json.put("openType", OPENTYPE_URL);
            json.put("title", TITLE_STR);
            json.put("openUrl", sb.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "failed to generate the json.");
        }

        // The JSON text is URI-encoded after "open=", so its "&" and "?" stay inside the parameter.
        String schemeUrl = OPEN_STR + Uri.encode(json.toString());
        Logger.debugSensitive(TAG, "schemeUrl is ", schemeUrl);

        return schemeUrl;
    }
}
