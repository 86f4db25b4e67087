/*
 * Shows a web page inside a fragment, taking the URL from the fragment arguments.
 * onActivityCreated runs initData, which reads the URL, then initView, which wires the views and
 * calls initWebView. initWebView sets up settings and the client, appends to the user agent, then
 * loads the URL. MyWebViewClient drives the progress bar and reload view from page events, sends
 * navigation through handleUrlLoading, and applies the JsRegistrars added so far to the JavaScript
 * bridge when it is built. jsFun sends data to a named page handler through that same client, and
 * onDestroy tears the WebView down.
 */
package com.ixronix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixronix.android.R;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logger;
import com.ixronix.android.ui.widget.WVJBWebViewClient;
import com.ixronix.echo.base.BaseFragment;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class EchoBaseWebView extends BaseFragment implements DownloadListener {

    /**
     * Arguments key shared by newInstance, which stores the URL, and initData, which reads it
     * back.
     */
    protected static final String URL_KEY = "EchoBaseWebView_URL";

    protected ProgressBar progressBar;

    protected View        reloadView;

    protected ViewGroup   webViewContainer;

    protected WebView     webView;

    protected SeekBar          seekBar;

    protected RelativeLayout   progressLayout;

    protected TextView         titleView;

    /**
     * Set from the arguments in initData, before initView ends in loadInitialUrl, which reads it.
     */
    protected String           url;

    /**
     * Created in configureWebView, and jsFun calls through it, so jsFun needs initView to have run
     * first.
     */
    protected MyWebViewClient  webViewClient;

    /**
     * Starts false and flips on the first progress callback, so only one progress line is logged
     * for each fragment instance.
     */
    protected boolean          progressLogged;

    /**
     * Applied only when MyWebViewClient is constructed in configureWebView, so registrars added
     * with add after that point never reach the bridge.
     */
    protected ArrayList<JsRegistrar> jsRegistrars = new ArrayList<JsRegistrar>();

    public EchoBaseWebView() {
    }

    /**
     * initData reads the URL from these arguments, so the fragment should be made here and not
     * with the bare constructor, which sets no arguments.
     */
    public static EchoBaseWebView newInstance(String url) {
        final EchoBaseWebView fragment = new EchoBaseWebView();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData must set url before initView reaches loadInitialUrl.
        initData();
        initView();
    }

    public void initData() {
        url = getArguments().getString(URL_KEY);
    }

    public void initView() {
        progressBar = (ProgressBar) getView().findViewById(R.id.loading_pb);
        reloadView = getView().findViewById(R.id.reload_tv);
        webViewContainer = (ViewGroup) getView().findViewById(R.id.webview_fl);
        webView = (WebView) getView().findViewById(R.id.webview);

        // The progress overlay is a separate layout, added on top of the fragment's root view and
        // hidden until needed.
        progressLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.layoug_webview_progress, null);
        seekBar = (SeekBar) progressLayout.findViewById(R.id.seekbar);
        titleView = (TextView) progressLayout.findViewById(R.id.title);
        // The later cast of the generated layout params to RelativeLayout.LayoutParams needs this
        // root view to be a RelativeLayout.
        getRootContainer().addView(progressLayout);
        progressLayout.setVisibility(View.GONE);
        // Disabled so the seek bar only shows progress and cannot be dragged.
        seekBar.setEnabled(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        reloadView.setOnClickListener(this::onReloadClick);
        initWebView();
    }

    void onReloadClick(View v) {
        if (webView != null) {
            webView.reload();
        }
    }

    private ViewGroup getRootContainer() {
        return (ViewGroup)getView();
    }

    /**
     * The client and settings come first and the user agent second, so the first request already
     * carries both.
     */
    protected void initWebView() {
        configureWebView();
        appendUserAgent();
        loadInitialUrl();
    }

    private void loadInitialUrl() {
        String url = this.url;
        // The fragment itself is not a WebView, so this takes the loadUrl branch with no extra
        // headers.
        if (!((Object) this instanceof WebView)) {
            loadUrl(url, null);
        } else {
            WebviewInstrumentation.loadUrl((WebView) (Object) this, url, (Map<String, String>) null);
        }
    }

    /**
     * Must be called before onActivityCreated reaches configureWebView for the registrar to take
     * effect.
     */
    public void add(JsRegistrar jsRegistrar) {
        this.jsRegistrars.add(jsRegistrar);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    /**
     * Adds handlers to the bridge client, and runs once per registration from MyWebViewClient's
     * constructor.
     */
    public interface JsRegistrar {
        void register(WVJBWebViewClient client);
    }

    public class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // The handler passed to super answers each message it receives with
            // createUndefineJsonObject().
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object o, WVJBResponseCallback wvjbResponseCallback) {
                    wvjbResponseCallback.callback(WVJBWebViewClient.createUndefineJsonObject());
                }
            });
            // Bridge logging follows the app's debug flag.
            enableLogging(Logger.isDebug());
            registerJsBridge();
        }

        private void registerJsBridge() {
            for (JsRegistrar jsRegistrar : jsRegistrars) {
                jsRegistrar.register(this);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If the super client consumes the URL, handleUrlLoading is not consulted.
            boolean loading = super.shouldOverrideUrlLoading(view, url);
            if (loading) {
                return true;
            }

            return handleUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Once isDestroy is set, page events no longer touch the views.
            if (isDestroy) {
                return;
            }
            // Network images are held back while the page loads, and unblocked again in
            // onPageFinished.
            webView.getSettings().setBlockNetworkImage(true);
            progressBar.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isDestroy) {
                return;
            }
            webView.getSettings().setBlockNetworkImage(false);
            progressBar.setVisibility(View.GONE);
            // zoom all the way out, counting the steps
            boolean r;
            int count = 0;
            // zoomOut returns false when it can zoom out no further, which ends the loop. For
            // example, three successful steps followed by a refusal leave count at 3, and that is
            // the value logged.
            do {
                if (webView.zoomOut()) {
                    r = true;
                    count++;
                } else {
                    r = false;
                }
            } while (r);
            Logger.e(getClass().getSimpleName() + " zoom count:" + count);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On a load error the spinner hides and the reload view shows. Tapping it calls
            // onReloadClick, which reloads the page.
            progressBar.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the URL is handled here, and false to let the WebView load it itself.
     */
    protected boolean handleUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // http, https and file URLs are loaded into the same view and reported as handled.
        if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https") || uri.getScheme().startsWith("file")) {
            // A non-null view always goes through WebviewInstrumentation.loadUrl.
            if (!(view instanceof WebView)) {
                view.loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl((WebView)view, url);
            }
            return true;
        } else if (!"about:blank".equals(url)) {
            // other schemes are handed to an external app
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                intent.setData(Uri.parse(url));
                // For example, a tel: or mailto: link opens in whatever app handles ACTION_VIEW.
                // If no app handles it, the exception is printed and the URL still counts as
                // handled.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // Only about:blank reaches this point, and the WebView loads it normally.
        return false;
    }

    @SuppressLint("JavascriptInterface")
    private void configureWebView() {
        // Building the client runs every registered JsRegistrar at this moment.
        webViewClient = new MyWebViewClient(webView);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Logger.isDebug()) {
            // In debug builds, pages are always fetched from the network instead of the cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Downloads the page starts are reported to this fragment's onDownloadStart.
        webView.setDownloadListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes the fragment to page scripts as the global object "echo", only on API 17 and
            // later.
            webView.addJavascriptInterface(this, "echo");
        }


        // pick the default zoom from the screen density
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        // 240, 160 and 120 are the DENSITY_HIGH, DENSITY_MEDIUM and DENSITY_LOW dpi values. High,
        // extra-high and TV screens get FAR, low gets CLOSE, and medium and all other densities
        // get MEDIUM. For example, a 480 dpi screen falls to the else branch and gets MEDIUM.
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which matches the bar's max.
                progressBar.setProgress(newProgress);

                if (!progressLogged) {
                    progressLogged = true;
                    Logger.e(getClass().getSimpleName() + " zoom count:" + 0 + " progress:" + newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title goes to the host's top bar through getTopBar.
                getTopBar().setTitle(title);
            }
        });
    }

    private void appendUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString();
        // For example, a default agent "X" becomes "X {Y}", where Y is APPConfig.getUserAgent().
        webView.getSettings().setUserAgentString(userAgent + " {" + APPConfig.getUserAgent() + "}");
    }

    /**
     * headers may be null, as it is when loadInitialUrl calls this.
     */
    public void loadUrl(String url, Map<String, String> headers){
        WebView webView = this.webView;
        if (!(webView instanceof WebView)) {
            webView.loadUrl(url, headers);
        } else {
            WebviewInstrumentation.loadUrl((WebView)webView, url, headers);
        }
    }

    /**
     * Calls the page-side bridge handler named handlerName. The page's reply is only logged.
     */
    public void jsFun(String handlerName, String data) {
        WVJBWebViewClient.WVJBResponseCallback responseCallback = new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object o) {
                Logger.e("" + o);
            }
        };

        // send the data as JSON when it parses, otherwise as a plain string
        try {
            // For example, "{\"id\":1}" is sent as a JSONObject, while "hello" or a JSON array
            // string fails to parse as an object and is sent as the raw string.
            JSONObject json = new JSONObject(data);
            webViewClient.callHandler(handlerName, json, responseCallback);
        } catch (JSONException e) {
            webViewClient.callHandler(handlerName, data, responseCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        jsRegistrars.clear();
        if (webView != null) {
            webView.stopLoading();
            // Loading stops first, and the WebView is detached from its parent before destroy,
            // because destroy expects it to be out of the view hierarchy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when a step back in history was taken, and false when there is no history,
        // which leaves the back press to the caller.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
