/*
 * Shows one web page in a WebView under a white title bar, choosing the page and the title from
 * fragment arguments. initView creates the WebView in code, adds it to the layout and loads
 * getUrl. attachData then sets the title from getTitleRes, and onDestroy detaches and destroys the
 * WebView. Both getters read getArguments directly, so the arguments must be set before these
 * methods run.
 */
package com.ixronix.echo.ui.account;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;

public class UserRuleFragment extends EchoBaseFragment {

    /**
     * Argument keys: KEY_URL carries a page address string, and KEY_TITLE carries an int string
     * resource for the title bar.
     */
    public static final String KEY_URL = "com.ixronix.echo.key_url";
    public static final String KEY_TITLE = "com.ixronix.echo.title";

    /**
     * Page addresses that callers can pass under KEY_URL. The user agreement page is also the
     * fallback in getUrl.
     */
    public static final String URL_PRIVACY_POLICY
            = "http://static.example/privacy_policy.html?t";
    public static final String URL_USER_AGREEMENT
            = "http://static.example/agreement/user_agreement.html";

    public static final String URL_COINS_AGREEMENT = "http://www.site.example/index/agreement?v=coins";
    public static final String URL_SHARING_AGREEMENT = "http://www.site.example/index/agreement?v=sharing";
    public static final String URL_COPYRIGHT = "http://www.site.example/index/agreement?v=copyright";
    public static final String URL_FAQ = "http://www.site.example/index/faq";

    private ViewGroup contentLayout;
    private WebView webView;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflater.inflate(R.layout.echo_fragment_userrule, null);
    }

    public static UserRuleFragment newInstance() {
        UserRuleFragment fragment = new UserRuleFragment();
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        contentLayout = (ViewGroup) mContentView.findViewById(R.id.layout);
        mIbLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setVisibility(View.GONE);
        mTopLayout.setBackgroundResource(R.color.white);
        mTopTitle.setTextColor(getResources().getColor(R.color.echo_textcolor_green));
        // Built with the application context rather than inflated from the layout, and added by
        // hand so that onDestroy can remove it again.
        webView = new WebView(getApplicationContext());
        contentLayout.addView(webView);
        webView.setEnabled(false);
        webView.loadUrl(getUrl());
        // With a WebViewClient set, link navigation stays inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is taken out of its parent before destroy and then nulled. If initView
            // never ran, the null field throws here and the catch logs it.
            contentLayout.removeView(webView);
            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachData() {
        super.attachData();
        mTopTitle.setText(getTitleRes());
    }

    public String getUrl() {
        String url = getArguments().getString(KEY_URL);
        // A null or empty URL argument falls back to the user agreement page.
        if (TextUtils.isEmpty(url)) url = URL_USER_AGREEMENT;
        return url;
    }

    public int getTitleRes() {
        // Bundle.getInt returns 0 when the key is absent.
        return getArguments().getInt(KEY_TITLE);
    }
}
