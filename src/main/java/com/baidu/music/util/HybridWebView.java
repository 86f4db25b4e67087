package com.baidu.music.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of the SDK's web pages (authorization, login): JavaScript and DOM storage on, pages
 * kept within the view.
 */
public class HybridWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public HybridWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
