package com.ixronix.android.ui.widget.webview;

import android.webkit.DownloadListener;

/**
 * Web page that takes the downloads its page starts and brings its own bridge handlers.
 */
public interface WebDownloadListener extends DownloadListener, JsBridge {
}
