/*
 * Implements X509TrustManager with check methods that return without throwing, so every client and
 * server chain passes whatever its issuer. It reports an empty array as its accepted issuers.
 */
package com.mobile.tiaa.cref.networkconnections;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager for the test environments (debug mode only): accepts every server certificate,
 * since those servers use certificates no public authority signed.
 */
public class TestEnvironmentTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
