package com.huawei.esimsubscriptionsdk.multisim;

/**
 * The check the data holders run on each value they hand out; every value, null included, is
 * accepted.
 */
public final class Guard {
    private Guard() {
    }

    /**
     * The body is empty, so this never throws. A check added here applies to every caller.
     */
    public static void check(Object value) {
    }
}
