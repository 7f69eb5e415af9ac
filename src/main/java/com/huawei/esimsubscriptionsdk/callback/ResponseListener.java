package com.huawei.esimsubscriptionsdk.callback;

public interface ResponseListener {
    /**
     * Implementations receive an error or status code plus an untyped result object, which callers
     * must cast themselves.
     */
    void onResponse(int errorCode, Object data);
}
