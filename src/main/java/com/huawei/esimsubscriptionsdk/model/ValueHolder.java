/*
 * Holds one int that starts at -1 and passes every value, and a callback, to Guard.check boxed as
 * an object.
 */
package com.huawei.esimsubscriptionsdk.model;

import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.multisim.Guard;

public class ValueHolder {
    private int value = -1;

    /**
     * The callback is only passed to Guard.check and is not stored.
     */
    public void setCallback(ResponseListener callback) {
        Guard.check(callback);
    }

    public void checkValue(int value) {
        Integer boxed = value;
        Guard.check(boxed);
    }

    public int getValue() {
        Integer boxed = this.value;
        Guard.check(boxed);
        return boxed;
    }

    public void setValue(int intValue) {
        Integer boxed = intValue;
        Guard.check(boxed);
        this.value = boxed;
    }
}
