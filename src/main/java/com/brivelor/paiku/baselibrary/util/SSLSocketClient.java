/*
 * Builds a TLS socket factory and a matching X509TrustManager from the platform's default trust
 * store, for an HTTP client that takes both objects. getSSLSocketFactory calls getTrustManager, so
 * the two share the same trust settings. Any failure is rethrown unchecked as
 * IllegalStateException.
 */
package com.brivelor.paiku.baselibrary.util;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 图片加载（Picasso 的 OkHttpClient）使用的 SSL 配置：系统默认的证书信任
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make the context use the provider
            // defaults, and no client certificate is presented.
            sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore loads the system's default CA certificates.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager found. The catch below also wraps the "no
            // X509TrustManager" exception inside another IllegalStateException.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
