/*
 * Wraps the platform's default X509 trust manager, built from the system CA store, and forwards
 * client and server chain checks to it after logging. If no delegate is found, every check throws
 * CertificateException and no issuers are accepted.
 */
package app.ota.session;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {

  /**
   * Looked up once per instance; null when the lookup fails.
   */
  private final X509TrustManager systemTrustManager = findSystemTrustManager();

  // Looks up the platform's trust manager backed by the system CA store
  private static X509TrustManager findSystemTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Turns a missing delegate into a CertificateException, so chains are rejected rather than
   * accepted without checks.
   */
  private X509TrustManager requireSystemTrustManager() throws CertificateException {
    if (systemTrustManager == null) {
      throw new CertificateException("No system trust manager available");
    }
    return systemTrustManager;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    Log.i("trustAllHosts", "checkClientTrusted");
    requireSystemTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    Log.i("trustAllHosts", "checkServerTrusted");
    requireSystemTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // With no delegate the accepted-issuer list is empty instead of null.
    if (systemTrustManager == null) {
      return new X509Certificate[0];
    }
    return systemTrustManager.getAcceptedIssuers();
  }
}
