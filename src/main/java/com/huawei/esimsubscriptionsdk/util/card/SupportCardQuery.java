package com.huawei.esimsubscriptionsdk.util.card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The supported cards as read from the support-card list, looked up by MCCMNC.
 */
public final class SupportCardQuery {
    /**
     * Both lists are replaced whole, never changed in place, and always under the class lock.
     */
    private static List<SupportCardInfo> simInfoList = new ArrayList<>();
    private static List<SupportCardInfo> openMethodList = new ArrayList<>();

    private SupportCardQuery() {
    }

    public static synchronized void setSimInfoList(List<SupportCardInfo> list) {
        // The list is copied, so later changes to the caller's list do not alter lookups.
        simInfoList = new ArrayList<>(list);
    }

    public static synchronized void setOpenMethodList(List<SupportCardInfo> list) {
        openMethodList = new ArrayList<>(list);
    }

    /**
     * The card whose MCCMNC is parameters' "mccmnc", or null.
     */
    public static synchronized SupportCardInfo query(Map<String, Object> parameters) {
        // A missing or non-String value matches no card. When MCCMNCs repeat, the first card in
        // the list wins.
        Object mccmnc = parameters.get("mccmnc");
        for (SupportCardInfo info : simInfoList) {
            if (info.getMccmnc().equals(mccmnc)) {
                return info;
            }
        }
        return null;
    }
}
