package com.huawei.esimsubscriptionsdk.utils;

import com.huawei.esimsubscriptionsdk.crypto.Sha256;
import com.huawei.esimsubscriptionsdk.parser.HexUtil;

import java.nio.charset.StandardCharsets;

/**
 * Keeps personal values (phone number, IMSI, EID) out of storage in plain form: what is stored is
 * a SHA-256 digest, and a value read later is compared through the same digest.
 */
public final class SensitiveUtils {
    private SensitiveUtils() {
    }

    public static String hash(String value) {
        if (value == null) {
            // Null hashes to "" rather than to a digest, so it never equals the 64-digit digest of
            // a real value.
            return "";
        }
        // The 32-byte SHA-256 digest becomes 64 lower-case hex digits.
        return HexUtil.toHexString(Sha256.digest(value.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The stored form of a value, to compare with what hash stored.
     */
    public static String encode(String value) {
        return hash(value);
    }

    /**
     * A value as it is handed to an operator app's link.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
