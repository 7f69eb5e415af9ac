/*
 * Runs one firmware package download at a time on an AsyncTask, routed through PcdnManager when
 * the stored download type is 2. startDownload checks the package, sets its save path and starts a
 * task. Progress from HttpPoster goes through a DownloadProgressForwarder onto the main thread and
 * out to the listener. After the transfer the task checks the file's MD5 against the package's
 * icv, reports a mapped code through the report manager, and ends with onSuccess or onFailed.
 */
package com.quatelix.ota.main;

import android.content.Context;
import android.os.AsyncTask;

import com.edge.pcdn.PcdnManager;

import app.update.api.DownloadListener;
import app.ota.session.HttpPoster;
import app.ota.sdk.FileHashUtils;
import app.ota.sdk.WakeLockManager;
import app.ota.sdk.Logger;
import app.ota.sdk.SharedPrefs;
import app.ota.sdk.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

/**
 * Ota dl manager
 */
public class DownloadManager {
    // dl listener
    private DownloadListener listener = null;
    /**
     * Set in onPreExecute and cleared in onPostExecute; while true, startDownload refuses with -1.
     */
    private boolean running = false;

    public void startPcdn(Context context) {
        int fwdlType = getDownloadType(context);
        // Only type 2 starts PcdnManager; type 1 or any other stored value just logs normal mode.
        if(fwdlType == 2) {
            Logger.error("RsDownloadManager", "start pdl ser ret:" + PcdnManager.start(context, "down", "PCDN_TOKEN_PLACEHOLDER", null, "1", null));
        } else
            Logger.error("RsDownloadManager", "init finish,normal dl mode..");
    }

    public void stopPcdn(Context context) {
        Logger.error("RsDownloadManager", "stop pdl ser ret:" + PcdnManager.stop("down"));
        // Stopping also stores type 1, so later tasks use the plain download URL.
        setDownloadType(context, 1);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * only 1-normal 2-pcdn
     */
    public void setDownloadType(Context context, int type) {
        SharedPrefs.putInt(context, "fw_dl_type", type);
    }

    public int getDownloadType(Context context) {
        return SharedPrefs.getInt(context, "fw_dl_type", 1);
    }

    public synchronized void pauseDownload() {
        HttpPoster.pause();
    }

    public synchronized void resumeDownload() {
        HttpPoster.resumeDownload();
    }

    /**
     * Returns 14 for a missing or invalid package, -1 while a task runs, and 0 once a task is
     * started; the transfer's own outcome reaches only the listener.
     */
    public synchronized int startDownload(Context context, RsFwUpdatePackage rfup) {
        if(null == rfup || !rfup.isDataValid()) {
            Logger.error("RsDownloadManager", "update package is not valid");
            return 14;
        }

        if(running) {
            Logger.error("RsDownloadManager", "download failed as running!");
            return -1;
        }

        rfup.setFileSavePath(buildSavePath(rfup));
        new DownloadTask(context, rfup).execute();
        return 0;
    }

    private String buildSavePath(RsFwUpdatePackage rfup) {
        String path = OtaAgent.getInstance().getCheckCycle().getDownloadDirectory();
        // no download dir without a config: no path, and the download fails
        if(StringUtils.isEmpty(path))
            return null;
        if(!path.endsWith("/"))
            path += "/";
        // Every download uses the same file name, so a directory "/cache" gives
        // "/cache/update.bin" each time.
        path += "update.bin";
        return path;
    }

    /**
     * Turns an HttpPoster result into the code sent to the server: 0 gives 1601, 19 gives 1603, 13
     * gives 1602, and every other value 1604.
     */
    private int mapErrorCode(int code) {
        int ret = 0;
        if(0 == code)
            ret = 1601;
        else if(19 == code)
            ret = 1603;
        else if(13 == code)
            ret = 1602;
        else
            ret = 1604;
        return ret;
    }

    public synchronized void cancelDownload() {
        HttpPoster.stopDownload();
    }

    class DownloadTask extends AsyncTask<Integer, Integer, Integer> {
        WeakReference<Context> contextRef = null;
        RsFwUpdatePackage updatePackage = null;
        // dl type
        int downloadType = 1;
        // dl process listener
        private DownloadListener progressListener = new DownloadProgressForwarder(this);

        DownloadTask(Context context, RsFwUpdatePackage rfup) {
            contextRef = new WeakReference<Context>(context);
            updatePackage = rfup;
            // The type is read once here, so a later setDownloadType does not affect a task
            // already built.
            downloadType = getDownloadType(context);
        }

        // lets the progress forwarder publish from the download thread
        void postProgress(Integer... values) {
            publishProgress(values);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; values[0] is the event code, and for loading values[1] and
            // values[2] are size and done. An unknown code maps to null and matches no branch.
            DownloadEvent e = DownloadEvent.fromCode(values[0]);

            if(DownloadEvent.DOWNLOAD_START == e) {

            } else if(DownloadEvent.DOWNLOAD_CANCEL == e) {
                if(null != listener)
                    listener.onCancel();
            } else if(DownloadEvent.DOWNLOAD_LOADING == e) {
                if(null != listener)
                    listener.onLoading(values[1], values[2]);
            } else if(DownloadEvent.DOWNLOAD_PAUSE == e) {
                if(null != listener)
                    listener.onPause();
            } else if(DownloadEvent.DOWNLOAD_RESUME == e) {
                if(null != listener)
                    listener.onResume();
            } else if(DownloadEvent.DOWNLOAD_SUCCESS == e) {

            } else if(DownloadEvent.DOWNLOAD_FAILED == e) {

            }
        }

        @Override
        protected void onPreExecute() {
            WakeLockManager.acquire(contextRef.get());

            if(null != listener)
                listener.onStart();
            running = true;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            String urlStr = updatePackage.getDownloadURL();
            if(downloadType == 2) {
                //get p2p cdn download url from update package
                //only calculate the p2p download url if we can't get it from the rs update package
                String pURL = updatePackage.getPDownloadURL();
                // A stored P2P URL that differs from the plain one is used as is; otherwise
                // PcdnManager derives one, which is saved in the package for later tasks.
                if(null != pURL && !pURL.equals(urlStr))
                    urlStr = pURL;
                else {
                    pURL = PcdnManager.PCDNAddress("down", urlStr);
                    updatePackage.setPDownloadURL(pURL);
                    urlStr = pURL;
                }
            } else
                Logger.info("RsDownloadManager", "normal download package....: ");

            int downloadResult = HttpPoster.download(contextRef.get(), urlStr, updatePackage.getFileSavePath(), updatePackage.getSize(), progressListener);
            int errCode = mapErrorCode(downloadResult);
            int callbackRet = downloadResult;
            // Runs only after a successful transfer of a package that has an icv; the check passes
            // when the lowercased icv contains the file's MD5, and a read or hash error counts as
            // a mismatch with 1606.
            if(0 == downloadResult && !StringUtils.isEmpty(updatePackage.getIcv())) {
                try {
                    String md5 = FileHashUtils.getFileMd5(new File(updatePackage.getFileSavePath()));
                    Logger.info("RsDownloadManager", "MD5: " + md5);
                    // An empty hash skips the comparison and leaves the result as success.
                    if(!StringUtils.isEmpty(md5)
                            && !updatePackage.getIcv().toLowerCase().contains(md5)) {
                        errCode = 1606;
                        callbackRet = errCode;
                    }
                } catch(IOException ie) {
                    ie.printStackTrace();
                    errCode = 1606;
                    callbackRet = errCode;
                } catch(NoSuchAlgorithmException ne) {
                    ne.printStackTrace();
                    errCode = 1606;
                    callbackRet = errCode;
                }
            }

            // The server gets the mapped code (1601 on success, 1606 on mismatch), while the
            // caller gets the raw HttpPoster result or 1606.
            OtaAgent.getInstance().getReportManager().reportImmediately(contextRef.get(),
                    updatePackage.getCorrelator(), updatePackage.getKey(), errCode);
            return callbackRet;
        }

        @Override
        protected void onPostExecute(Integer result) {
            WakeLockManager.release();
            running = false;

            // Only 0 counts as success; any raw download code or 1606 goes to onFailed.
            if(0 == result) {
                if(null != listener)
                    listener.onSuccess();
            } else {
                if(null != listener)
                    listener.onFailed(result);
            }
            super.onPostExecute(result);
        }
    }


    enum DownloadEvent {
        DOWNLOAD_START(0),
        DOWNLOAD_CANCEL(1),
        DOWNLOAD_LOADING(2),
        DOWNLOAD_PAUSE(3),
        DOWNLOAD_RESUME(4),
        DOWNLOAD_SUCCESS(5),
        DOWNLOAD_FAILED(6);

        private int value = 0;
        DownloadEvent(int code) {
            value = code;
        }

        public int getValue() { return value; }

        /**
         * Inverse of getValue for codes 0 to 6; any other code gives null.
         */
        public static DownloadEvent fromCode(int code) {
            switch(code) {
                case 0: return DOWNLOAD_START;
                case 1: return DOWNLOAD_CANCEL;
                case 2: return DOWNLOAD_LOADING;
                case 3: return DOWNLOAD_PAUSE;
                case 4: return DOWNLOAD_RESUME;
                case 5: return DOWNLOAD_SUCCESS;
                case 6: return DOWNLOAD_FAILED;
                default: return null;
            }
        }
    }
}
