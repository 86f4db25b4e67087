/*
 * Fragment that hosts a WebView with a JavaScript bridge. initView swaps the layout's WebView for
 * a new one and sets up the overlay and reload button. It then configures settings, the user
 * agent, the chrome client and an EchoWebViewClient, and loads mUrl. The client registers every
 * JsBridge in mJsBridges plus a handler that lists all handler names; it sends URLs to the Router
 * first, other schemes to outside apps after a notice dialog, and web or file URLs carrying a code
 * parameter to getToken. Pull-to-refresh is on only with the EXTRA_IS_REFRESH argument and asks
 * the page to refresh through the hybrid.page.refresh handler.
 */
package com.ixronix.echo.ui.index;

import com.ixronix.echo.ui.widget.PtrIndicators;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.webview.JsBridge;
import com.ixronix.android.ui.widget.webview.JsBridgeHost;
import com.ixronix.android.ui.widget.webview.WVJBWebViewClient;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppInitializer;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@SuppressLint("SetJavaScriptEnabled")
public class EchoBaseWebViewOldFragment extends EchoBaseFragment implements DownloadListener, JsBridgeHost {
    /**
     * Bridges are registered only when EchoWebViewClient is built inside initView, so add must be
     * called before then; later additions are not registered. The list is cleared in onDestroy.
     */
    protected ArrayList<JsBridge> mJsBridges = new ArrayList<>();
    protected WebView mWebView;
    /**
     * Container the WebView is removed from in onDestroy before it is destroyed.
     */
    protected ViewGroup mLWebView;
    protected String mUrl;
    protected ProgressBar mProgressBar;
    protected FileChooserChromeClient mWebChromeClient;
    protected View mVReload;

    protected SeekBar mSeekbar;
    protected RelativeLayout mProgressLayout;
    /**
     * In this class it is set by the first progress update, and its only effect is to stop the log
     * line from repeating.
     */
    protected boolean isZoomMin;
    protected TextView mProgressTv;
    protected PtrFrameLayout mRefreshLayout;
    protected boolean mIsLoadUrl;//用于判断是否执行了loadUrl.
    /**
     * Set by every onPageFinished, even after the fragment is destroyed.
     */
    protected boolean mIsLoadFinish;

    /**
     * Status codes put in JSON replies to the page; the handler-list reply uses JS_RESULT_SUCCESS.
     */
    protected final static int JS_RESULT_SUCCESS = 100;
    protected final static int JS_RESULT_ERROR = 200;
    protected EchoWebViewClient mWebViewClient;

    public static EchoBaseWebViewOldFragment newInstance(String url) {
        EchoBaseWebViewOldFragment fragment = new EchoBaseWebViewOldFragment();
        Bundle args = new Bundle();
        args.putString("echoUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // The fragment must have arguments; newInstance puts the URL under echoUrl.
        mUrl = getArguments().getString("echoUrl");
    }

    @Override
    public void initView() {
        super.initView();
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mVReload = findViewById(R.id.v_reload);
        mLWebView = (ViewGroup) findViewById(R.id.l_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        // The layout's WebView is replaced by one created with the activity as context, taking the
        // same layout params. The new view is added before the old one is removed, so it goes last
        // among the parent's children.
        WebView w = new WebView(getActivity());
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        parent.addView(w, params);
        parent.removeView(mWebView);
        mWebView = w;

        // The seek bar overlay starts hidden and disabled. The cast of its params assumes
        // mContentView hands out RelativeLayout params, which are then set to fill the parent.
        mProgressLayout = (RelativeLayout) View.inflate(getApplicationContext(),
                R.layout.seekbar, null);
        mSeekbar = (SeekBar) mProgressLayout.findViewById(R.id.seekbar);
        mProgressTv = (TextView) mProgressLayout.findViewById(R.id.title);
        mContentView.addView(mProgressLayout);
        mProgressLayout.setVisibility(View.GONE);
        mSeekbar.setEnabled(false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgressLayout
                .getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Matches the 0 to 100 range of onProgressChanged.
        mProgressBar.setMax(100);
        mVReload.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // mWebView is null after onDestroy, so a late click does nothing.
                if (mWebView != null) mWebView.reload();
            }
        });
        // Runs after the swap, so the settings and clients go to the new WebView.
        initWebView();
        setRefreshConfig();
    }

    private void setRefreshConfig() {
        mRefreshLayout = (PtrFrameLayout) findViewById(R.id.ptr);
        if (mRefreshLayout != null) {
            // Unless EXTRA_IS_REFRESH is true, the refresh layout is disabled; with it, a refresh
            // shows for at least 300 ms.
            if (getArguments().getBoolean("EXTRA_IS_REFRESH", false)) {
                mRefreshLayout.setPullToRefresh(true);
                mRefreshLayout.setPtrHandler(mPtrHandler);
                mRefreshLayout.setLoadingMinTime(300);
            } else {
                mRefreshLayout.setEnabled(false);
            }
            mRefreshLayout.setEnabledNextPtrAtOnce(true);
        }
    }

    protected void initWebView() {
        webViewSetting();
        setUserAgent();
        // By default this only loads mUrl with no extra headers; a subclass can override this
        // step.
        ssoLogin();
    }

    protected void ssoLogin() {
        loadUrl(mUrl, null);
    }

    public void add(JsBridge jsBridge) {
        mJsBridges.add(jsBridge);
    }

    protected void setZoom() {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        // Densities 240, 320 and 213 get FAR, 160 gets MEDIUM and 120 gets CLOSE. Any other value,
        // for example 480, falls back to MEDIUM.
        if (density == 240) { // 240
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == 160) { // 160
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == 120) { // 120
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) { // 320
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) { // 213
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else { // 默认
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    protected void webViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);//DOM
        mWebView.setDownloadListener(this);
        // Exposes this fragment to page scripts as window.echo.
        mWebView.addJavascriptInterface(this, "echo");
        setZoom();
        // The chrome client feeds load progress to the progress bar and the page title to the
        // fragment title.
        mWebChromeClient = new FileChooserChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mProgressBar.setProgress(progress);
                if (isZoomMin) return;
                isZoomMin = true;
                Logs.e(tag + " zoom count:0 progress:" + progress);
            }

            @Override
            public void onReceivedTitle(WebView arg0, String title) {
                super.onReceivedTitle(arg0, title);
                setTitle(title);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
        // Building the client registers the bridges right away; subclasses can supply their own
        // client through createWebViewClient.
        mWebViewClient = createWebViewClient(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, secure pages may also load some insecure content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    protected EchoWebViewClient createWebViewClient(final WebView view) {
        return new EchoWebViewClient(view);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_fragment_ad;
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes a full-screen custom view shown by the page and consumes the press.
        if (mWebChromeClient.hasCustomView()) {
            mWebChromeClient.onHideCustomView();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebChromeClient.handleActivityResult(requestCode, resultCode, intent);
    }

    private void setUserAgent() {
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        String versionName = DeviceUtils2.getVersionName();
        // The app version name is appended in braces: for version name V the agent ends with "
        // {V}".
        mWebView.getSettings().setUserAgentString(oldUserAgent + " {" + versionName + "}");
    }

    public void loadUrl(String url, Map<String, String> header) {
        // A locale parameter is added to the URL, and mIsLoadUrl is set only after loadUrl
        // returns.
        mWebView.loadUrl(LanguageManager.addLocParamForUrl(url), header);
        mIsLoadUrl = true;
    }

    public void jsFun(String function, String param) {
        // flush_data is sent as a javascript: URL that calls ECHOHYBRID_CALL with param pasted
        // into the script as is, so param must be a valid JavaScript value. Every other function
        // goes through the bridge.
        if ("flush_data".equals(function)) {
            mWebView.loadUrl("javascript:ECHOHYBRID_CALL({\"name\": 'flush_data',\"param\": " + param + "});");
        } else {
            WVJBWebViewClient.WVJBResponseCallback callback = new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    Logs.e("" + data);
                }
            };
            if (mWebViewClient != null) {
                // A param that parses as a JSON object is sent as one, otherwise as the raw
                // string: {"a":1} goes as an object, abc as text. Nothing is sent when there is no
                // client, and the page's answer is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    mWebViewClient.callHandler(function, jsonObject, callback);
                } catch (JSONException e) {
                    mWebViewClient.callHandler(function, param, callback);
                }
            }
        }
    }

    protected void callHandler(String handlerName, Object obj) {
        callHandler(handlerName, obj, null);
    }

    protected void callHandler(String handlerName, Object obj, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (mWebViewClient != null) {
            mWebViewClient.callHandler(handlerName, obj, callback);
        }
    }

    public class EchoWebViewClient extends WVJBWebViewClient {

        public EchoWebViewClient(WebView webView) {
            // Messages with no registered handler are answered with createUndefineJsonObject.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    if (callback != null)
                        callback.callback(createUndefineJsonObject());
                }
            });
            enableLogging(false);
            // Registration runs in the constructor, so only bridges added before initView are
            // registered.
            registerJsBridge();
        }

        private void registerJsBridge() {
            for (JsBridge item : mJsBridges) {
                item.register(this);
            }
            registerHandler("app.jsB.getAllHandler", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    if (callback != null)
                        callback.callback(getAllHandlerJsonObject());
                }
            });
        }

        private JSONObject getAllHandlerJsonObject() {
            List<String> handlers = new ArrayList<>();
            // The reply has status JS_RESULT_SUCCESS (100) and a list of the names of the handlers
            // in getMessageHandlers.
            for (Map.Entry<String, WVJBHandler> handler : getMessageHandlers().entrySet()) {
                handlers.add(handler.getKey());
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", JS_RESULT_SUCCESS);
                jsonObject.putOpt("list", new JSONArray(handlers));
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return jsonObject;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The Router gets the first chance; when it opens a page for the URL, the WebView does
            // not load it.
            if (isRouter(url)) {
                return true;
            }
            return overrideUrlLoading(view, url);
        }

        protected boolean isRouter(String url) {
            // customMatcher is off only while the Router matches, and the finally block turns it
            // back on even if go throws.
            AppInitializer.customMatcher.setEnabled(false);
            try {
                if (Router.build(url).go(getActivity())) {
                    return true;
                }
            } finally {
                AppInitializer.customMatcher.setEnabled(true);
            }
            return false;
        }

        protected boolean overrideUrlLoading(WebView view, String url) {
            // Records whether the latest overridden URL ends in .apk; finishByDialog reads it to
            // decide whether to close the fragment after the notice dialog.
            isApkFile = isApkFile(url);
            final Uri uri = Uri.parse(url);
            // A scheme other than http, https or file goes first to the bridge client, then to
            // showNoticeDialog with case 2. That method returns true on every path, so such URLs
            // never load in the WebView.
            if (!uri.getScheme().startsWith("http")
                    && !uri.getScheme().startsWith("https")
                    && !uri.getScheme().startsWith("file")) {
                boolean res = super.shouldOverrideUrlLoading(view, url);
                if (res) {
                    return true;
                } else if (showNoticeDialog(2, url, new Action1() {
                    @Override
                    public void call(Object o) {
                        toThirdApp(uri);
                    }
                })) {
                    return true;
                } else {
                    return false;
                }
            } else {
                try {
                    // For web and file URLs, a non-empty code parameter is taken as an auth
                    // callback and consumed: .../callback?code=abc calls getToken("abc"). Without
                    // one, authError gets the error parameter, which may be null, and the URL
                    // still loads.
                    String code = uri.getQueryParameter("code");
                    String error = uri.getQueryParameter("error");
                    if (!TextUtils.isEmpty(code)) {
                        getToken(code);
                        return true;
                    } else {
                        authError(error);
                    }
                } catch (Exception e) {
                    // If parsing fails, the URL is loaded by hand and false is still returned.
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    view.loadUrl(url);
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Once isDestroy is set, the views are left alone.
            if (isDestroy) return;
            // Network images are blocked while the page loads and unblocked in onPageFinished.
            mWebView.getSettings().setBlockNetworkImage(true);
            mProgressBar.setVisibility(View.VISIBLE);
            EchoBaseWebViewOldFragment.this.reStart();
            mVReload.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mIsLoadFinish = true;
            if (isDestroy) return;
            mWebView.getSettings().setBlockNetworkImage(false);
            mProgressBar.setVisibility(View.GONE);
            int count = 0;
            // zoomOut is repeated until it returns false, which leaves the page fully zoomed out;
            // the number of steps is logged.
            while (mWebView.zoomOut()) {
                count++;
            }
            Logs.e(tag + " zoom count:" + count);
            // onLoadFinish is the hook subclasses use to react to page completion.
            EchoBaseWebViewOldFragment.this.onLoadFinish();
            mVReload.setVisibility(View.GONE);
            // After each finished page, two scripts pass the page's HTML and its share-description
            // meta content to window.java_obj.
            view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Any failing request, not only the main page, shows the reload view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // bridge messages are not page errors
                if (!request.getUrl().toString().startsWith("wvjbscheme".toLowerCase())) {
                    mVReload.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void onLoadFinish() {
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
    }

    public void reStart() {

    }

    private boolean isApkFile;

    private boolean isApkFile(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith(".apk");
    }

    @Override
    public boolean showNoticeDialog(int ret, final String url, Action1 action) {
        String title = getString(R.string.offline_prompt_title);
        String message = getString(R.string.to_third_app_notice_message);
        switch (ret) {
            case 1:
                if (MSystem.isFriendHost(url)) {
                    action.call(url);
                    return true;
                }
                break;
            case 2:
                if (MSystem.isFriendScheme(url)) {
                    action.call(url);
                    return true;
                }
                break;

        }
        new PromptDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setConfirmTitleRes(R.string.dialog_sure)
                .setCancelTitleRes(R.string.cancel)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishByDialog();
                    }
                }).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action gets the URL string; the action from overrideUrlLoading ignores it
                // and opens the parsed Uri.
                action.call(url);
                finishByDialog();
            }
        }).show3(getSupportFragmentManager());
        return true;
    }

    private void finishByDialog() {
        // The fragment closes only when the URL that led here ended in .apk.
        if (isApkFile) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bridges are cleared, then the WebView is taken out of its container, destroyed and
        // set to null so later callbacks skip it.
        if (mJsBridges != null) {
            mJsBridges.clear();
        }
        if (null != mWebView && null != mLWebView) {
            mLWebView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Hooks called from overrideUrlLoading; both do nothing here.
     */
    public void authError(String error) {
    }

    public void getToken(String code) {
    }

    private void toThirdApp(Uri u) {
        try {
            // The intent carries only the URI, with no action; an exception, such as no matching
            // app, is caught and printed.
            Intent intent = new Intent();
            intent.setData(u);
            startActivity(intent);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void hideProgress() {
        // Also ends a running pull-to-refresh.
        super.hideProgress();
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
    }

    protected PtrHandler mPtrHandler = new PtrDefaultHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

            return checkCanRefresh(frame, content, header, this);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

            PtrIndicator derivedOffsetHandler = PtrIndicators.of(frame);
            Logs.e("onRefreshBegin:" + derivedOffsetHandler.getCurrentPosY() + " " + derivedOffsetHandler.getCurrentPercent() + " " + derivedOffsetHandler.getHeaderHeight());
            // A percent above 1 means the pull went past the header height: a 100 px header pulled
            // 150 px gives 1.5 and refreshes, while a shorter pull ends at once.
            if (derivedOffsetHandler.getCurrentPercent() > 1) {
                refreshTask.run();
            } else {

                mRefreshLayout.refreshComplete();
            }
        }

        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    // The page is asked to refresh through hybrid.page.refresh. 1 ms later the
                    // spinner stops only when EXTRA_IS_REFRESH is false, so when it is true the
                    // spinner waits for hideProgress.
                    callHandler("hybrid.page.refresh", null);
                    APPConfig.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!getArguments().getBoolean("EXTRA_IS_REFRESH", false)) {
                                mRefreshLayout.refreshComplete();
                            }

                        }
                    }, 1);
                }
            }
        };
    };

    private boolean checkCanRefresh(PtrFrameLayout frame, View content, View header, PtrDefaultHandler ptrDefaultHandler) {
        // Pulling is never allowed when the content is the WebView itself; otherwise it is allowed
        // only when the WebView is scrolled to the top.
        if (content == mWebView) {
            return false;
        }
        return mWebView.getScrollY() == 0;
    }

}
