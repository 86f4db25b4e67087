// Stand-in for the Baidu account (SAPI) SDK's com.baidu.sapi2.SapiWebView, which no public
// registry serves: the sign-in web view of that SDK. Here it is a plain WebView, so the app's
// sign-in page can show its pages in it.
package com.baidu.sapi2;

import android.content.Context;
import android.webkit.WebView;

public class SapiWebView extends WebView {

    public SapiWebView(Context context) {
        super(context);
    }
}
