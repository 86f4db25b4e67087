package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

import java.util.Map;

/**
 * The performance agent's hooks for WebView loads: each call loads the page as the WebView method
 * of the same name does, and records when it was asked for (lastLoadUrl, lastLoadTime).
 */
public class WebviewInstrumentation {

    private static volatile String sLastLoadUrl;
    private static volatile long sLastLoadTime;

    public static void loadUrl(WebView webView, String url) {
        record(url);
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        record(url);
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    public static void loadData(WebView webView, String data, String mimeType, String encoding) {
        record("data:" + mimeType);
        webView.loadData(data, mimeType, encoding);
    }

    private static void record(String url) {
        sLastLoadUrl = url;
        sLastLoadTime = System.currentTimeMillis();
    }

    public static String lastLoadUrl() {
        return sLastLoadUrl;
    }

    public static long lastLoadTime() {
        return sLastLoadTime;
    }
}
