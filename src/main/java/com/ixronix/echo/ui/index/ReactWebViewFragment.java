/*
 * Hosts a hybrid web page in a fragment and connects it to the native app through a JavaScript
 * bridge. newBundle turns a url or bare route into arguments: the page url plus transparent,
 * hidden-bar and refresh flags. onCreate and initData read those arguments back, and initView
 * applies them to the web view. Once the activity is created, the fragment asks ReactBundleUpdater
 * for a bundle check and reloads the page when an update is reported. The page calls native
 * features through handlers added in register, and native events such as playback, share results,
 * resume and purchases go back to the page through callHandler.
 */
package com.ixronix.echo.ui.index;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.webview.WVJBWebViewClient;
import com.ixronix.android.ui.widget.webview.WebResourceInterceptor;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.JsBridge;
import com.ixronix.echo.comm.ReactBundleUpdater;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiClient;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.widget.BaseTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReactWebViewFragment extends EchoWebViewFragment {

    /**
     * Collects key/value pairs in a map so a bridge payload can be built in one chained
     * expression, then wrapped as a JSONObject by toJson.
     */
    public static class JsonBuilder {
        private Map<String, Object> params = new HashMap<>();

        public JsonBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public JSONObject toJson() {
            return new JSONObject(params);
        }
    }

    /**
     * Navigation settings last applied by the page through hybrid.navigation.bar; when they carry
     * a non-empty title, setTitle uses it instead of the title passed in.
     */
    private JsBridge.Navigation  mNavigation;
    /**
     * Set from the EXTRA_IS_HIDE_BAR argument in onCreate and read in initView to hide the top
     * layout.
     */
    private boolean mHideBar = false;
    public static Bundle newBundle(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String echoUrl = url;
        if (!(url.startsWith("http://echohybridapp.com") || url.startsWith("http"))) {
            if (url.startsWith("/")) {
                echoUrl = "http://echohybridapp.com/#" + url;
            } else {
                echoUrl = "http://echohybridapp.com/#/" + url;
            }
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("echoUrl", echoUrl);
        // query parameters are read from the url as passed in
        Uri tmp = Uri.parse(url.replace("#", ""));
        String isTransparent = tmp.getQueryParameter("transparent");
        String isHideBar = tmp.getQueryParameter("bar_hidden");
        String isRefresh = tmp.getQueryParameter("refresh");
        if (isTransparent != null && isTransparent.equals("1")) {
            mBundle.putBoolean("EXTRA_IS_TRANSPARENT", true);
        }
        if (isHideBar != null && isHideBar.equals("1")) {
            mBundle.putBoolean("EXTRA_IS_HIDE_BAR", true);
        }
        if (isRefresh != null && isRefresh.equals("1")) {
            mBundle.putBoolean("EXTRA_IS_REFRESH", true);
        }
        return mBundle;
    }


    /**
     * A null or empty url gives the fragment null arguments, so onCreate and initData leave their
     * defaults in place.
     */
    public static EchoWebViewFragment newInstance(String url) {
        ReactWebViewFragment fragment = new ReactWebViewFragment();
        fragment.setArguments(newBundle(url));
        return fragment;
    }

    @Override
    protected void setTitle(String title) {
        // A non-empty title from the page's navigation settings wins over any title supplied by
        // the base class.
        if (mNavigation != null && !TextUtils.isEmpty(mNavigation.title)) {
            super.setTitle(mNavigation.title);
            return;
        }
        super.setTitle(title);
    }

    /**
     * Both callbacks check isDestroy and mWebView, so a result that arrives after the fragment is
     * gone does not touch the view.
     */
    ReactBundleUpdater.UpdateListener mUpdateListener = new ReactBundleUpdater.UpdateListener() {
        @Override
        public void onUpdated() {
            if (!isDestroy && mWebView != null) {
                // 更新后 rn bundle 没有加载，所以一更新就重新加载一下
             loadUrl(mUrl, null);
                // 延迟隐藏进度，避免 hideProgress 一直不执行
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                     hideProgress();
                    }
                }, 20);

            }
        }

        @Override
        public void onFailed(String msg) {
            // On failure the message is toasted, the reload view is shown through setErrorText,
            // and the loading progress is hidden.
            if (!isDestroy && mWebView != null) {
                setErrorText(msg);
                hideProgress();
            }
        }
    };

    /**
     * Shows the loading progress, which the listener hides on update or failure. Any earlier
     * registration of the same listener is removed before it is passed to checkUpdate again.
     */
    private void registerUpdateListener() {
       showProgress(R.string.loading);
       unRegisterUpdateListener();
       ReactBundleUpdater.getInstance().checkUpdate(mUpdateListener);
    }

    private void unRegisterUpdateListener() {
       ReactBundleUpdater.getInstance().removeListener(mUpdateListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            // A missing key reads as false, so the bar stays visible unless the url had
            // bar_hidden=1.
            mHideBar = data.getBoolean("EXTRA_IS_HIDE_BAR");
        }
    }    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle check runs each time the activity is created; its onUpdated callback is where
        // this class calls loadUrl.
        registerUpdateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // Removing the listener on destroy stops the updater from calling back into this fragment
       // afterwards.
       ReactBundleUpdater.getInstance().removeListener(mUpdateListener);
    }




    @Override
    protected void setZoom() {
        //Do nothing
    }

    @Override
    protected void webViewSetting() {
        super.webViewSetting();
        WebSettings webSettings = mWebView.getSettings();
        // Zoom is turned off here and setZoom is left empty, so neither path enables zoom for
        // hybrid pages.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

    }

    @Override
    public void initView() {
        super.initView();
        if (getActivity() instanceof EchoReactWebViewActivity) {
            if (((EchoReactWebViewActivity) getActivity()).isTransparent()) {
                // A fully transparent background, applied only when the host is an
                // EchoReactWebViewActivity that reports itself as transparent.
                mWebView.setBackgroundColor(0x00000000);
            }
        }
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        if (mHideBar) hideTopLayout();
    }

    @Override
    public void showDisk() {
        findViewById(R.id.right_disk_v).setVisibility(View.VISIBLE);
    }


    @Override
    public void onRightClick(View view) {
        // The right top-bar button opens the player.
        toPlayer();
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
    }

    /**
     * Removes the page-added menu views, which sit before the disk view in the right layout. For
     * example, two added items put the disk view at index 2, and removeViews(0, 2) clears both. If
     * the disk view is at index 0, or is not found (index -1), nothing is removed.
     */
    public void clearMenuItems() {
        if (mTopBar != null) {
            ViewGroup parentView = mTopBar.getRightLayout();
            View diskView = parentView.findViewById(R.id.right_disk_v);
            int diskIndex = parentView.indexOfChild(diskView);
            if (diskIndex > 0) {
                mTopBar.getRightLayout().removeViews(0, diskIndex);
            }
        }
    }

    /**
     * Builds a top-bar button from a bridge description. "share" gives a share icon whose action
     * defaults to hybrid.share.tapButton. "custom" gives an image loaded from its icon url or,
     * without one, a text label. Any other type adds nothing.
     */
    public void addMenuItem(JsBridge.Navigation.RightButton rightButton) {
        View rightView = null;
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewUtils.dp2Px(52), ViewGroup.LayoutParams.MATCH_PARENT);
        if (rightButton.type.equals("share")) {
            ImageView share = new ImageView(getActivity());
            share.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            share.setImageResource(R.drawable.ic_menu_share_black);
            if (TextUtils.isEmpty(rightButton.action)) {
                rightButton.action = "hybrid.share.tapButton";
            }
            rightView = share;
        } else if (rightButton.type.equals("custom")) {
            if (!TextUtils.isEmpty(rightButton.icon)) {
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoadUtils.loadImage(rightButton.icon, image);
                rightView = image;
            } else {
                BaseTextView text = new BaseTextView(getActivity());
                text.setSingleLine(true);
                text.setTextColor(0xFF666666);
                text.setTextSize(14);
                text.setText(rightButton.title);
                text.setGravity(Gravity.CENTER);
                // Text buttons size to their label instead of the fixed 52dp width used for icons.
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int padding = ViewUtils.dp2Px(12);
                text.setPadding(padding, 0, padding, 0);
                rightView = text;
            }

        }
        if (rightView != null) {
            rightView.setBackgroundResource(R.drawable.item_background);
            // The action string is captured now, so a later reassignment of rightButton.action
            // does not change what this button sends.
            final String action = rightButton.action;
            // Inserting at index 0 keeps page items ahead of the disk view, which clearMenuItems
            // relies on; each new item lands leftmost.
            mTopBar.getRightLayout().addView(rightView, 0, param);
            rightView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    callHandler(action, null);
                }
            });
        }

    }

    @Override
    public void initData() {
        Bundle data = getArguments();
        if (data != null) {
            // Without arguments, mUrl keeps whatever value it already had.
            mUrl = data.getString("echoUrl");
        }
    }

    @Override
    public void register(WVJBWebViewClient webViewClient) {
        super.register(webViewClient);
        // app.hybrid.api(JSON)	调用 API Client 的能力
        registerHandler(webViewClient, "app.hybrid.api", (data, callback) -> {
            ApiClient.dispatchJson((JSONObject) data, result -> callback.callback(result));
        });
        // hybrid.app.sysInfo(null)	获取手机系统信息，用于页面功能适配
        registerHandler(webViewClient, "hybrid.app.sysInfo", (data, callback) -> {
            JSONObject json = new JsonBuilder()
                    .put("platform", "Android")
                    .put("version", APPConfig.getVersionCode())
                    .put("network", NetworkUtils.getNetworkType())
                    .put("locale", LanguageManager.getAppLan())
                    .toJson();
            callback.callback(json);
        });
        // hybrid.navigation.bar(JSON)	修改导航栏
        registerHandler(webViewClient, "hybrid.navigation.bar", (data, callback) -> {
            // Keeping the returned navigation lets setTitle honour the page's title later; no
            // callback is sent back to the page.
            mNavigation = JsBridge.applyNavigation(this, data);
        });
        // hybrid.tip.showError(JSON)	Toast 错误提示
        registerHandler(webViewClient, "hybrid.tip.showError", (data, callback) -> {
            // If the message key is missing or the payload is not a JSONObject, the exception is
            // only logged and no toast appears.
            try {
                toast(((JSONObject) data).getString("message"));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        });
        // hybrid.tip.showMessage(JSON)	Toast 非错误提示
        registerHandler(webViewClient, "hybrid.tip.showMessage", (data, callback) -> {
            JsBridge.showToast(this, data);
        });
    }



    private void setErrorText(String message) {
        toast(message);
        mVReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPhoto(String path) {
        super.setPhoto(path);
        // The photo callback is one-shot: it is cleared after delivering the path, so a later
        // photo does not reach an old request.
        if (mPhotoCallback != null) {
            mPhotoCallback.callback(path);
            mPhotoCallback = null;
        }
    }

    @Override
    public void purchaseResult(String data) {
        // Forwards the purchase data to the page unchanged.
        callHandler("hybrid.vip.buyGiftSucceed", data);
    }


    /**
     * hybrid.sound.changePlayStatus({id, status})	某个音频播放状态改变后的回调
     */
    @Override
    protected void onPlayStatusChange(String id, int status) {
        // Sends, for example, {"id": "42", "status": 1} to the page.
        JSONObject json = new JsonBuilder()
                .put("id", id)
                .put("status", status)
                .toJson();
        callHandler("hybrid.sound.changePlayStatus", json);
    }

    @Override
    protected EchoWebViewClient createWebViewClient(WebView webView) {
        return new ReactWebViewClient(webView);
    }

    public class ReactWebViewClient extends EchoWebViewClient {
        public ReactWebViewClient(WebView webView) {
            super(webView);
        }

        /**
         * On API 21 and up, each request is first offered to WebResourceInterceptor; a null answer
         * falls through to the base client.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebResourceResponse resource = WebResourceInterceptor.intercept(view, request.getUrl().toString());
                if (resource != null) {
                    return resource;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // The older entry point follows the same order: interceptor first, then the base
            // client when it returns null.
            WebResourceResponse resource = WebResourceInterceptor.intercept(webView, url);
            if (resource != null) {
                return resource;
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Router urls are consumed, so the WebView does not load them itself.
            if (isRouter(url)) {
                return true;
            }

            if (url.startsWith("http://echohybridapp.com")) {
                String path = Uri.parse(url.replace("#", "")).getPath();
                if (!TextUtils.isEmpty(path) && path.startsWith("/native")) {
                    EchoReactWebViewActivity.open(getActivity(), url);
                    return true;
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // External http and https links go to showWebPage instead of loading in this
                // hybrid view; other schemes, and hybrid urls whose path does not start with
                // /native, fall to the base client.
                showWebPage(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }
    }




    @Override
    public void onEventMainThread(PlayResult result) {
        onSoundPlay(result);
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // The base class handles the event first; an event with a null type stops here.
        super.onEventMainThread(event);
        MEchoEventBusEntity.EventBusType type = event.getEventBusType();
        if (type == null) {
            return;
        }
        switch (type) {
            case SHARE_FINISH_FOR_REACT:
                // The page is asked to refresh only when it has registered mShowRecordCallback.
                if (mShowRecordCallback != null) {
                    callHandler("hybrid.page.refresh", null);
                }
                break;

            case SHARE_SUCCESS:
            case WECHAT_SHARE_SUCCESS:
            // Share callbacks are one-shot: "succ" or "fail" is sent once, then the callback is
            // cleared so a later share result is not delivered twice.
            if (mShareCallback != null) {
                    mShareCallback.callback("succ");
                    mShareCallback = null;
                }
                break;

            case SHARE_CANCEL:
                if (mShareCallback != null) {
                    mShareCallback.callback("fail");
                    mShareCallback = null;
                }
                break;


            case HYBRID_EVENT_PUBLISH:
                // Native events published for the hybrid page are forwarded with their tag as the
                // payload.
                callHandler("hybrid.event.receiver", event.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public void ssoLogin() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The appear event is sent only after a load has finished, so a page that is not ready
        // does not receive it.
        if (mIsLoadFinish) {
            callHandler("hybrid.webview.appear", null);
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_react;
    }
}
