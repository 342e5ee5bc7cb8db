/*
 * Builds a TLS SSLContext whose trust managers come from a caller-supplied KeyStore, then forwards
 * every createSocket overload to that context's own socket factory. The constructor must finish
 * initialising the context before any socket is made. Each call fetches the context's factory
 * again, so all sockets share the one trust setup.
 */
package com.mobile.tiaa.cref.networkconnections;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSLSocketFactory backed by a TLS context that validates server certificates against the
 * supplied truststore, or the platform's default trust anchors when it holds no entries.
 */
public class ConnectionSSLSocketFactory extends SSLSocketFactory {

    /**
     * Created during field initialisation, before the constructor body runs, so a missing TLS
     * provider surfaces as the constructor's NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public ConnectionSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null or empty truststore becomes null, which makes TrustManagerFactory fall back to
        // the platform's default trust anchors; a KeyStore with size 0 takes the same path as
        // null.
        tmf.init(truststore != null && truststore.size() > 0 ? truststore : null);
        // Passing null key managers and a null random source lets the installed providers supply
        // their defaults.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the
        // returned socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }
}
