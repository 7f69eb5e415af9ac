package app.ota.sdk;

import app.net.util.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHashUtils {
    private FileHashUtils() {
    }

    /**
     * MD5 of the file's bytes as lowercase hex.
     */
    public static String getFileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            // The file is read in 8 KB chunks, so its size does not bound memory.
            // try-with-resources closes the stream even when a read throws.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        return ByteUtils.toHexString(digest.digest());
    }
}
