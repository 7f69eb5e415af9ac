package com.huawei.esimsubscriptionsdk.device.datatypes;

import com.huawei.esimsubscriptionsdk.multisim.Guard;

/**
 * An ASN1-TLV field. It is defined by a tag and a value. The field length is not stored.
 */
public class TlvField {
    private String tag;
    private String value;

    /**
     * @param tag field tag
     * @param length field length, not stored
     * @param value field value
     */
    public TlvField(String tag, int length, String value) {
        // The length argument is dropped, so a field built here cannot report its encoded length.
        this.tag = tag;
        this.value = value;
    }

    /**
     * Leaves tag and value null; the getters then pass null to Guard.check.
     */
    public TlvField() {
    }

    public String getTag() {
        String result = tag;
        Guard.check(result);
        return result;
    }

    public String getValue() {
        String result = value;
        Guard.check(result);
        return result;
    }
}
