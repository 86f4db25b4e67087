package com.ixronix.echo.utils;

import android.text.TextUtils;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The process-wide HTTP(S) proxy: the standard proxy system properties that the platform's URL
 * connections read, and the credentials answered to a proxy's authentication request.
 */
public class SystemProxy {

    public static void setProxy(String httpHost, String httpPort, String httpsHost, String httpsPort) {
        setOrClear("http.proxyHost", httpHost);
        setOrClear("http.proxyPort", httpPort);
        setOrClear("https.proxyHost", httpsHost);
        setOrClear("https.proxyPort", httpsPort);
    }

    /**
     * Credentials for the proxy; null user for none.
     */
    public static void setProxyAuth(final String user, final String password) {
        if (TextUtils.isEmpty(user)) {
            Authenticator.setDefault(null);
            return;
        }
        final char[] pass = password == null ? new char[0] : password.toCharArray();
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                if (getRequestorType() == RequestorType.PROXY) {
                    return new PasswordAuthentication(user, pass);
                }
                return null;
            }
        });
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        Authenticator.setDefault(null);
    }

    private static void setOrClear(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
