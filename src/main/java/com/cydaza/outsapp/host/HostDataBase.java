/*
 * Base request whose toString writes every public field as JSON, leaving characters like < and &
 * unescaped.
 */
package com.cydaza.outsapp.host;

import com.google.gson.GsonBuilder;

public class HostDataBase {

    public String functionName;
    public String accessId = HostData.ACCESSID;
    public String deviceId = HostData.DEVICEID;

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
