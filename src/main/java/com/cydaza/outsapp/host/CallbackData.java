/*
 * Reply payload that HostCallManager.replyHostCall serializes with Gson for the host page.
 */
package com.cydaza.outsapp.host;

/**
 * 回调给宿主页的数据。
 */
public class CallbackData {
    public int code;

    // 错误信息
    public String errMsg = "";

    // json字符串
    public String response = "";
}
