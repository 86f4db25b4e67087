package com.albetor.sdk.proxy;

import android.content.Context;

/**
 * The acceleration proxy of the network SDK. start turns it on for the app: from then on
 * ProxySettings.getProxy names the proxy that the SDK's HTTP clients go through, which is the
 * device's configured HTTP proxy (system properties http.proxyHost / http.proxyPort), if any.
 */
public class Proxy {

    private static volatile Context sContext;

    public static void start(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        ProxySettings.update(true);
    }

    public static boolean isStarted() {
        return sContext != null;
    }
}
