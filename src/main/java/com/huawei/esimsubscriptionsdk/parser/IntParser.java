/*
 * Wraps Integer.parseInt so that null, malformed text or a bad radix yields -1 instead of
 * throwing, and logs the rejected input.
 */
package com.huawei.esimsubscriptionsdk.parser;

import com.huawei.esimsubscriptionsdk.utils.Logger;

/**
 * 处理整数解析的类。
 */
public class IntParser {
    /**
     * 执行整数解析的主要方法。
     *
     * @param value 需要解析的字符串。
     * @param radix 字符串中数字的基数。
     * @return 如果出错，返回解析结果或 -1。
     */
    public static int parseInt(String value, int radix) {
        if (value == null) {
            Logger.e("parseIntCheck", "parseIntCheck value is null");
            return -1;
        }
        try {
            // "ff" in radix 16 gives 255, but "-1" in radix 10 also gives -1, which cannot be told
            // apart from a failure.
            return Integer.parseInt(value, radix);
        } catch (NumberFormatException e) {
            Logger.e("parseIntCheck", "parseIntCheck value is invalid :" + value);
            return -1;
        }
    }
}
