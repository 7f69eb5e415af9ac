package app.ota.session;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.security.KeyStore;

/**
 * HTTP clients for the check and report requests, with 15 s connect and read timeouts.
 */
class HttpClientFactory {

    /**
     * A plain client with the default connection manager. The context is not used.
     */
    static HttpClient createHttpClient(Context context) {
        return new DefaultHttpClient(params());
    }

    /**
     * Certificates are checked against the platform's trust store (PlatformTrustSocketFactory).
     */
    static HttpClient createHttpsClient(Context context) throws Exception {
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store, which a KeyStore must have before it can be
        // used.
        trustStore.load(null, null);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new PlatformTrustSocketFactory(trustStore), 443));
        HttpParams params = params();
        // A thread-safe connection manager lets one client serve requests from several threads.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    private static HttpParams params() {
        HttpParams params = new BasicHttpParams();
        // Both values are in milliseconds: one for connecting, one for waiting on data.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        return params;
    }
}
