package com.zalvino.eywasdk;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: under Robolectric (Conscrypt off) android.net.SSLCertificateSocketFactory cannot make
 * sockets (no AndroidOpenSSL provider), and Parse installs it as the JVM's default HTTPS socket
 * factory. Here it gives the JVM's own factory, which trusts the replacements' key.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
    @Implementation
    protected static SSLSocketFactory getDefault(int handshakeTimeoutMillis, SSLSessionCache cache) {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
