package app.update.api;

/**
 * Receives the events of one firmware download, in order: onStart, then onLoading as bytes
 * arrive (onPause and onResume around a pause), and last onSuccess, onCancel or onFailed.
 */
public abstract class DownloadListener {
    /**
     * Progress is done over size from onLoading: done 512 of size 2048 is 25%.
     */
    public abstract void onStart();

    public abstract void onSuccess();

    public abstract void onCancel();

    /**
     * @param size  the package size in bytes
     * @param done  the bytes on disk so far
     */
    public abstract void onLoading(long size, long done);

    public abstract void onFailed(int reason);

    public abstract void onPause();

    public abstract void onResume();
}
