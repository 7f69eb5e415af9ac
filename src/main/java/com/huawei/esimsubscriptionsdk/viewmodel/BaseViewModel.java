package com.huawei.esimsubscriptionsdk.viewmodel;

/**
 * base viewmodel class
 *
 */
public abstract class BaseViewModel {
    /**
     * Clear and release resources.
     */
    public abstract void release();
}
