/*
 * Posts strings to a server and downloads a file over HTTP or HTTPS, resuming from whatever the
 * target file already holds. download() checks for a network, clears the pause and exit flags,
 * then calls downloadFile() up to five times with 5-second waits, retrying only result codes above
 * 25. downloadFile() streams 10 KB blocks into a ResumableFile, re-checks storage through
 * checkDownloadFile(), and polls the paused and exitRequested flags that pause(), resumeDownload()
 * and stopDownload() set under lock. postData() separately tries a POST up to five times until it
 * gets a 200 response.
 */
package app.ota.session;

import android.content.Context;

import app.update.api.DownloadListener;
import app.ota.sdk.Logger;
import app.ota.sdk.StringUtils;

import com.quatelix.ota.main.OtaAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 逻辑发生错误的时候，不需要后台重传
 */
public class HttpPoster {

  /**
   * Guards postAborted, paused and exitRequested; it is a separate monitor from the class lock
   * held by the synchronized download methods, so pause(), resumeDownload() and stopDownload() can
   * run while a download is in progress.
   */
  private static Object lock = new Object();
  private static boolean postAborted = false;
  private static boolean paused = false;
  private static boolean exitRequested = false;
  private static String httpsScheme = "https";
  /**
   * Attempt counter for download(); downloadFile() resets it to 0 after every successful block
   * write, so attempts that make progress do not use up the five-attempt budget.
   */
  private static int retryCount = 0;
  /**
   * Set on each HTTPS download connection; it defers to the platform's default verifier.
   */
  final static HostnameVerifier hostnameVerifier = new SystemHostnameVerifier();

  public HttpPoster() {
  }

  /**
   * Returns the body of the first 200 response, or null when url or data is empty or no attempt
   * succeeds. Each non-200 status waits 5 seconds before the next of at most five tries; an
   * exception or an interrupted wait ends the loop at once.
   */
  public static String postData(Context context, String url, String data) {
    String response = null;

    if (StringUtils.isEmpty(url) || StringUtils.isEmpty(data)) {
      return null;
    }
    Logger.info("RsHttpUtils", url);

    HttpClient httpclient = null;

    try {
      URL urlObj = new URL(url);
      String protocol = urlObj.getProtocol().toLowerCase();

      if (protocol.equals(httpsScheme)) {
        httpclient = HttpClientFactory.createHttpsClient(context);
      } else {
        httpclient = HttpClientFactory.createHttpClient(context);
      }

    } catch (MalformedURLException e) {
      Logger.info("RsHttpUtils", e.getMessage());
    } catch (Exception e) {
      Logger.info("RsHttpUtils", e.getMessage());
    }

    HttpPost httppost = new HttpPost(url);
    postAborted = false;

    for (int index = 0; index < 5; index++) {
      synchronized (lock) {
        if (postAborted) {
          return response;
        }
      }

      try {
        HttpResponse res;
        httppost.setEntity(new StringEntity(data, "UTF-8"));

        res = httpclient.execute(httppost);

        synchronized (lock) {
          if (postAborted) {
            return response;
          }
        }

        // Stays -1 when no response object comes back, which counts as a failed attempt and
        // triggers the wait.
        int code = -1;
        if (res != null) {
          code = res.getStatusLine().getStatusCode();
        }
        if (HttpStatus.SC_OK == code) {
          response = EntityUtils.toString(res.getEntity());
          break;
        } else {
          Logger.error("RsHttpUtils", "post data failed, code = " + code);
          try {
            Thread.sleep(5000);
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.warn("RsHttpUtils", "post data exception = " + e.getMessage());
        break;
      }
    }

    return response;
  }

  /**
   * Only sets the flag; a running downloadFile() sees it on its next loop pass, then sleeps 50 ms
   * per pass without reading and calls onPause() once.
   */
  public static void pause() {
    synchronized (lock) {
      paused = true;
    }
    Logger.info("RsHttpUtils", "pauseHttpDownload");
  }

  /**
   * Clearing the flag lets the loop read again; onResume() fires on the next pass, and only if
   * onPause() was sent for this pause.
   */
  public static void resumeDownload() {
    synchronized (lock) {
      paused = false;
    }
    Logger.info("RsHttpUtils", "resumeHttpDownload");
  }

  /**
   * Replaces the process-wide default SSL socket factory of HttpsURLConnection with one using
   * SystemTrustManager; downloadFile() calls it before opening each HTTPS connection so that
   * connection picks up the factory. On failure it only prints the stack trace and the earlier
   * default stays.
   */
  private static void installTrustManager() {
    // Create a trust manager that validates certificate chains against the system CAs
    final TrustManager[] trustManagers = new TrustManager[]{new SystemTrustManager()};

    // Install it as the default for HTTPS connections
    try {
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, trustManagers, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The flag makes downloadFile() cancel with 19 on its next pass and makes download() return
   * before another attempt; download() clears it again at its next call.
   */
  public static void stopDownload() {
    synchronized (lock) {
      exitRequested = true;
    }
    Logger.info("RsHttpUtils", "exitHttpDownload");
  }

  /**
   * Returns 905 without trying when no network is connected. A result of 0 or anything up to 25
   * (including -1, 10, 12, 13, 16, 17 and 19) ends the loop; larger codes such as 902, 903 and 905
   * wait 5 seconds and retry, for at most five attempts since retryCount values 0 through 4 pass
   * the test.
   */
  public static synchronized int download(Context context, String url, String path, long totalSize,
      DownloadListener listener) {
    int code = -1;
    if (!NetworkChecker.getInstance().isNetworkConnected(context)) {
      return 905;
    }
    synchronized (lock) {
      exitRequested = false;
      paused = false;
    }

    retryCount = 0;
    while (retryCount++ <= 4) {
      synchronized (lock) {
        if (exitRequested) {
          // Returns the last attempt's result, or -1 before any attempt; for example 903 after a
          // stream that ended early set exitRequested.
          return code;
        }
      }
      Logger.info("RsHttpUtils", "atom download counter index = " + retryCount);
      code = downloadFile(url, path, totalSize, listener);
      if (code == 0) {
        break;
      } else if (code <= 25) { //只有少数情况需要重试，其他错误，无视
        Logger.error("RsHttpUtils", "http download failed as " + code);
        break;
      } else {
        Logger.error("RsHttpUtils", "http download failed as network unavailabel!");
        try {
          Thread.sleep(5000);
        } catch (InterruptedException e) {
          e.printStackTrace();
          break;
        }
      }
    }
    return code;
  }

  /**
   * Target file opened read-write so a download can continue from its current length; open() must
   * succeed before seek() or write() are used.
   */
  static class ResumableFile {
    private File file = null;
    private RandomAccessFile randomAccessFile = null;

    public ResumableFile() {

    }

    /**
     * Creates the file if missing; returns false when creation fails or the file cannot be opened
     * read-write.
     */
    public boolean open(String path) {
      boolean ret = true;
      file = new File(path);
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
          ret = false;
        }
      }
      if (file.exists()) {
        try {
          randomAccessFile = new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          ret = false;
        }
      }

      return ret;
    }

    /**
     * Reads the on-disk length through File, so it reflects bytes written through the
     * RandomAccessFile; 0 when not opened or the file is gone.
     */
    public long getLength() {
      if (file != null && file.exists()) {
        return file.length();
      }
      return 0;
    }

    public void seek(long length) {
      try {
        randomAccessFile.seek(length);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    /**
     * Reports an I/O error as false instead of throwing; downloadFile() turns that into code 17.
     */
    public boolean write(byte[] buffer, int length) {
      try {
        randomAccessFile.write(buffer, 0, length);
      } catch (IOException e) {
        return false;
      }
      return true;
    }

    public void close() {
      if (randomAccessFile != null) {
        try {
          randomAccessFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

  }

  /**
   * totalSize is used as the target length, and the file's current length is where the transfer
   * resumes. Returns 0 when the file reaches totalSize, 903 when the stream ends before, 17 when a
   * write fails, 10 when the file is already longer, and 12 when it cannot be opened.
   */
  public static synchronized int downloadFile(String url, String filePath, long totalSize,
      DownloadListener listener) {
    InputStream inStream = null;
    int code = -1;
    HttpURLConnection conn = null;

    if (StringUtils.isEmpty(url) || StringUtils.isEmpty(filePath) || listener == null) {
      return -1;
    }
    ResumableFile file = new ResumableFile();
    if (!file.open(filePath)) {
      return 12;
    }
    //存储器异常
    code = checkDownloadFile(filePath);
    // A nonzero result (13, 16 or 17) is returned after closing the file, before any connection is
    // made.
    if (code != 0) {
      file.close();
      return code;
    }

    final int KB_BYTES = 1024;
    // 10,240 bytes: both the read size and the unit the storage re-check counts in.
    final long blockBytes = 10 * KB_BYTES;
    byte[] buffer = new byte[(int) blockBytes];

    try {
      URL serverURL = new URL(url);
      String protocol = serverURL.getProtocol().toLowerCase();

      if (protocol.equals(httpsScheme)) {
        installTrustManager();
        HttpsURLConnection httpsConn = (HttpsURLConnection) serverURL.openConnection();
        conn = httpsConn;
        httpsConn.setHostnameVerifier(hostnameVerifier);
      } else {
        conn = (HttpURLConnection) serverURL.openConnection();
      }
      conn.setConnectTimeout(1000 * 15);
      conn.setReadTimeout(1000 * 15);
      conn.setAllowUserInteraction(true);

      // The resume point is the file's current length; for example totalSize 30,000 with 10,240
      // bytes on disk sends Range bytes=10240-30000, seeks to 10,240 and starts at block 1.
      long doneLen = file.getLength();
      if (doneLen > 0) {
        conn.setRequestProperty("Range", "bytes=" + doneLen + "-" + totalSize);
      }
      // A file already at totalSize succeeds with 0 without reading from the connection.
      if (doneLen == totalSize) {
        code = 0;
        inStream = null;
      } else if (doneLen > totalSize) {
        // The finally block still disconnects and closes the file on this early return.
        return 10;
      } else {
        file.seek(doneLen);
        inStream = conn.getInputStream();

        if (inStream == null) {
          return -1;
        }
        // A server that ignores the Range sends the whole file (200), so it is written from byte 0.
        if (doneLen > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
          doneLen = 0;
          file.seek(0);
        }

        AtomicLong currentBlock = new AtomicLong(doneLen / blockBytes);
        AtomicLong lastCheckedBlock = new AtomicLong(0);

        boolean tmpPause = false;
        boolean tmpExit = false;
        // Whether the listener has been told about the current pause
        boolean pauseNotified = false;

        int len = 0;
        do {
          synchronized (lock) {
            tmpPause = paused;
            tmpExit = exitRequested;
          }
          if (tmpExit) {
            code = 19;
            listener.onCancel();
            break;
          }

          // While paused the loop keeps polling the flags without reading, and onPause() fires
          // only once per pause.
          if (tmpPause) {
            Thread.sleep(50);
            if (!pauseNotified) {
              listener.onPause();
              pauseNotified = true;
            }
            continue;
          }
          if (pauseNotified) {
            listener.onResume();
            pauseNotified = false;
          }
          currentBlock.getAndSet(doneLen / blockBytes);

          // Re-checks storage every 500 blocks, i.e. every 5,120,000 bytes. lastCheckedBlock keeps
          // this to once per block, and starting at block 0 does not trigger it.
          if ((currentBlock.get() % 500 == 0) && (currentBlock.get() != lastCheckedBlock.get())) {
            lastCheckedBlock.getAndSet(currentBlock.get());
            code = checkDownloadFile(filePath);
            if (code != 0) {
              break;
            }
          }

          len = inStream.read(buffer, 0, (int) blockBytes);
          // End of stream before the file reached totalSize: it fails as 903, and exitRequested
          // keeps download() from another attempt.
          if (len == -1) {//另外一种结束条件
            synchronized (lock) {
              exitRequested = true;
            }
            code = 903;
            break;
          }
          // A failed write (storage full, I/O error) fails as 17, like unavailable storage.
          if (!file.write(buffer, len)) {
            code = 17;
            break;
          }
          doneLen += len;
          listener.onLoading(totalSize, doneLen);
          // Progress resets the attempt budget; when the loop ends because the file reached
          // totalSize, code still holds 0 from the last storage check.
          retryCount = 0;
        } while ((int) file.getLength() < totalSize);
      }
    } catch (IOException e) {
      // IOException maps to 903, interruption to 902 and any other exception to 905, all above 25,
      // so download() retries them.
      code = 903;
      e.printStackTrace();
      Logger.info("RsHttpUtils", e.getMessage());
    } catch (InterruptedException e) {
      code = 902;
      e.printStackTrace();
      Logger.info("RsHttpUtils", e.getMessage());
    } catch (Exception e) {
      code = 905;
      e.printStackTrace();
      Logger.info("RsHttpUtils", e.getMessage());
    } finally {
      // Releases stream, connection and file on every path, including the early returns of 10 and
      // -1.
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
      file.close();
    }
    Logger.info("RsHttpUtils", "atom download completed status = " + code);
    return code;
  }

  /**
   * Returns 13 when the file is missing or its path does not contain the configured download
   * directory, 17 when download storage is unavailable, 16 when device memory is unavailable, else
   * 0; the checks run in that order and the first failure wins.
   */
  private static int checkDownloadFile(String path) {
    int code = 0;
    File file = new File(path);
    if (!file.exists()) {
      code = 13;
      Logger.warn("RsHttpUtils", "download file is not exist!");
      return code;
    }

    if (!path.contains(OtaAgent.getInstance().getCheckCycle().getDownloadDirectory())) {
      code = 13;
      Logger.warn("RsHttpUtils", "download file path has been changed!");
      return code;
    }

    if (!OtaAgent.getInstance().getCheckCycle().isDownloadStorageAvailable()) {
      code = 17;
      Logger.warn("RsHttpUtils", "download path storage available!");
      return code;
    }
    if (!OtaAgent.getInstance().getCheckCycle().isDeviceMemoryAvailable()) {
      Logger.warn("RsHttpUtils", "device memory available!");
      code = 16;
      return code;
    }
    return code;
  }
}
