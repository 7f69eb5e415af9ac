package com.huawei.esimsubscriptionsdk.util.card;

/**
 * One operator network (MCCMNC) whose SIM cards the device can open an eSIM for.
 */
public class SupportCardInfo {
    private final String mccmnc;
    private final String supportInfo;
    private final String openMethod;

    /**
     * Any field may be null, because the parser passes each attribute as read and a missing
     * attribute reads as null.
     */
    public SupportCardInfo(String mccmnc, String supportInfo, String openMethod) {
        this.mccmnc = mccmnc;
        this.supportInfo = supportInfo;
        this.openMethod = openMethod;
    }

    public String getMccmnc() {
        return mccmnc;
    }

    public String getSupportInfo() {
        return supportInfo;
    }
}
