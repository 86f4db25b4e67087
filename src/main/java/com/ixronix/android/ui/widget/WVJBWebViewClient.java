package com.ixronix.android.ui.widget;

import android.webkit.WebView;

/**
 * The page bridge client under the name some pages use; see
 * {@link com.ixronix.android.ui.widget.webview.WVJBWebViewClient}.
 */
public class WVJBWebViewClient extends com.ixronix.android.ui.widget.webview.WVJBWebViewClient {

    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        super(webView, messageHandler);
    }
}
