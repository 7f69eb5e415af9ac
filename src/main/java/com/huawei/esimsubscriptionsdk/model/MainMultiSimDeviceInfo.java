/*
 * Mutable holder for msisdn, imsi and iccid strings plus an int result code, filled through
 * setters and read back through getters.
 */
package com.huawei.esimsubscriptionsdk.model;

public class MainMultiSimDeviceInfo {
    private String msisdn;
    private String imsi;
    private String iccid;
    /**
     * Defaults to 0; it has a setter but no getter, so it is only visible through toString.
     */
    private int resultCode;

    public String getIccid() {
        return iccid;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix that the field names lack; strings are quoted, so a null
        // prints as 'null'.
        return "MainMultiSimDeviceInfo{"
            + "mMsisdn='"
            + msisdn
            + '\''
            + ", mImsi='"
            + imsi
            + '\''
            + ", mIccid='"
            + iccid
            + '\''
            + ", mResultCode="
            + resultCode
            + '}';
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
