package com.huawei.esimsubscriptionsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * The AES key in a Base64 text, or null.
     */
    public static byte[] parseKey(String keyString) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and null reports
            // that to the caller.
            return Base64.decode(keyString, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Decrypts Base64 of a 12-byte IV followed by AES-GCM cipher text; null when it cannot.
     */
    public static String decrypt(String data, byte[] key) {
        try {
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV, laid out as CryptoUtil.encrypt writes it. The rest is
            // cipher text followed by the 16-byte tag.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Null covers a wrong key, altered data and input too short to hold an IV and tag,
            // since GCM rejects a tag that does not verify.
            return null;
        }
    }
}
