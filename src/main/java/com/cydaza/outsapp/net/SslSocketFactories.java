package com.cydaza.outsapp.net;

import com.cydaza.outsapp.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds TLS socket factories that trust one CA certificate and present a PKCS#12 client
 * certificate.
 */
public final class SslSocketFactories {
    private static final String TAG = "SslSocketFactories";

    /**
     * 将 pkcs12 证书转为 SSL 的 KeyStore.
     * @param password          : 证书安装密码
     * @param p12Stream         : p12 证书文件输入流
     * @return
     *          SSL 的 KeyStore.
     *
     * @throws IOException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    public static KeyStore loadPkcs12KeyStore(
            String password, InputStream p12Stream)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        /**
         * 将 pkcs12 证书转为 SSL 的 KeyStore.
         */
        KeyStore keyStore = KeyStore.getInstance("pkcs12");
        // A null password throws here. This method does not close the stream.
        keyStore.load(p12Stream, password.toCharArray());

        return  keyStore;
    }

    /**
     * 创建 SSL socket 工厂.
     * 提供 CA 证书和 p12 证书文件的输入流来初始化证书管理器和密钥管理器.
     * @param caStream          : CA 证书文件的输入流
     * @param p12Stream         : p12 证书文件输入流
     * @param password          : 证书安装密码
     * @return
     *          SSL socket 工厂.
     *
     * @throws IOException
     * @throws KeyManagementException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableKeyException
     * @throws CertificateException
     */
    public static SSLSocketFactory createSocketFactory(
            InputStream caStream, InputStream p12Stream, String password)
            throws IOException, KeyManagementException,
                KeyStoreException, NoSuchAlgorithmException,
                UnrecoverableKeyException, CertificateException {
        LogUtil.formatMessage(TAG, "createSocketFactory Enter.");
        /**
         * CA 证书工厂.
         */
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        /**
         * CA 证书.
         */
        Certificate ca = cf.generateCertificate(caStream);
        /**
         * 将 CA 证书转为 SSL 的 KeyStore.
         */
        KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store. This must happen before any entry is
        // added.
        caKeyStore.load(null, null);
        caKeyStore.setCertificateEntry("ca-certificate", ca);

        /**
         * 证书管理器.
         */
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Only this CA is trusted, not the platform's certificate authorities.
        tmf.init(caKeyStore);

        /**
         * 将 pkcs12 证书转为 SSL 的 KeyStore.
         */
        KeyStore keyStore = loadPkcs12KeyStore(password, p12Stream);

        /**
         * 密钥管理工厂.
         */
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password opens the PKCS#12 store and its private key, so both must use it.
        kmf.init(keyStore, password.toCharArray());

        /**
         * 使用 TLS 协议的 SSL 上下文.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null random source lets the provider choose its default.
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        LogUtil.formatMessage(TAG, "createSocketFactory End.");
        return sslContext.getSocketFactory();
    }
}
