package com.huawei.esimsubscriptionsdk.callback;

public interface ResponseListener {
    /**
     * Implementations receive an int flag plus an untyped state object, which callers must cast
     * themselves.
     */
    void onResponse(int enabled, Object state);
}
