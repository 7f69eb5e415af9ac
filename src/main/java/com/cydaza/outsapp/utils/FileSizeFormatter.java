/*
 * Turns a byte count into text with base 1024: up to 1024 as bytes, below 1 MiB as K, otherwise as
 * MB, with two decimals for K and MB.
 */
package com.cydaza.outsapp.utils;

public class FileSizeFormatter  {

    /**
     * 转成字符串文本
     */
    public static String formatSize(long size) {
        // Exactly 1024 still counts as bytes. For example, 1024 gives "1024B", 1025 gives "1.00K"
        // and 1048576 gives "1.00MB"; negative sizes also land here.
        if (size <= 1024L) {
            // 如果文件的size小于1K
            return String.valueOf(size) + "B";
        } else if (size > 1024L && size < 1024 * 1024L) {
            // 如果文件的size >1K 小于1M
            return formatKb(size);
        } else {
            return formatMb(size);
        }

    }
    /**
     * 转成KB
     */
    public static String formatKb(long size) {
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", size / (1024.0)) + "K";
    }

    /**
     * 转成MB
     */
    public static String formatMb(long size) {
        return String.format("%.2f", size / (1024.0 * 1024.0)) + "MB";
    }
}
