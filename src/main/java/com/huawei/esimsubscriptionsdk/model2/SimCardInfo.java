/*
 * Holds a SIM card's display strings (slot name, phone number, operator name) as mutable fields;
 * each getter returns the field as stored and each setter overwrites it.
 */
package com.huawei.esimsubscriptionsdk.model2;

/**
 * sim卡的展示：卡槽名称、号码、运营商
 */
public class SimCardInfo {
    /**
     * The setters accept null.
     */
    private String cardName;
    /**
     * These fields start null because no constructor assigns them, and they stay null until set.
     */
    private String phoneNumber;
    private String operatorName;

    public String getCardName() {
        return this.cardName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Has no effect.
     * @param index ignored
     */
    public void setIndex(int index) {
    }
}
