/*
 * Opens the passport sign-in page in the given SapiWebView, with a JavaScript bridge through which
 * the page calls AccountManager. A callback registered on AccountManager closes the activity when
 * the flow sends any message. The activity forwards its results here for LoginSdk, and must call
 * release when done.
 */
package com.ralnozo.music.login.sapi;

import android.app.Activity;
import android.content.Intent;

import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.baidu.sapi2.SapiWebView;
import com.ralnozo.music.LoginSdk;
import com.ralnozo.music.account.AccountManager;
import com.ralnozo.music.config.PassportUrls;
import com.ralnozo.music.util.JsBridgeChromeClient;

/**
 * Runs the Baidu account sign-in in a SapiWebView inside activity: the passport sign-in page with
 * the passport bridge, whose result reaches LoginSdk; the activity closes once the page is done.
 */
public class SapiLoginUtil {
    private Activity mActivity;
    private SapiWebView mWebView;

    public SapiLoginUtil(Activity activity, SapiWebView webView) {
        mActivity = activity;
        mWebView = webView;
        // AccountManager is initialised with the activity before getInstance is used below and
        // before the page loads.
        AccountManager.init(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches AccountManager's public static (WebView, String) methods through
        // window.AppPassportInterface.call; the client is set before loadUrl so the bridge is
        // injected as the page loads.
        webView.setWebChromeClient(new JsBridgeChromeClient("AppPassportInterface", AccountManager.class));
        AccountManager.getInstance().setLoginCallback(new com.ralnozo.music.callback.LoginCallback() {
            // Any message from the flow, not only 0 (back), finishes the activity; after release
            // mActivity is null and this does nothing.
            @Override
            public void handleMessage(int what) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        WebviewInstrumentation.loadUrl(webView, PassportUrls.getLoginUrl());
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LoginSdk.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Destroys the page, then drops both references and releases AccountManager.
     */
    public void release() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
        mActivity = null;
        AccountManager.release();
    }
}
