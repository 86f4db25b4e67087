/*
 * Hosts a WebView that shows the passport account pages: login, register, profile, password edit,
 * phone binding and account update. Each public start method does the same four steps in order: it
 * stores the callback, wires the shared AccountManager and the WebView clients, writes the cookies
 * for that action into the platform cookie store, and loads that action's URL. The page talks back
 * through a JavaScript bridge bound to AccountManager, which can ask this view to load a URL or
 * open the third-party login page. The caller may attach no-network, timeout and progress views,
 * which are laid over the WebView, and a title bar, which sits above it. Back presses step through
 * the WebView history first and then report to the callback.
 */
package com.ralnozo.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.ralnozo.music.account.AccountEventListener;
import com.ralnozo.music.account.AccountManager;
import com.ralnozo.music.callback.LoginCallback;
import com.ralnozo.music.config.PassportUrls;
import com.ralnozo.music.entity.response.LoginResponseEntity;
import com.ralnozo.music.entity.response.UserInfoResponseEntity;
import com.ralnozo.music.util.DimensionUtils;
import com.ralnozo.music.util.JsBridgeChromeClient;
import com.ralnozo.music.util.StringUtils;
import com.ralnozo.music.util.ViewHelper;
import com.ralnozo.music.widget.TitleBar;
import com.ralnozo.music.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Layout whose single full-size child is the WebView. An optional third-login title bar can be
 * added above it, and the overlay views are added inside the WebView.
 */
@Instrumented
@SuppressWarnings({"ucd", "static-access", "deprecation"})
public final class PassportWebView extends RelativeLayout {

    // Child of the WebView; shown while a page loads and hidden once progress reaches 100.
    private ProgressBar progressBar;
    // Added to this layout rather than to the WebView. Shown only on the third-party login pages
    // matched in onPageStarted.
    private TitleBar thirdLoginTitleView;
    private WebView webView;
    // Layout params of the WebView, kept so that setThirdLoginTitleView can later add a BELOW rule
    // that pushes the page under the title bar.
    private RelativeLayout.LayoutParams layoutParams;
    // Set by every start method before setupClients, because setupClients passes it on to
    // AccountManager; the back handlers read it as well.
    private LoginCallback resultListener;
    private Context context;
    private View noNetworkView;
    private View timeoutView;
    private TitleBarView.TitleBarListener navigationListener;
    private AccountManager accountManager;
    // Set to true by setupClients and cleared by the next onPageFinished. This empties the WebView
    // history once per start call, so back navigation cannot return to pages from an earlier flow.
    private boolean clearHistoryPending;
    private String templateId;
    private String deviceId;
    // Static, so it is shared by every instance: each syncCookies call overwrites it, including
    // with null.
    private static HashMap<String, String> thirdLoginOptionalParams;

    // All three constructors follow the same order. The WebView is created first because
    // initWebView and configureWebSettings read it. The context is stored before initWebView
    // because the navigation setup receives it.
    public PassportWebView(Context context) {
        super(context);
        webView = new WebView(context);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);

        // Must be assigned before initWebView, which hands the context to ViewHelper and the back
        // handler checks it for an Activity.
        this.context = context;
        initWebView();
        loadDeviceInfo();
        configureWebSettings();
    }

    public PassportWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context, attrs);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);

        this.context = context;
        initWebView();
        loadDeviceInfo();
        configureWebSettings();
    }

    public PassportWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        webView = new WebView(context, attrs, defStyle);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);

        this.context = context;
        initWebView();
        loadDeviceInfo();
        configureWebSettings();
    }

    // Adds a fixed SDK token to the default user agent, so the server can recognise requests from
    // this view, and installs the two back-handling paths.
    private void initWebView() {
        String userAgent = webView.getSettings().getUserAgentString();
        // The result is the existing agent string, a space, then the name and platform token
        // joined by a slash.
        String webViewUserAgent = userAgent + " " + "tpassSDK" + "/" + "tpassSDKandroid";
        webView.getSettings().setUserAgentString(webViewUserAgent);

        navigationListener = new TitleBarView.TitleBarListener() {

            @Override
            public void onBackClick() {
                // Goes back through the web history first. With no history, it reports code 0 to
                // the callback, and only if no callback exists does it finish the hosting
                // Activity.
                if (webView.canGoBack()) {
                    goBack();
                } else if (resultListener != null) {
                    resultListener.handleMessage(0);
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onRefreshClick() {
                // Reloading also hides a visible timeout overlay, so a successful retry is not
                // covered by the old error screen.
                webView.reload();
                if (timeoutView != null && timeoutView.getVisibility() == View.VISIBLE) {
                    timeoutView.setVisibility(View.INVISIBLE);
                }
            }
        };
        ViewHelper.setupNavigation(context, this, navigationListener);

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed. Unlike the title-bar back, this path
                // never finishes the Activity: with no history and no callback it returns false
                // and lets the default key handling run.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (webView.canGoBack()) {
                        goBack();
                        return true;
                    } else if (resultListener != null) {
                        resultListener.handleMessage(0);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // Reads the device id and template id once, at construction. They become the device cookies
    // written for login, register, edit-password, bind-phone and update.
    private void loadDeviceInfo() {
        deviceId = SessionManager.getInstance().getDeviceId();
        templateId = SessionManager.getInstance().getTemplateId();

    }

    // Enables JavaScript and DOM storage for the bridged account pages, and turns on an 8 MB app
    // cache stored in the application cache directory. It then initialises the AccountManager
    // singleton and keeps a reference to it.
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);// 8MB
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // AccountManager is initialised here, once per constructed view, and released again in
        // onDetachedFromWindow.
        AccountManager.init(context);
        accountManager = AccountManager.getInstance();
    }

    private void setListener(LoginCallback listener) {
        resultListener = listener;
    }

    // Registers the callback and page events with AccountManager, then installs a new
    // WebViewClient and chrome client on each call. Calling a second start method therefore
    // replaces the listeners of the first.
    private void setupClients() {
        accountManager.setLoginCallback(resultListener);
        accountManager.setAccountEventListener(new AccountEventListener() {
            @Override
            public void onLoadUrl(String url) {
                // Requests from the bridge with an empty or null URL are ignored.
                if (!StringUtils.isEmpty(url)) {
                    WebviewInstrumentation.loadUrl(webView, url);
                }
            }

            @Override
            public void onThirdLoginRequested() {
                loadThirdLoginPage();
            }
        });
        // Arms the one-time history clear that onPageFinished performs after the next page load.
        clearHistoryPending = true;

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (thirdLoginTitleView != null) {
                    // The title bar appears only on the fixed third-party login and registration
                    // addresses. It also needs both error overlays to be absent or not visible, so
                    // it does not stack on top of an error screen. Any other URL hides it.
                    if (url.contains("https://xui.ptlogin2.qq.com/cgi-bin/xlogin") || url.contains("https://api.weibo.com/oauth2/authorize")
                            || url.contains("http://m.weibo.cn/reg/index")) {
                        if (thirdLoginTitleView.getVisibility() != View.VISIBLE && (timeoutView == null || timeoutView.getVisibility() != View.VISIBLE)
                                && (noNetworkView == null || noNetworkView.getVisibility() != View.VISIBLE)) {
                            thirdLoginTitleView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (thirdLoginTitleView.getVisibility() == View.VISIBLE) {
                            thirdLoginTitleView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the first page following setupClients has finished, so that page
                // becomes the bottom of the back stack.
                if (clearHistoryPending) {
                    webView.clearHistory();
                    clearHistoryPending = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the third-login title is hidden and the timeout overlay is
                // shown. Refresh or back hides that overlay again.
                if (thirdLoginTitleView != null) {
                    if (thirdLoginTitleView.getVisibility() == View.VISIBLE) {
                        thirdLoginTitleView.setVisibility(View.GONE);
                    }
                }
                if (timeoutView != null && timeoutView.getVisibility() != View.VISIBLE) {
                    timeoutView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load.
                handler.cancel();
            }

        });
        // The chrome client exposes AccountManager to page scripts under the given interface name.
        // The alert and confirm overrides only delegate to it.
        webView.setWebChromeClient(new JsBridgeChromeClient("AppPassportInterface", AccountManager.class) {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    // Example: progress 40 makes a hidden bar visible and sets it to 40, while
                    // progress 100 hides it until the next load reports less.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    // Hides both error overlays after going back, because the previous page may have loaded fine.
    // They are set to INVISIBLE rather than removed, so they can be shown again.
    private void goBack() {
        webView.goBack();
        if (timeoutView != null && timeoutView.getVisibility() == View.VISIBLE) {
            timeoutView.setVisibility(View.INVISIBLE);
        }
        if (noNetworkView != null && noNetworkView.getVisibility() == View.VISIBLE) {
            noNetworkView.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void syncCookies(PassportAction action, HashMap<String, String> params) {
        ArrayList<BasicNameValuePair> urlParams;
        switch (action) {
            case LOGIN:
            case REGISTER:
                urlParams = getDeviceParams();
                break;
            case PASSPORT:
                urlParams = getPassprotParams();
                break;
            case EDIT_PASSWORD:
                urlParams = getPasswordParamsForCookies();
                break;
            case BIND_PHONE:
            case UPDATE:
                urlParams = getThirdLoginUpdateParams();
                break;
            default:
                urlParams = null;
                break;
        }

        // Called even when params is null, so a start call without parameters clears whatever an
        // earlier call left in the shared field.
        setThirdLoginOptionalParams(params);

        ArrayList<BasicNameValuePair> optionalParams = null;
        if (null != params && params.size() > 0) {
            optionalParams = new ArrayList<BasicNameValuePair>();
            Object[] keys = params.keySet().toArray();
            // Keys are sorted so the cookies are written in a fixed order. For example, keys {"b",
            // "a"} yield "a" first and then "b". An empty map yields no list at all.
            Arrays.sort(keys);
            for (Object key : keys) {
                optionalParams.add(new BasicNameValuePair((String) key, params.get(key)));
            }
        }

        // CookieSyncManager is created before use and synced at the end, so the cookies reach
        // persistent storage before the WebView requests the page.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Date deadLine = new Date(System.currentTimeMillis() + PassportUrls.COOKIE_EXPIRY_MILLIS);
        if (null != urlParams) {
            for (BasicNameValuePair param : urlParams) {
                // Builds a cookie such as "device_id=<id>;expires=<GMT time>;domain=<cookie
                // domain>;path=/". The two loops differ only in their source list, and a name that
                // appears in both is written twice, with the optional value written last.
                String cookieString = new StringBuilder(param.getName()).append("=").append(param.getValue()).append(String.format(";expires=%s", deadLine.toGMTString()))
                        .append(String.format(";domain=%s", PassportUrls.getCookieDomain())).append(String.format(";path=%s", "/")).toString();
                cookieManager.setCookie(PassportUrls.getCookieUrl(), cookieString);
            }
        }

        if (null != optionalParams) {
            for (BasicNameValuePair param : optionalParams) {
                String cookieString = new StringBuilder(param.getName()).append("=").append(param.getValue()).append(String.format(";expires=%s", deadLine.toGMTString()))
                        .append(String.format(";domain=%s", PassportUrls.getCookieDomain())).append(String.format(";path=%s", "/")).toString();
                cookieManager.setCookie(PassportUrls.getCookieUrl(), cookieString);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Clears all WebView cookies.
     */
    public void clearCookies() {
        // Removes every cookie in the WebView store, not only the ones set by syncCookies, then
        // syncs the removal.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    // Used for LOGIN and REGISTER, and as the base list of the EDIT_PASSWORD, BIND_PHONE and
    // UPDATE sets. The device type is the fixed value 3.
    private ArrayList<BasicNameValuePair> getDeviceParams() {
        ArrayList<BasicNameValuePair> deviceInfoParams = new ArrayList<BasicNameValuePair>();
        deviceInfoParams.add(new BasicNameValuePair("device_id", deviceId));
        deviceInfoParams.add(new BasicNameValuePair("device_type", String.valueOf(3)));
        deviceInfoParams.add(new BasicNameValuePair("tpl", templateId));
        return deviceInfoParams;
    }

    // Picks the login id that matches the stored login type. It returns null when the type is
    // neither NORMAL nor THIRD, or when the id is empty, so callers must check for null.
    private ArrayList<BasicNameValuePair> getLoginId() {
        ArrayList<BasicNameValuePair> loginEmailParams = null;
        LoginResponseEntity.LoginType loginType = SessionManager.getInstance().getLoginType();
        String loginId = null;
        switch (loginType) {
            case NORMAL:
                loginId = SessionManager.getInstance().getNormalLoginId();
                break;
            case THIRD:
                loginId = SessionManager.getInstance().getThirdLoginId();
                break;
            default:
                break;
        }

        if (!StringUtils.isEmpty(loginId)) {
            loginEmailParams = new ArrayList<BasicNameValuePair>();
            loginEmailParams.add(new BasicNameValuePair("login_id", loginId));
        }
        return loginEmailParams;
    }

    // The PASSPORT set: an optional login_id cookie followed by the phone cookie. Without a login
    // id only the phone is sent.
    private ArrayList<BasicNameValuePair> getPassprotParams() {
        ArrayList<BasicNameValuePair> passportCookieParams = new ArrayList<BasicNameValuePair>();
        ArrayList<BasicNameValuePair> loginIdParams = getLoginId();
        if (loginIdParams != null) {
            passportCookieParams.addAll(loginIdParams);
        }
        passportCookieParams.add(new BasicNameValuePair("phone", SessionManager.getInstance().getPhone()));
        return passportCookieParams;
    }

    // Gives the same cookie set as getPasswordParamsForCookies: the device fields plus the stored
    // token under "token_".
    private ArrayList<BasicNameValuePair> getThirdLoginUpdateParams() {
        ArrayList<BasicNameValuePair> thirdLoginUpdateParams = new ArrayList<BasicNameValuePair>();
        thirdLoginUpdateParams.addAll(getDeviceParams());
        thirdLoginUpdateParams.add(new BasicNameValuePair("token_", SessionManager.getInstance().getToken()));
        return thirdLoginUpdateParams;
    }

    private ArrayList<BasicNameValuePair> getPasswordParamsForCookies() {
        ArrayList<BasicNameValuePair> passwordCookieParams = new ArrayList<BasicNameValuePair>();
        passwordCookieParams.addAll(getDeviceParams());
        passwordCookieParams.add(new BasicNameValuePair("token_", SessionManager.getInstance().getToken()));
        return passwordCookieParams;
    }

    @SuppressWarnings("unused")
    private HashMap<String, String> getPasswordParamsForUrl() {
        HashMap<String, String> passwordUrlParams = new HashMap<String, String>();
        passwordUrlParams.put("phone", SessionManager.getInstance().getPhone());
        return passwordUrlParams;
    }

    // Selects the cookie set in syncCookies. Each constant is used by a pair of start methods.
    public enum PassportAction {
        LOGIN, REGISTER, PASSPORT, EDIT_PASSWORD, BIND_PHONE, UPDATE
    }

    private void setThirdLoginOptionalParams(HashMap<String, String> params) {
        thirdLoginOptionalParams = params;
    }

    // Returns the params of the most recent syncCookies call across all instances, or null if that
    // call had none.
    public static HashMap<String, String> getThirdLoginOptionalParams() {
        return thirdLoginOptionalParams;
    }

    // The view is added inside the WebView as a full-size overlay and starts INVISIBLE. A later
    // view replaces the earlier one; null detaches the current one.
    public void setNoNetworkView(View view) {
        if (view != null) {
            if (noNetworkView != null) {
                webView.removeView(noNetworkView);
            }
            noNetworkView = view;
            noNetworkView.setVisibility(View.INVISIBLE);
            webView.addView(noNetworkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (noNetworkView != null) {
                webView.removeView(noNetworkView);
            }
        }
    }

    // Same overlay handling as setNoNetworkView. Here null also clears the field, so the error
    // callbacks stop touching the removed view.
    public void setTimeoutView(View view) {
        if (view != null) {
            if (timeoutView != null) {
                webView.removeView(timeoutView);
            }
            timeoutView = view;
            timeoutView.setVisibility(View.INVISIBLE);
            webView.addView(timeoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (timeoutView != null) {
                webView.removeView(timeoutView);
                timeoutView = null;
            }
        }

    }

    // The bar is added inside the WebView with default layout params, and its visibility is then
    // driven by onProgressChanged.
    public void setProgressBar(ProgressBar bar) {
        if (bar != null) {
            if (progressBar != null) {
                webView.removeView(progressBar);
            }
            progressBar = bar;
            webView.addView(progressBar);
        } else {
            if (progressBar != null) {
                webView.removeView(progressBar);
            }
        }
    }

    // Adds the bar to this layout at 45 dp high and makes the WebView sit BELOW it. The
    // RelativeLayout rule needs a view id, so one is generated first: through ViewHelper before
    // API 17, where View.generateViewId does not exist.
    @SuppressLint("NewApi")
    public void setThirdLoginTitleView(TitleBar view) {
        if (view != null) {
            if (thirdLoginTitleView != null) {
                removeView(thirdLoginTitleView);
            }
            thirdLoginTitleView = view;
            thirdLoginTitleView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < 17) {
                thirdLoginTitleView.setId(ViewHelper.generateViewId());
            } else {
                thirdLoginTitleView.setId(View.generateViewId());
            }
            addView(thirdLoginTitleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(context, 45.0F)));
            layoutParams.addRule(RelativeLayout.BELOW, thirdLoginTitleView.getId());
        } else {
            if (thirdLoginTitleView != null) {
                removeView(thirdLoginTitleView);
            }
        }

    }

    // Applies only the arguments given: an empty string or an id of 0 leaves that part unchanged.
    // Each overlay is updated only if it is a TitleBarView.
    public void updateTitleBars(String title, String str, int returnIconId, int imageResource) {
        if (noNetworkView != null && noNetworkView instanceof TitleBarView) {
            if (!StringUtils.isEmpty(title)) {
                ((TitleBarView) noNetworkView).setTitle(title);
            }
            if (!StringUtils.isEmpty(str)) {
                ((TitleBarView) noNetworkView).setString(str);
            }
            if (returnIconId != 0) {
                ((TitleBarView) noNetworkView).setReturnIcon(returnIconId);
            }
            if (imageResource != 0) {
                ((TitleBarView) noNetworkView).setImage(imageResource);
            }
        }
        if (timeoutView != null && timeoutView instanceof TitleBarView) {
            if (!StringUtils.isEmpty(title)) {
                ((TitleBarView) timeoutView).setTitle(title);
            }
            if (!StringUtils.isEmpty(str)) {
                ((TitleBarView) timeoutView).setString(str);
            }
            if (returnIconId != 0) {
                ((TitleBarView) timeoutView).setReturnIcon(returnIconId);
            }
            if (imageResource != 0) {
                ((TitleBarView) timeoutView).setImage(imageResource);
            }
        }
    }

    // Same convention for the third-login title bar: an empty title or an icon id of 0 is skipped.
    public void updateThirdLoginTitle(String title, int returnIconId) {
        if (null != thirdLoginTitleView) {
            if (!StringUtils.isEmpty(title)) {
                thirdLoginTitleView.setTitle(title);
            }
            if (0 != returnIconId) {
                thirdLoginTitleView.setReturnIcon(returnIconId);
            }
        }
    }

    // Releases AccountManager when the view leaves the window, which balances the init done in
    // configureWebSettings.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AccountManager.release();
    }


    // Setting the listener must come before setupClients, which reads it. Cookies must be written
    // before loadUrl so the login page receives the device cookies.
    public void startLogin(LoginCallback<LoginResponseEntity> listener) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.LOGIN, null);

        String url = PassportUrls.getLoginUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @Deprecated
    public void startLoginWithParams(LoginCallback<LoginResponseEntity> listener, HashMap<String, String> params) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.LOGIN, params);

        String url = PassportUrls.getLoginUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    // Same sequence as startLogin with the REGISTER cookie set, which is also the device fields,
    // and the register URL.
    public void startRegister(LoginCallback<LoginResponseEntity> listener) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.REGISTER, null);

        String url = PassportUrls.getRegisterUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @Deprecated
    public void startRegisterWithParams(LoginCallback<LoginResponseEntity> listener, HashMap<String, String> params) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.REGISTER, params);

        String url = PassportUrls.getRegisterUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    // The callback receives user info rather than a login result. The PASSPORT cookies carry the
    // login id and phone instead of the device fields.
    public void startPassport(LoginCallback<UserInfoResponseEntity> listener) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.PASSPORT, null);

        String url = PassportUrls.getPassportUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @Deprecated
    public void startPassportWithParams(LoginCallback<UserInfoResponseEntity> listener, HashMap<String, String> params) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.PASSPORT, params);

        String url = PassportUrls.getPassportUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @SuppressWarnings({"rawtypes"})
    public void startEditPassword(LoginCallback listener) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.EDIT_PASSWORD, null);

        String url = PassportUrls.getEditPasswordUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @Deprecated
    @SuppressWarnings({"rawtypes"})
    public void startEditPasswordWithParams(LoginCallback listener, HashMap<String, String> params) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.EDIT_PASSWORD, params);

        String url = PassportUrls.getEditPasswordUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @SuppressWarnings({"rawtypes"})
    public void startBindPhone(LoginCallback listener) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.BIND_PHONE, null);

        String url = PassportUrls.getBindPhoneUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @Deprecated
    @SuppressWarnings({"rawtypes"})
    public void startBindPhoneWithParams(LoginCallback listener, HashMap<String, String> params) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.BIND_PHONE, params);

        String url = PassportUrls.getBindPhoneUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @SuppressWarnings({"rawtypes"})
    public void startUpdate(LoginCallback listener) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.UPDATE, null);

        String url = PassportUrls.getUpdateUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    @Deprecated
    @SuppressWarnings({"rawtypes"})
    public void startUpdateWithParams(LoginCallback listener, HashMap<String, String> params) {
        setListener(listener);
        setupClients();

        syncCookies(PassportAction.UPDATE, params);

        String url = PassportUrls.getUpdateUrl();
        WebviewInstrumentation.loadUrl(webView, url);
    }

    // Reached when the page asks AccountManager for third-party login. It appends four fixed query
    // parameters to the third-login URL without encoding them, including a return address, and
    // loads the result.
    private void loadThirdLoginPage() {
        StringBuilder urlBuilder = new StringBuilder(PassportUrls.getThirdLoginUrl());
        urlBuilder.append("?").append("third_name").append("=").append("Tencent").append("&").append("req_name").append("=").append("Tpass").append("&").append("from").append("=")
                .append("wap").append("&").append("url").append("=").append("http://passport.example/v2/wap/authJump.html");
        WebviewInstrumentation.loadUrl(webView, urlBuilder.toString());
    }
}
