/*
 * Hashes a byte array with SHA-256 via MessageDigest; digest gets a new MessageDigest on each
 * call, so calls share no state.
 */
package com.huawei.esimsubscriptionsdk.crypto;

import androidx.annotation.NonNull;

import com.huawei.esimsubscriptionsdk.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * name : Sha256
 * description : 用于计算此SHA256校验值
 */
public final class Sha256 {
    private static final String ALGORITHM = "SHA-256";
    private static final String TAG = "Sha256";

    /**
     * 计算
     * @param input 输入数据
     * @return SHA256校验值，失败时返回空数组
     */
    public static byte[] digest(@NonNull byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
            return digest.digest(input);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "digest, NoSuchAlgorithmException");
        }
        // Reached only after NoSuchAlgorithmException; this zero-length result differs from any
        // real 32-byte hash.
        return new byte[0];
    }
}
