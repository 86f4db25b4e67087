package com.ixronix.android.ui.widget.webview;

import rx.functions.Action1;

/**
 * Web page host that asks the user before a link leaves the app (another app, a download).
 */
public interface JsBridgeHost {

    /**
     * @param ret    1 for a download link, 2 for a link to another app
     * @param action what to do with the url once allowed
     * @return true when the link was taken care of
     */
    boolean showNoticeDialog(int ret, String url, Action1 action);
}
