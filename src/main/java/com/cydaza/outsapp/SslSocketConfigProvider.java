/*
 * Builds the SSL settings for the main connection. A CA certificate and a PKCS#12 key are read
 * from the app assets and turned into a custom socket factory, which is wrapped in an
 * OkSocketSSLConfig.
 */
package com.cydaza.outsapp;

import android.content.res.AssetManager;

import com.cydaza.outsapp.net.SocketClientBase;
import com.cydaza.outsapp.net.SslSocketFactories;
import com.cydaza.outsapp.utils.LogUtil;
import com.xuhao.didi.socket.client.sdk.client.OkSocketSSLConfig;

import java.io.InputStream;

class SslSocketConfigProvider extends SocketClientBase {
    final OdmApplication app;

    SslSocketConfigProvider(OdmApplication application) {
        super();
        this.app = application;
    }

    @Override
    protected OkSocketSSLConfig createSslConfig() {
        InputStream ca = null;
        InputStream key = null;

        OkSocketSSLConfig sslConfig = null;

        try {
            AssetManager am = app.getAppContext().getAssets();
            // The asset names are fixed, so both files must be packaged with the app under exactly
            // these names.
            ca = am.open("cacert.pem");
            key = am.open("ca_key.p12");
            sslConfig = new OkSocketSSLConfig.Builder()
                    .setCustomSSLFactory(SslSocketFactories.createSocketFactory(ca, key, "YOUR_KEYSTORE_PASSWORD"))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logWarn(app.logTag, "createSocketFactory error.");
            LogUtil.logWarn(app.logTag, e.toString());
        } finally {
            // Both streams are closed on every path, whether or not the config was built.
            try {
                ca.close();
                key.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sslConfig;
    }

}
