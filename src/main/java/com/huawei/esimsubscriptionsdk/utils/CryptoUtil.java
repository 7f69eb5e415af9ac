package com.huawei.esimsubscriptionsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    private CryptoUtil() {
    }

    /**
     * AES-GCM encryption of the text with the Base64 key; the result is Base64 of the 12-byte IV
     * followed by the cipher text. Returns "" when it cannot encrypt.
     */
    public static String encrypt(String plain, String base64Key) {
        try {
            byte[] key = Base64.decode(base64Key, Base64.DEFAULT);
            // The IV is 12 bytes, which is what CryptoUtils.decrypt reads back. It is drawn fresh
            // for each call, because GCM must never reuse an IV with the same key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag ends the cipher text, so the output is 12 + input + 16 bytes. For
            // example, 5 UTF-8 bytes give 33 bytes before Base64.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("CryptoUtil", "encrypt failed");
            // Callers must treat "" as failure. A key whose length is not 16, 24 or 32 bytes also
            // ends here.
            return "";
        }
    }
}
