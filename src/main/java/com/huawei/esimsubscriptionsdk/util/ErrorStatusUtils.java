/*
 * Turns an IMSI into an eSIM error status: 4 when no supported-card record is found for it, 0
 * otherwise. isHaveSupportCard checks that the IMSI's operator class fits Utils.isOverseas(), then
 * asks SupportCardQuery about the IMSI's first five digits.
 */
package com.huawei.esimsubscriptionsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.util.card.SupportCardInfo;
import com.huawei.esimsubscriptionsdk.util.card.SupportCardQuery;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.esimsubscriptionsdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误状态工具类.
 *
 */
public class ErrorStatusUtils {
    private static final String TAG = "ErrorStatusUtils";

    private static final int ERROR_STATUS_NO_SUPPORT_CARD = 4;

    private static final int ERROR_STATUS_NORMAL = 0;

    /**
     * 获取错误码状态.
     *
     * @param context Context
     * @param imsi    运营商imsi
     * @return 错误码
     */
    public static int getEsimErrorStatus(Context context, String imsi) {
        int errorStatus;
        if (!isHaveSupportCard(context, imsi)) {
            errorStatus = ERROR_STATUS_NO_SUPPORT_CARD;
        } else {
            Logger.debug(TAG, "getEsimErrorStatus else branch");
            errorStatus = ERROR_STATUS_NORMAL;
        }
        Logger.info(TAG, "getEsimErrorStatus errorStatus = " + errorStatus);
        return errorStatus;
    }

    /**
     * 检查支持的卡槽.
     *
     * @param context 上下文
     * @param imsi    运营商imsi
     * @return 是否支持卡槽
     */
    private static boolean isHaveSupportCard(Context context, String imsi) {
        boolean isOverSea = Utils.isOverseas();

        boolean isSupportCard = false;
        // A null or empty IMSI, or one shorter than five characters, skips the lookup. The result
        // stays false, so getEsimErrorStatus returns 4.
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("mccmnc", imsi.substring(0, 5));

            // 国内版的卡只在国内版使用，国际版的卡只在国际版使用
            if (isOverSea == TextUtils.isEmpty(MultiSimUtils.getOperatorProviderName(context, imsi))) {
                SupportCardInfo supportCardInfo = SupportCardQuery.query(parameters);
                if (supportCardInfo != null) {
                    // A record counts only when its support info is non-empty; a null record also
                    // leaves false.
                    isSupportCard = !TextUtils.isEmpty(supportCardInfo.getSupportInfo());
                }
            }
        }

        Logger.info(TAG, "isHaveSupportCard = " + isSupportCard);
        return isSupportCard;
    }
}
