package com.albetor.sdk.proxy;

import java.net.InetSocketAddress;

/**
 * The proxy the SDK's HTTP clients use: null (direct) until Proxy.start, then the device's HTTP
 * proxy when one is configured.
 */
public class ProxySettings {

    private static volatile java.net.Proxy sProxy;

    static void update(boolean started) {
        sProxy = started ? systemProxy() : null;
    }

    public static java.net.Proxy getProxy() {
        return sProxy;
    }

    private static java.net.Proxy systemProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.length() == 0) {
            return null;
        }
        int p = 80;
        try {
            if (port != null && port.length() > 0) {
                p = Integer.parseInt(port);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, p));
    }
}
