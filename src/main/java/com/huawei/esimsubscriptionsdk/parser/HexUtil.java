package com.huawei.esimsubscriptionsdk.parser;

import java.nio.charset.StandardCharsets;

/**
 * Hex text for the eSIM commands: lower-case digits, two per byte.
 */
public final class HexUtil {
    private HexUtil() {
    }

    public static String toHexByte(int value) {
        // Masking stops a negative byte from sign-extending. (byte) 0xAB passed as the int -85
        // gives "ab", not "ffffffab".
        return String.format("%02x", value & 0xFF);
    }

    public static String toHexUint16(int value) {
        return String.format("%04x", value & 0xFFFF);
    }

    public static String toHexUint32(long value) {
        return String.format("%08x", value & 0xFFFFFFFFL);
    }

    /**
     * The length of a TLV value: one byte below 128, else 81 and one byte, else 82 and two bytes.
     */
    public static String toHexLength(int length) {
        // Example: 100 gives "64", 200 gives "81c8" and 300 gives "82012c".
        if (length < 0x80) {
            return toHexByte(length);
        }
        if (length <= 0xFF) {
            return "81" + toHexByte(length);
        }
        return "82" + toHexUint16(length);
    }

    public static String stringToHex(String text) {
        return toHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static byte[] hexToBytes(String hex) {
        // Two digits make one byte. A trailing odd digit is ignored, and a non-hex digit throws
        // NumberFormatException from parseInt.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(toHexByte(b));
        }
        return hex.toString();
    }
}
