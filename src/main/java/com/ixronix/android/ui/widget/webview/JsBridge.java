package com.ixronix.android.ui.widget.webview;

/**
 * A set of page handlers: register() adds them to a web page's bridge when the page's client is
 * made.
 */
public interface JsBridge {
    void register(WVJBWebViewClient client);
}
