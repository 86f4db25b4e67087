/*
 * Creates OkHttp clients and builders that use the proxy from ProxySettings when one is set; with
 * a null proxy the builder keeps OkHttp's default proxy selection.
 */
package com.albetor.sdk.instrumentation;

import okhttp3.OkHttpClient;

import com.albetor.sdk.proxy.ProxySettings;

import java.net.Proxy;

public class OkHttp3Instrumentation {
    public static OkHttpClient newOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy proxy = ProxySettings.getProxy();
        if (proxy != null) {
            builder.proxy(proxy);
        }
        return builder.build();
    }

    /**
     * Returns the builder unbuilt so callers can add settings; the proxy stays unless they
     * override it.
     */
    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy proxy = ProxySettings.getProxy();
        if (proxy != null) {
            builder.proxy(proxy);
        }
        return builder;
    }
}
