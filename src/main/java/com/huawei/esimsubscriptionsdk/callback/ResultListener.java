/*
 * Callback contract that delivers a response code and raw command result bytes.
 */
package com.huawei.esimsubscriptionsdk.callback;

import com.cydaza.ap.ResponseCode;

public interface ResultListener {
    void onResult(ResponseCode replCode, byte[] cmdResult);
}
