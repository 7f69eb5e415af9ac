package app.ota.sdk;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the file at path if there is one.
     */
    public static boolean deleteFile(String path) {
        // Returns false for a null path, a missing file or a failed delete.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
