/*
 * Shows a web page in a fragment and connects it to native features: sound playback, sharing,
 * payments, navigation and joining groups. The arguments made by newInstance and createBundle
 * carry a Banner and "1"/"0" flags. getBanner and the flag helpers read these back to choose the
 * toolbar, title and right icon. ssoLogin loads the page and, for an accepted host with a
 * logged-in user, first fetches a sign-on token and sends it with locale headers; reload, login
 * changes and some bus events all go back through it. Pages reach native code through
 * JavascriptInterface methods, the KuYinExt object and the named handlers in register. Answers go
 * back through WVJB callbacks or jsFun, and callbacks for slow flows wait in fields until their
 * result arrives.
 */
package com.ixronix.echo.ui.index;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.chenenyu.router.Router;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.fragment.ToolbarOwner;
import com.ixronix.android.ui.widget.webview.WVJBWebViewClient;
import com.ixronix.android.ui.widget.webview.WVJBWebViewClient.WVJBHandler;
import com.ixronix.android.ui.widget.webview.WVJBWebViewClient.WVJBResponseCallback;
import com.ixronix.android.ui.widget.webview.WebDownloadListener;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RequestParamsProvider;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.chat.im.ui.GroupListPresenter;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.comm.JsBridge;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.RespSSOToken;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.MJsFun;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.group.MLevelGift;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.news.MDownPop;
import com.ixronix.echo.data.model2.news.RespBanner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.MVipProduct;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.RespVoiceList2;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.gdmodel.GdGoodsLocation;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoPushActivity;
import com.ixronix.echo.ui.WebViewHost;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.vip.EchoVipBuySuccessActivity;
import com.ixronix.echo.ui.vip.EchoVipHistoryActivity;
import com.ixronix.echo.ui.vip.OrderActivity;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.ui.vip.pay.result.PayResultUtils;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.famous.PaymentTypeDialog;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.feed.SubjectFragment;
import com.ixronix.echo.ui2.group.EchoAddressActivity;
import com.ixronix.echo.ui2.live.living.EchoWebViewDialog;
import com.ixronix.echo.ui2.live.mall.AddressCityPicker;
import com.ixronix.echo.ui2.live.mall.CityChooseDialog;
import com.ixronix.echo.ui2.record.EchoTradeRecordActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsFragment;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.BannerUtils;
import com.ixronix.echo.utils.MarketUtils;
import com.ixronix.echo.utils.UnicomFluxManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Actions;

/**
 * Shared state ties the entry points together: mBanner and mUrl pick the page and mWebView runs
 * it. Stored WVJB callbacks wait for later results, and isLoadPlay with mLoadSoundSubscription
 * guards sound loading. Methods marked JavascriptInterface may be called off the main thread, so
 * they post view work through handler or mWebView.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class EchoWebViewFragment extends EchoBaseWebViewOldFragment implements ToolbarOwner, WebDownloadListener,
        IRegisterDebugMethod, WebViewHost, LoginStatusListener {

    public static final String KEY_BANNER_IN_URL = "echo_banner";
    // Local asset page, loaded only by the "demo" debug action in registerDebugMethod.
    private static final String TEST_URL = "file:///android_asset/demo_test_bridge.html";
    // Header names that carry the sign-on token and the app language when ssoLogin loads an
    // accepted host.
    private static final String TOKEN_HEAD = "x-ssotoken";
    private static final String TOKEN_LOCALE = "x-locale";
    // Set in initData. Every share handler in register calls it, so those handlers depend on
    // initData having run.
    private WebShareHelper mEchoWebShareHelper;

    public EchoWebViewFragment() {
    }

    // Sends each progress step to handler as a Message holding long[]{progress, total}, which
    // message() draws on the handler's thread. It returns -1 once the fragment is destroyed and 0
    // otherwise; what those values cause is up to the WebUtils caller.
    WebUtils.ProgressCallback callback = new WebUtils.ProgressCallback() {

        @Override
        public long onProgress(long progress, long total) {
            Message message = new Message();
            message.obj = new long[]{progress, total};
            handler.sendMessage(message);
            if (isDestroy()) {
                return -1l;
            }
            return 0;
        }
    };

    // Uses only the Banner, with no toolbar flags, so the defaults that readers apply later hold:
    // toolbar shown, titles set, and sharing taken from the banner.
    public static EchoWebViewFragment newInstance(Banner b) {
        Bundle bundle = new Bundle();
        EchoWebViewFragment fragment = createFragment();
        bundle.putSerializable("BUNDLE_KEY_BANNER", b);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static EchoWebViewFragment createFragment() {
        return new EchoWebViewFragment();
    }

    public static EchoWebViewFragment newInstance(String title, String url, boolean isShowShareIcon, boolean isShowToolbar) {
        EchoWebViewFragment fragment = createFragment();
        fragment.setArguments(createBundle(title, url, isShowShareIcon, isShowToolbar));
        return fragment;
    }

    // Wraps the title, url and share choice in a new Banner and stores each boolean as the string
    // "1" or "0". Readers compare against "1" with their own defaults. For example,
    // isShowToolbar=false puts "0" under echoToolbar, which makes both initData and initView hide
    // the top bar.
    public static Bundle createBundle(String title, String url, boolean isShowShareIcon, boolean isShowToolbar,
                                      boolean setTitle, boolean fullScreen) {
        Bundle bundle = new Bundle();
        Banner b = new Banner();
        b.setName(title);
        b.setNeedShowShareIcon(isShowShareIcon);
        b.setUrl(url);
        bundle.putSerializable("BUNDLE_KEY_BANNER", b);
        bundle.putString("echoToolbar", isShowToolbar ? "1" : "0");
        bundle.putString("echoSetTitle", setTitle ? "1" : "0");
        bundle.putString("echoFullScreen", fullScreen ? "1" : "0");
        return bundle;
    }

    // Short form with title updates on and full screen off.
    public static Bundle createBundle(String title, String url, boolean isShowShareIcon, boolean isShowToolbar) {
        return createBundle(title, url, isShowShareIcon, isShowToolbar, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        add(this);
    }

    // getBanner is called for its side effect: it caches mBanner and mUrl, which initView later
    // reads straight from the field.
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        getBanner();
        mEchoWebShareHelper = new WebShareHelper(getActivity());
        // The default "1" means a bundle without this key keeps the top layout.
        if (!"1".equals(bundle.getString("echoToolbar", "1"))) {
            hideTopLayout();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // Sets the top-right button to a 28dp disk icon. The share variant below uses 18dp, so
    // switching icons also resizes the button.
    public void showDisk() {
        ImageView iv = (ImageView) findViewById(R.id.top_right_imagebutton);
        ViewGroup.LayoutParams lp;
        iv.setImageResource(R.drawable.disk);
        lp = iv.getLayoutParams();
        lp.width = ViewUtils.dp2Px(28f);
        lp.height = ViewUtils.dp2Px(28f);
        iv.setLayoutParams(lp);
    }

    public void showShareIcon() {
        ImageView iv = (ImageView) findViewById(R.id.top_right_imagebutton);
        ViewGroup.LayoutParams lp;
        iv.setImageResource(R.drawable.ic_menu_share_black);
        lp = iv.getLayoutParams();
        lp.width = ViewUtils.dp2Px(18f);
        lp.height = ViewUtils.dp2Px(18f);
        iv.setLayoutParams(lp);
    }

    // With sharing on, the dialog uses the banner's share fields. An empty share text falls back
    // to the visible top title and an empty share type to "echoWebViewBanner". Otherwise the base
    // class handles the click.
    @Override
    public void onRightClick(View v) {
        if (isShowShareIcon()) {
            Banner b = getBanner();
            ShareManager.showDefaultShareDialog(getActivity(), b.getShare_title(),
                    TextUtils.isEmpty(b.getShare_text()) ? topTitle() : b.getShare_text(), b.getUrl()
                    , b.getShare_pic(), b.getId()
                    , TextUtils.isEmpty(b.getShare_type()) ? "echoWebViewBanner" : b.getShare_type()
            );
        } else {
            super.onRightClick(v);
        }
    }

    // Filled lazily by getBanner. Stays null when the arguments hold neither a Banner nor a banner
    // JSON string.
    private Banner mBanner;

    // Resolves the banner once. It first tries the serialized Banner under BUNDLE_KEY_BANNER,
    // which also sets mUrl, then a JSON string under "banner" parsed into a Banner, which leaves
    // mUrl as it was. Later calls return the cached field, so argument changes after the first
    // call are not seen.
    private Banner getBanner() {
        Banner b = mBanner;
        if (b == null) {
            Serializable response = getArguments().getSerializable("BUNDLE_KEY_BANNER");
            if (response instanceof Banner) {
                b = (Banner) response;
                mBanner = b;
                this.mUrl = mBanner.getUrl();
            } else {
                String bannerStr = getArguments().getString("banner");
                if (!TextUtils.isEmpty(bannerStr)) {
                    b = JsonUtils.objectFromJson(bannerStr, Banner.class);
                    mBanner = b;
                }
            }
        }
        return b;
    }

    // True when the banner asks for the share icon or the echoShare argument is "1". With no
    // banner and no echoShare key it is false.
    private boolean isShowShareIcon() {
        Banner b = getBanner();
        return (b != null && b.needShowShareIcon())
                || "1".equals(getArguments().getString("echoShare", "0"));
    }

    private boolean shouldSetTitle() {
        return "1".equals(getArguments().getString("echoSetTitle", "1"));
    }

    // Page titles reach the toolbar only when echoSetTitle is "1", which is the default. The
    // KuYinExt setTitle bridge calls the base method directly and so skips this check.
    @Override
    protected void setTitle(String title) {
        if (shouldSetTitle()) {
            super.setTitle(title);
        }
    }

    // Adds the KuYinExt object on top of the base settings so page script can call backToClient
    // and setTitle.
    @Override
    protected void webViewSetting() {
        super.webViewSetting();
        mWebView.addJavascriptInterface(new KuYinExtBridge(), "KuYinExt");
    }

    // Adds a "demo" debug action that replaces the current page with the local bridge test page.
    @Override
    public void registerDebugMethod(Map<String, Object> map) {
        map.put("demo", new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(TEST_URL);
            }
        });
    }

    // Exposed to page script as KuYinExt. The WebView calls these methods on its own background
    // thread, which is why setTitle posts to the WebView before it touches views.
    public class KuYinExtBridge {

        @JavascriptInterface
        public void backToClient() {
            finish();
        }

        @JavascriptInterface
        public void setTitle(final String str) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    EchoWebViewFragment.super.setTitle(str);
                }
            });
        }
    }


    // Runs the page's KuYin.ine.stopAudio function. The javascript: load is posted so it runs on
    // the WebView's thread.
    private void stopAudio() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:KuYin.ine.stopAudio()");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // 全屏显示时隐藏view(extend从topbar里获取的)
        if (!showToolbar() && getTopBar() != null) {
            getTopBar().hide();
        }

        // Reads mBanner directly, so the icon is set only if getBanner has already run, as
        // initData does. A value of 0 (View.VISIBLE) keeps the icon and chooses share or disk. Any
        // other value, such as 8 for View.GONE, is applied as the layout's visibility. With no
        // banner the right layout is left as it is.
        Banner b = mBanner;
        if (b != null && b.getRightIconVisible() == 0) {
            if (isShowShareIcon()) {
                showShareIcon();
            } else {
                showDisk();
            }
        } else if (b != null) {
            setRightIconVisible(b.getRightIconVisible());
        }
        ToolbarOwner.ToolbarBinder.bind(mTopLayout, this);
    }

    private boolean showToolbar() {
        return getArguments().getString("echoToolbar", "1").equals("1");
    }

    // The value goes straight to setVisibility, so despite the parameter name it must be
    // View.VISIBLE, INVISIBLE or GONE.
    public void setRightIconVisible(int gone) {
        findViewById(R.id.right_layout).setVisibility(gone);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Only long presses on images are consumed, to offer saving. Returning false for anything
        // else leaves the WebView's own long-press handling in place.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result != null && result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    String url = result.getExtra();
                    showSaveDialog(url);
                    return true;
                }
                return false;
            }
        });
    }

    // Kept so onDestroy can dismiss a dialog that is still showing.
    private AlertDialog mSaveDialog;

    // A one-item list dialog. Choosing the item downloads the pressed image URL and closes the
    // dialog.
    private void showSaveDialog(final String imageUrl) {
        mSaveDialog = new AlertDialog.Builder(getActivity()).setItems(new CharSequence[]{
                getText(R.string.save_img)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                downloadPicture(imageUrl);
                dialog.dismiss();
            }
        }).create();
        mSaveDialog.show();
    }


    // Goes through ssoLogin so the page reloads with fresh token headers. Does nothing before the
    // WebView exists.
    public void reload() {
        if (mWebView != null) {
            ssoLogin();
        }
    }

    // Uses the banner URL, or mUrl when no banner is cached. For a host accepted by
    // MSystem.isIxronixHost with a logged-in user, it requests a token and loads the URL with
    // headers; a token error loads mUrl without headers. Any other URL loads plainly.
    @Override
    public void ssoLogin() {
        String url;
        Banner b = mBanner;
        if (b != null) {
            url = b.getUrl();
        } else {
            url = mUrl;
        }
        if (MSystem.isIxronixHost(url) && AccountManager.isLoggedIn()) {
            final String finalUrl = url;
            new AccountApi(mVolleyTag).getSsoToken(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleToken((RespSSOToken) response);
                }

                public void handleToken(RespSSOToken token) {
                    // Common request headers are filled first, so the token, locale and country
                    // entries put afterwards replace any entry with the same name.
                    TreeMap<String, String> headers = new TreeMap<>();
                    String ssoToken = token.getResult().getToken();
                    RequestParamsProvider.fillHeaders(headers, null);
                    headers.put(TOKEN_HEAD, ssoToken);
                    headers.put(TOKEN_LOCALE, LanguageManager.getAppLan());
                    headers.put("x-country", LanguageManager.getParamForCountry());
                    loadUrl(finalUrl, headers);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadUrl(mUrl, null);
                }
            }, url);
        } else {
            loadUrl(url, null);
        }
    }


    @Override
    public void initListener() {
        super.initListener();
    }

    // Callbacks kept by handlers whose answer comes later, after a dialog or another screen. Each
    // new request overwrites the stored one. mSelectCityCallback is answered by the city dialog
    // listener below.
    protected WVJBResponseCallback mSelectCityCallback;
    protected WVJBResponseCallback mVideoCallback;
    protected WVJBResponseCallback mPhotoCallback;
    protected WVJBResponseCallback mAudioCallback;
    protected WVJBResponseCallback mShareCallback;
    protected WVJBResponseCallback mShowRecordCallback;


    // Lets a host take over playback: when set, play() hands it the loaded sound instead of
    // starting MusicManager.
    public interface PlaySoundListener {
        void play(MVoiceDetails voice);
    }

    private PlaySoundListener mWebViewPlay;

    public void setPlayListener(final PlaySoundListener play) {
        mWebViewPlay = play;
    }

    // Receives the now, all and show page numbers that the page sends through
    // app.topic.info.setBannerPage.
    private EchoTopicDetailsFragment.PageChangeListener mPageChangeListener;

    public void setPageChangeListener(EchoTopicDetailsFragment.PageChangeListener l) {
        this.mPageChangeListener = l;
    }

    // Non-null while the popup download dialog is showing. onDownloadStart ignores new downloads
    // until the dismiss listener clears it.
    private EchoCommonDialog mDownloadDialog;

    // Ignored after destruction, with no activity, or while mDownloadDialog is set. If the banner
    // has a popup with both title and text, a dialog shows its icon, its HTML-formatted title and
    // text, and a download-now button. Otherwise a kind-1 notice dialog is used. Both paths hand
    // the URL to download.
    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        if (isDestroy()) return;
        Logs.d("url=" + url);
        if (getActivity() != null && mDownloadDialog == null) {
            final MDownPop pop = mBanner.getAndroid_down_popup();
            if (pop != null && !TextUtils.isEmpty(pop.getTitle()) && !TextUtils.isEmpty(pop.getText())) {

                View.OnClickListener listener = view -> download(url);
                String icon = pop.getIcon();
                Spanned _title = Html.fromHtml(pop.getTitle());
                Spanned message = Html.fromHtml(pop.getText());

                mDownloadDialog = EchoCommonDialog.showFromFragment(this, icon, 0, _title, message,
                        R.string.misc_dialog_download_right_now, listener);
                // showFromFragment may return null; then no dismiss listener is attached and the
                // field stays null, so a later download can try again.
                if (mDownloadDialog != null) {
                    mDownloadDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mDownloadDialog = null;
                        }
                    });
                }
            } else {
                showNoticeDialog(1, url, view -> download(url));

            }
        }

    }

    // Draws progress posted by the progress callback, with both longs cast to int. Example: 512 of
    // 2048 sets the max to 2048 and shows (512*100.0/2048) = 25, as "25/ 100".
    @Override
    public void message(Message msg) {
        super.message(msg);
        long[] pro = (long[]) msg.obj;

        mSeekbar.setProgress((int) pro[0]);
        mSeekbar.setMax((int) pro[1]);
        mProgressTv.setText((int) ((pro[0] * 100.0) / pro[1]) + "/ 100");
    }

    // Hands the URL to whichever app handles ACTION_VIEW for it, rather than downloading inside
    // the WebView.
    private void download(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    // Starts the main activity unless the fragment is already destroyed, then finishes in either
    // case.
    public void toMainOrLogin() {
        if (!isDestroy) {
            startActivity(new Intent(AppConfig.getApplication(), EchoMainActivity.class));
        }
        finish();
    }

    // The sound-info load started by play(). Each new load replaces it and onDestroy cancels it,
    // so a late response does not reach a destroyed fragment.
    private Subscription mLoadSoundSubscription;

    // Cancels the pending sound load and dismisses the city and save dialogs so none outlive the
    // fragment.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadSoundSubscription != null && !mLoadSoundSubscription.isUnsubscribed()) {
            mLoadSoundSubscription.unsubscribe();
        }
        if (mSelectCityDialog != null) {
            mSelectCityDialog.dismiss();
            mSelectCityDialog = null;
        }
        if (mSaveDialog != null) {
            mSaveDialog.dismiss();
            mSaveDialog = null;
        }
    }

    /**
     * 在h5页面注册回调，播放状态改变时回调客户端通知。
     */
    protected void onPlayStatusChange(String sound_id, int state) {
        // Example: sound_id "42" with state 1 sends {"sound_id":42,"state":"play"}, and any other
        // state sends "stop". The id is inserted as written, without quotes.
        jsFun("musicPlayerState", "{\"sound_id\":" + sound_id + ",\"state\":\"" + (state == 1 ? "play" : "stop") + "\"}");
    }

    // Play results reach the base handling only while the share icon is hidden.
    @Override
    public void onEventMainThread(PlayResult result) {
        if (!isShowShareIcon()) {
            super.onEventMainThread(result);
        }
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // TYPE_FDN_SUCCESS closes the page. Play-state changes go to the page for the sound in the
        // tag. A limited-VIP result is passed to the page. Purchase, profile and binding changes
        // reload the page with fresh login headers.
        switch (event.getEventBusType()) {
            case TYPE_FDN_SUCCESS:
                finish();
                break;
            case TYPE_PLAY_STATUS:
                MusicManager.PlayState playState =
                        (MusicManager.PlayState) event.get(R.string.play_state);
                Object tag = event.getTag();
                // A tag that is not an MVoiceDetails carries no sound id, so nothing is sent to
                // the page.
                if (!(tag instanceof MVoiceDetails)) return;
                MVoiceDetails soundDetail = (MVoiceDetails) tag;
                String sound_id = soundDetail.getId();
                // STATE_START maps to "play"; pause, stop and finish map to "stop"; any other
                // state sends nothing.
                switch (playState) {
                    case STATE_START:
                        onPlayStatusChange(sound_id, 1);
                        break;
                    case STATE_PAUSE:
                    case STATE_STOP:
                    case STATE_FINISH:
                        onPlayStatusChange(sound_id, 0);
                        break;
                }
                break;
            case BUY_LIMIT_VIP_SUCCESS:
                String status = (String) event.getTag();
                purchaseResult(status);
                break;
            case ECHO_PAY_DIALOG_OLD_BUY_SUCCESS:
            case USER_INFO_CHANGED:
            case TYPE_BIND_ACCOUNT_SUCCESS:
                reload();
                break;
        }
    }

    // Takes one or more banner ids. The progress bar is posted through handler because this method
    // may run off the main thread. Only the first returned banner is opened; an empty result or an
    // error just hides the progress bar.
    @JavascriptInterface
    public void openBanner(final String banner_ids) {
        if (TextUtils.isEmpty(banner_ids)) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                addProgressBar();

            }
        });
        new SystemApi(mVolleyTag).getBannersByIds(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleBanner((RespBanner) response);
            }

            public void handleBanner(RespBanner sub) {
                hideProgressBar();
                if (CollectionUtils.isNotEmpty(sub.getResult())) {
                    BannerUtils.openBanner(getActivity(), sub.getResult().get(0));
                }
            }

            @Override
            public void onErrorResponse(VolleyError did) {
                hideProgressBar();
            }
        }, banner_ids);
    }

    // Builds an account with only the id set and opens its profile screen.
    @JavascriptInterface
    public void openUser(final String user_id) {
        MAccount account = new MAccount();
        account.id = user_id;
        EchoUserinfoActivity.open(getActivity(), account);
    }

    // Opens the detail screen for a sound known only by its id. The progress bar is hidden after a
    // fixed 500 ms delay, not when the screen opens.
    @JavascriptInterface
    public void openMusic(final String sound_id) {
        if (TextUtils.isEmpty(sound_id)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                addProgressBar();
                MVoiceDetails item = new MVoiceDetails();
                item.id = sound_id;
                EchoMusicDetailsActivity
                        .open(EchoWebViewFragment.this, item);
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        }, 500);
    }

    // Both SoundApi instances are built while fields are initialised, after the base class has set
    // mVolleyTag. playList uses mApiVoice2.
    SoundApi mApiVoice = new SoundApi(mVolleyTag);
    private SoundApi mApiVoice2 = new SoundApi(mVolleyTag);

    // Fetches the ids as one list and plays it as a topicSounds playlist, starting from the first
    // returned sound. An empty or missing list plays nothing. getSounds reads the response's list
    // on every call.
    @JavascriptInterface
    protected void playList(final List<String> ids) {
        addProgressBar();
        mApiVoice2.getSoundInfoList(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleList((RespVoiceList2) response);
            }

            public void handleList(final RespVoiceList2 sub) {
                hideProgressBar();
                SoundPlaylist playlist = new SoundPlaylist() {

                    @Override
                    public List<MVoiceDetails> getSounds() {
                        return sub.getResult().getList();
                    }

                    @Override
                    public PlayMode getType() {
                        return PlayMode.topicSounds;
                    }
                };
                List<MVoiceDetails> ss = playlist.getSounds();
                if (ss != null && ss.size() > 0) {

                    MusicManager.playWithMode(ss.get(0), playlist);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, ids);
    }

    // The one-argument form always forces a pause, whatever is playing.
    @JavascriptInterface
    public void stop(String sound_id) {
        stop(sound_id, 1);
    }

    // force 1 pauses playback outright; force 0 pauses only if sound_id is the sound playing; any
    // other value does nothing. The whole call is skipped while isLoadPlay is set.
    @JavascriptInterface
    public void stop(final String sound_id, final int force) {
        if (isLoadPlay) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (force == 1) {
                    MusicManager.pauseService();
                } else if (force == 0 && MusicManager.isPlayingId(sound_id)) {
                    MusicManager.pauseService();
                }
            }
        });
    }

    // Checked first by play and both stop methods, which return at once while it is true. play
    // sets it back to false when a load succeeds or fails.
    boolean isLoadPlay = false;

    // Checks run in order. A null id, or a sound that is already playing, does nothing. A sound
    // found in MusicManager's current list plays at once when it has a source, with no network
    // load. Otherwise its info is loaded and then played. Example: a request for "42" while "42"
    // is queued with a source starts it immediately.
    @JavascriptInterface
    public void play(final String sound_id) {
        if (isLoadPlay) {
            return;
        }
        if (sound_id == null) {
            return;
        }
        if (MusicManager.isPlayingId(sound_id)) {
            isLoadPlay = false;
            return;
        }
        ArrayList<MVoiceDetails> list = MusicManager.getInstance()
                .getVoiceList();
        if (list != null) {
            for (MVoiceDetails item : list) {
                if (item != null && sound_id.equals(item.getId())) {
                    if (item.getSource() != null) {
                        MusicManager.playVoiceNow((SoundItem) item);
                    }
                    isLoadPlay = false;
                    return;
                }
            }
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                addProgressBar();

            }
        });
        // Cancelling the previous load means only the latest play request can start playback if
        // responses arrive out of order.
        if (mLoadSoundSubscription != null && !mLoadSoundSubscription.isUnsubscribed()) {
            mLoadSoundSubscription.unsubscribe();
        }
        mLoadSoundSubscription = VoiceInfoRepository.getInstance()
                .loadSilently(sound_id, true).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleInfo((RespVoiceInfo) o);
                    }


                    public void handleInfo(RespVoiceInfo response) {
                        MVoiceDetails detail = ((RespVoiceInfo) response).getResult();
                        hideProgressBar();
                        isLoadPlay = false;
                        if (detail != null) {
                            // A registered PlaySoundListener takes priority. MusicManager plays
                            // the sound only when no listener is set and the sound has a source.
                            if (mWebViewPlay != null) {
                                mWebViewPlay.play(detail);
                            } else if (((MVoiceDetails) detail).getSource() != null) {
                                MusicManager.playVoiceNow((SoundItem) detail);
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressBar();
                        isLoadPlay = false;
                    }
                });
    }


    // Opens the share dialog with the page's fields. No id or share type is passed, and the
    // content type goes last.
    @JavascriptInterface
    public void share(String title, String desc, String thumb, String url, int type) {
        ShareManager.showDefaultShareDialog(getActivity(), title, desc,
                url, thumb, null, null, type);

    }

    public void share(ShareData shareData) {
        share(shareData.title, shareData.desc,
                shareData.image, shareData.url, shareData.content_type);
    }

    // Parses a JSON command into MJsFun and ignores pay commands. An open-banner command opens
    // EchoPushActivity with its id and type, and a pause-music command pauses playback. Unknown or
    // unparsable commands do nothing.
    @JavascriptInterface
    public void call(String json) {
        Logs.e(tag + " call json = " + json);
        if (json != null) {
            MJsFun fun = JsonUtils.objectFromJson(json, MJsFun.class);
            if (fun != null && !fun.isPay()) {
                if (fun.isOpenBanner()) {
                    EchoPushActivity.open(getActivity(), fun.id, fun.type);
                } else if (fun.isPauseMusic()) {
                    MusicManager.pauseService();
                }
            }
        }
    }

    // Tells page script "1" when the given sound is playing and "0" otherwise.
    @JavascriptInterface
    public String isPlaying(String sound_id) {
        return MusicManager.isPlayingId(sound_id) ? "1" : "0";
    }

    // When show_coins is 1, history opens as trade records with record_type_tag 4; otherwise the
    // VIP history screen opens.
    @Override
    public void showVIPPurchaseRecords() {
        if (MSystem.getSystemSetting().getShow_coins() == 1) {
            Intent historyV2 = new Intent(getActivity(), EchoTradeRecordActivity.class);
            historyV2.putExtra("record_type_tag", 4);
            startActivity(historyV2);
        } else {
            startActivity(new Intent(getActivity(), EchoVipHistoryActivity.class));
        }
    }

    // The same JSON is tried as a limited gift first. A positive memberId goes to the
    // limited-product dialog; anything else is parsed again as a VIP product and sold through the
    // older dialog. Any exception from parsing or dispatch is printed and dropped.
    @Override
    public void purchaseVIP(String gfb_order_json) {
        try {
            MLimitProduct limitGift = JsonUtils.objectFromJson(gfb_order_json, MLimitProduct.class);
            if (limitGift.getMemberId() > 0) {
                showShopLayout(limitGift);
            } else {
                MVipProduct vipProduct = JsonUtils.objectFromJson(gfb_order_json, MVipProduct.class);
                buyVipUseOldDialog(vipProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void purchaseVIPViaDialog(String gfb_order_json) {
        try {
            MVipProduct vipProduct = JsonUtils.objectFromJson(gfb_order_json, MVipProduct.class);
            buyVipUseOldDialog(vipProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Passes the result JSON unchanged to the page's limitgiftCallback.
    @Override
    public void purchaseResult(String json) {
        Logs.e("debug", "选礼物");
        Logs.e("debug", json);
        jsFun("limitgiftCallback", json);
    }

    /**
     * 使用老的购买方式
     */
    private void buyVipUseOldDialog(final MVipProduct product) {
        // A null product is ignored. Gold products go straight to OrderActivity with the product
        // under product_info. Others open a payment-type dialog in old-pay mode with the product
        // price.
        if (product == null) {
            return;
        }

        if (product.isGold()) {
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            Bundle args = new Bundle();
            args.putSerializable("product_info", product);
            intent.putExtras(args);
            startActivity(intent);
        } else {
            // Channels follow the numbering used across this class: 1 for the Alipay method and 2
            // for the WeChat method. A paytype other than 0 creates no order.
            PaymentTypeDialog.PayListener payListener = new PaymentTypeDialog.PayListener() {
                public int payType;

                @Override
                public void payByAlipay(int paytype) {
                    payType = paytype;
                    if (payType == 0) {
                        buyVip(1, mVipProduct);
                    }
                }


                @Override
                public void payByWechat(int paytype) {
                    payType = paytype;
                    if (payType == 0) {
                        buyVip(2, mVipProduct);
                    }
                }
            };
            // Stored before the dialog opens because the listener reads this field, not the
            // parameter. A later call that replaces mVipProduct changes what an open dialog buys.
            mVipProduct = product;
            final PaymentTypeDialog dialog = PaymentTypeDialog.newInstance();
            Bundle args = new Bundle();
            args.putString("key_type_pay", "type_old_pay");
            dialog.setArguments(args);
            if (mVipProduct != null) {
                dialog.setPrice(product.getPrice());
            }
            dialog.setPayListener(payListener);
            // Any exception thrown while showing the dialog is swallowed.
            try {
                dialog.show(getFragmentManager(), "selectPayKind");
            } catch (Exception e) {
            }
        }
    }

    private MVipProduct mVipProduct;
    private MOrder mOrder;

    // Creates an order for the product on channel payType, then pays it. The order keeps the
    // server result, but its id becomes the product id, and on channel 2 its body becomes the
    // product title. Success clears PaymentManager's callback and opens the success screen with
    // KEY_ORDER. Failure shows an error dialog with the pay error text.
    private void buyVip(final int payType, final MVipProduct vipProduct) {
        addProgressBar();
        new PayApi(mVolleyTag).buyProduct(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrder((RespOrder) response);
            }

            public void handleOrder(RespOrder sub1) {
                hideProgressBar();
                mOrder = sub1.getResult();
                mOrder.setId("" + vipProduct.getId());
                if (payType == 2) {
                    mOrder.setBody(vipProduct.getTitle());
                }

                PaymentManager.pay(getActivity(), payType, sub1.getResult(), new PayResultCallback() {
                    @Override
                    public void paySuccess(PayRequest request) {
                        PaymentManager.getInstance().clearCallback();
                        Intent intent = new Intent(getActivity(), EchoVipBuySuccessActivity.class);
                        if (mOrder != null) {
                            intent.putExtra("KEY_ORDER", mOrder);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void payFailed(PayRequest request, String payError) {
                        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setTitleText(getString(R.string.my_gold_pay_tips)).setContentText(payError)
                                .setConfirmText(getString(R.string.register_weibouser_bind_phone_ok))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, payType, vipProduct.getId(), 0, "", "", ListScene.normal.code);
    }


    // Bridge results use status 100 for success and 200 for failure, for example {"status":100}.
    protected static JSONObject createSuccessJson() {
        return createCallbackJson(100);
    }

    protected static JSONObject createFailJson() {
        return createCallbackJson(200);
    }

    // An integer status always forms valid JSON here, so the null return in the catch is not
    // reached in practice.
    private static JSONObject createCallbackJson(int status) {
        String json = "{\"status\":" + status + "}";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    // Every handler in register passes through here, so a subclass can override it to skip, rename
    // or wrap handlers.
    protected void registerHandler(WVJBWebViewClient wvjbClient, String name, WVJBHandler handler) {
        wvjbClient.registerHandler(name, handler);
    }

    // Hides the current EchoWebViewDialog. halfCloseAll also dismisses the current
    // PayDialogFragment.
    public void halfClose() {
        EchoWebViewDialog.hideCurrentDialog();
    }

    public void halfCloseAll() {
        EchoWebViewDialog.hideCurrentDialog();
        PayDialogFragment.dismissCurrent();
    }

    // Posts REFRESH_ECHO_TV_AUTO_RETRY so listeners on the bus refresh.
    protected void refreshEchoTv() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV_AUTO_RETRY);
    }

    // Registers every named handler on the client. Names starting with app. usually read arguments
    // from a nested "param" object, while hybrid. names usually read top-level fields. For
    // example, app.sound.play expects {"param":{"id":"42"}} and hybrid.sound.play expects
    // {"id":"42"}. Answers return through the handler callback or, for slow flows, through jsFun.
    @Override
    public void register(WVJBWebViewClient wvjbClient) {
        registerHandler(wvjbClient, "app.music_coin.certificate.success", (data, callback) ->
                Router.build("http://www.app-echo.com/medal").go(getActivity()));

        registerHandler(wvjbClient, "app.ui.refresh.listen", (data, callback) ->
                refreshEchoTv());

        registerHandler(wvjbClient, "app.ui.refresh.do", (data, callback) -> {
        });
        registerHandler(wvjbClient, "app.webview.half.close", (data, callback) ->
                halfClose());

        registerHandler(wvjbClient, "app.webview.half.close.all", (data, callback) ->
                halfCloseAll());

        // app.pay.ali.base pays on channel 1 and app.pay.wchat.base on channel 2. A null payload
        // is ignored, and pay reports 100 or 200 through the callback.
        registerHandler(wvjbClient, "app.pay.ali.base", (data, callback) -> {
            if (data != null) {
                pay((JSONObject) data, 1, callback);
            }
        });
        registerHandler(wvjbClient, "app.pay.wchat.base", (data, callback) -> {
            if (data != null) {
                pay((JSONObject) data, 2, callback);
            }
        });
        // Expects {"param":{"ids":["1","2"]}}. The ids are copied as strings, in order, into
        // playList. Malformed JSON is printed and ignored.
        registerHandler(wvjbClient, "app.sound.playlist", (data, callback) -> {
            if (data != null) {
                String json = data.toString();
                try {
                    JSONObject o = new JSONObject(json);
                    o = o.getJSONObject("param");
                    JSONArray sound_ids = o.getJSONArray("ids");
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < sound_ids.length(); i++) {
                        String s = sound_ids.getString(i);
                        ids.add(s);
                    }
                    playList(ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        registerHandler(wvjbClient, "app.sound.play", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                // Takes the id from param and goes through play(), with its queue lookup and
                // loading guard.
                if (data != null) {
                    String json = data.toString();
                    try {
                        JSONObject o = new JSONObject(json);
                        o = o.getJSONObject("param");
                        String sound_id = o.getString("id");
                        play(sound_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Both id and force are required. A missing force makes getInt throw, so the request is
        // dropped rather than given a default.
        registerHandler(wvjbClient, "app.sound.stop", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        JSONObject o = new JSONObject(json);
                        o = o.getJSONObject("param");
                        String sound_id = o.getString("id");
                        int force = o.getInt("force");
                        stop(sound_id, force);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The five share handlers that follow work the same way: the payload string goes to the
        // matching WebShareHelper method, and the page's callback gets {"status":100} only on
        // success. Nothing is sent on failure, and exceptions from the helper are printed.
        registerHandler(wvjbClient, "wx.WXSceneSession", new WVJBHandler() {
            @Override
            public void request(Object data, final WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        mEchoWebShareHelper.shareWeChatFromJson(new ShareHelper.ShareSuccessCallback() {
                            @Override
                            public void onSuccess(int platformId) {
                                if (callback != null) {
                                    callback.callback(createSuccessJson());
                                }
                            }
                        }, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler(wvjbClient, "wx.WXSceneTimeline", new WVJBHandler() {
            @Override
            public void request(Object data, final WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        mEchoWebShareHelper.shareMomentsFromJson(new ShareHelper.ShareSuccessCallback() {
                            @Override
                            public void onSuccess(int platformId) {
                                if (callback != null) {
                                    callback.callback(createSuccessJson());
                                }
                            }
                        }, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler(wvjbClient, "qq.ShareQQ", new WVJBHandler() {
            @Override
            public void request(Object data, final WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        mEchoWebShareHelper.shareQQFromJson(new ShareHelper.ShareSuccessCallback() {
                            @Override
                            public void onSuccess(int platformId) {
                                if (callback != null) {
                                    callback.callback(createSuccessJson());
                                }
                            }
                        }, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler(wvjbClient, "qq.ShareQZone", new WVJBHandler() {
            @Override
            public void request(Object data, final WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        mEchoWebShareHelper.shareQZoneFromJson(new ShareHelper.ShareSuccessCallback() {
                            @Override
                            public void onSuccess(int platformId) {
                                if (callback != null) {
                                    callback.callback(createSuccessJson());
                                }
                            }
                        }, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler(wvjbClient, "weibo.Share", new WVJBHandler() {
            @Override
            public void request(Object data, final WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        mEchoWebShareHelper.shareWeiboFromJson(new ShareHelper.ShareSuccessCallback() {
                            @Override
                            public void onSuccess(int platformId) {
                                if (callback != null) {
                                    callback.callback(createSuccessJson());
                                }
                            }
                        }, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler(wvjbClient, "douban.Share", new WVJBHandler() {
            @Override
            public void request(Object data, final WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        mEchoWebShareHelper.shareDoubanFromJson(new ShareHelper.ShareSuccessCallback() {
                            @Override
                            public void onSuccess(int platformId) {
                                if (callback != null) {
                                    callback.callback(createSuccessJson());
                                }
                            }
                        }, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Expects {"param":{"now":..,"all":..,"show":..}} and passes the three ints to the
        // page-change listener when one is set.
        registerHandler(wvjbClient, "app.topic.info.setBannerPage", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    try {
                        String dataStr = data.toString();
                        JSONObject json = new JSONObject(dataStr);
                        json = json.getJSONObject("param");
                        int now = json.getInt("now");
                        int all = json.getInt("all");
                        int show = json.getInt("show");
                        if (mPageChangeListener != null) {
                            mPageChangeListener.onPageChanged(now, all, show);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The payload must be a JSONObject whose param object maps onto ShareData fields: url,
        // image, title, desc and content_type.
        registerHandler(wvjbClient, "shareAction", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    try {
                        JSONObject json = (JSONObject) data;
                        ShareData shareData = JsonUtils.objectFromJson(json.opt("param").toString(), ShareData.class);
                        share(shareData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Logs the payload and opens purchase history. A null payload does nothing.
        registerHandler(wvjbClient, "app.pay.history", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    Logs.e("debug", "data=" + data.toString());
                    showVIPPurchaseRecords();
                }
            }
        });
        // This handler parses the whole payload as MEchoProduct, while hybrid.vip.buyVip parses it
        // as the inner ParamBean and wraps it. The two names therefore expect different shapes for
        // the same product.
        registerHandler(wvjbClient, "app.pay.buy.vip", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    Logs.e("debug", "data=" + data.toString());
                    MEchoProduct productData = JsonUtils.objectFromJson(data.toString(), MEchoProduct.class);
                    showPayDetailLayout(productData);
                }
            }
        });
        // app.pay.buy.limitgift may fall back to the older dialog, while app.pay.buy.vip.older
        // always uses it.
        registerHandler(wvjbClient, "app.pay.buy.limitgift", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    Logs.e("debug", "data=" + data.toString());
                    purchaseVIP(data.toString());
                }
            }
        });
        registerHandler(wvjbClient, "app.pay.buy.vip.older", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    Logs.e("debug", "data=" + data.toString());
                    purchaseVIPViaDialog(data.toString());
                }
            }
        });
        // Expects param.url (the API that creates the order), param.channel and param.order_data.
        // The created order is paid on that channel, then createOrderAndPayCallback receives
        // {"result":true|false,"order":"..."}. There, order is the response serialized to JSON and
        // quoted as a string. A failed order request only hides the progress bar.
        registerHandler(wvjbClient, "createOrderAndPay", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    String json = data.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject = jsonObject.getJSONObject("param");
                        String api = jsonObject.getString("url");
                        int channel = jsonObject.getInt("channel");
                        JSONObject orderData = jsonObject.getJSONObject("order_data");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                addProgressBar();
                            }
                        });
                        new PayApi(mVolleyTag).createOrder(new ResponseListener() {
                            @Override
                            public void deliverResponse(BaseResponse response) {
                                handleOrder((RespOrder) response);
                            }

                            public void handleOrder(RespOrder sub) {
                                hideProgressBar();
                                // Serialized before paying so both outcomes report the same order
                                // text.
                                final String orderJson = JsonUtils.jsonFromObject(sub);
                                PaymentManager.pay(getActivity(), channel, sub.getResult(), new PayResultCallback() {
                                    @Override
                                    public void paySuccess(PayRequest request) {
                                        String json = "{\"result\":true,\"order\":" + JSONObject.quote(orderJson) + "}";
                                        jsFun("createOrderAndPayCallback", json);
                                    }

                                    @Override
                                    public void payFailed(PayRequest request, String payError) {
                                        String json = "{\"result\":false,\"order\":" + JSONObject.quote(orderJson) + "}";
                                        jsFun("createOrderAndPayCallback", json);
                                    }
                                });
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgressBar();
                            }
                        }, api, orderData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends the current account to the callback, serialized to JSON and parsed back into an
        // object.
        registerHandler(wvjbClient, "hybrid.vip.getUser", (data, callback) -> {
            if (callback != null) {
                callback.callback(JsonUtils.createJsonObject(JsonUtils.jsonFromObject(AccountManager.getCurrentAccount())));
            }
        });

        registerHandler(wvjbClient, "hybrid.vip.showHistory", (data, callback) -> showVIPPurchaseRecords());
        registerHandler(wvjbClient, "hybrid.vip.buyVip", (data, callback) -> {
            MEchoProduct.ParamBean bean = JsonUtils.objectFromJson(data.toString(), MEchoProduct.ParamBean.class);
            MEchoProduct product = new MEchoProduct();
            product.setParam(bean);
            showPayDetailLayout(product);
        });
        // Uses the same routing as app.pay.buy.limitgift.
        registerHandler(wvjbClient, "hybrid.vip.buyGift", (data, callback) -> purchaseVIP(data.toString()));
        // Same channel numbers as the app.pay handlers: 2 for wechat and 1 for alipay.
        registerHandler(wvjbClient, "hybrid.payment.wechat",
                (data, cb) -> pay((JSONObject) data, 2, cb));
        registerHandler(wvjbClient, "hybrid.payment.alipay",
                (data, cb) -> pay((JSONObject) data, 1, cb));
        // Same as app.pay.buy.vip.older: always the older payment dialog.
        registerHandler(wvjbClient, "hybrid.payment.payOrder", (data, callback) -> {
            purchaseVIPViaDialog(data.toString());
        });

        registerHandler(wvjbClient, "hybrid.widget.audio", (data, cb) -> {
        });
        registerHandler(wvjbClient, "hybrid.widget.video", (data, cb) -> {
        });
        registerHandler(wvjbClient, "hybrid.widget.pay", (data, cb) -> {
        });
        // Starts photo selection and keeps the callback for the chosen result.
        registerHandler(wvjbClient, "hybrid.widget.photo", (data, cb) -> {
            mPhotoCallback = cb;
            mPhotoUtils.selectPhoto();
        });
        // All three share variants show a dialog built from the payload and keep the callback for
        // a later share result. showView2 uses the publish-style dialog.
        registerHandler(wvjbClient, "hybrid.share.toSNS", (data, shareCb) -> {
            JsBridge.showShareDialog(getActivity(), (JSONObject) data);
            mShareCallback = shareCb;
        });
        registerHandler(wvjbClient, "hybrid.share.showView", (data, shareCb) -> {
            JsBridge.showShareDialog(getActivity(), (JSONObject) data);
            mShareCallback = shareCb;
        });

        registerHandler(wvjbClient, "hybrid.share.showView2", (data, shareCb) -> {
            JsBridge.showPublishShareDialog(getActivity(), (JSONObject) data);
            mShareCallback = shareCb;
        });

        // Parses the payload as a Banner and dispatches it through the BannerAction held by
        // APPConfig.
        registerHandler(wvjbClient, "hybrid.banner.click", (data, cb) -> {
            Banner banner = JsonUtils.objectFromJson(data.toString(), Banner.class);
            APPConfig.getObject(BannerAction.class).handleBanner(getActivity(), banner);
        });

        // Lets the page show or hide the native progress indicator through
        // JsBridge.toggleProgress.
        registerHandler(wvjbClient, "hybrid.dialog.loading", (data, cb) -> {
            JsBridge.toggleProgress(this, data);
        });

        registerHandler(wvjbClient, "hybrid.navigation.back", (data, cb) -> finish());
        registerHandler(wvjbClient, "app.closePage", (data, cb) -> finish());
        // Returns the system settings object itself as the callback result.
        registerHandler(wvjbClient, "hybrid.app.systemSetting", (data, callback) -> {
            callback.callback(MSystem.getSystemSetting());
        });

        // Reads url from param when present. If param is missing, the JSONException is printed and
        // url is read from the top-level object instead. Both {"param":{"url":"u"}} and
        // {"url":"u"} open u.
        registerHandler(wvjbClient, "app.hybrid.router.goto", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        jsonObject = jsonObject.getJSONObject("param");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = jsonObject.getString("url");
                    EchoReactWebViewActivity.open(getActivity(), url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Reads a top-level url only and opens it in EchoReactWebViewActivity. gotoWebPage below
        // opens a plain web page instead.
        registerHandler(wvjbClient, "hybrid.router.goto", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String url = jsonObject.getString("url");
                EchoReactWebViewActivity.open(getActivity(), url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Passes the raw payload string to EchoRouter, which opens a native screen.
        registerHandler(wvjbClient, "hybrid.router.gotoNative", (data, cb) -> {
            EchoRouter.openJson(this, data.toString());
        });

        registerHandler(wvjbClient, "hybrid.router.gotoWebPage", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String url = jsonObject.getString("url");
                showWebPage(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Sends the fragment arguments, converted to JSON, back to the page. With no arguments the
        // callback is never called.
        registerHandler(wvjbClient, "hybrid.router.getInitData", (data, cb) -> {
            try {
                Bundle bundle = EchoWebViewFragment.this.getArguments();
                if (bundle != null) {
                    JSONObject jsonObject = JsonUtils.createJsonObject(bundle);
                    cb.callback(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler(wvjbClient, "hybrid.sound.showDetail", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String id = jsonObject.getString("id");
                openMusic(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler(wvjbClient, "hybrid.sound.play", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String id = jsonObject.getString("id");
                play(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler(wvjbClient, "hybrid.sound.pause", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String id = jsonObject.getString("id");
                stop(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler(wvjbClient, "hybrid.sound.playList", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                JSONArray array = jsonObject.getJSONArray("ids");
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String s = array.getString(i);
                    ids.add(s);
                }
                playList(ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Pauses the sound if that id is playing and plays it otherwise. The pause goes through
        // the one-argument stop, which forces it.
        registerHandler(wvjbClient, "hybrid.sound.toggle", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String id = jsonObject.getString("id");
                if (MusicManager.isPlayingId(id)) {
                    stop(id);
                } else {
                    play(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Reports the current sound as {"id":..,"status":1|0}, where 1 means playing. With no
        // current sound it returns an empty object.
        registerHandler(wvjbClient, "hybrid.sound.getStatus", (data, cb) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                MVoiceDetails detail = MusicManager.getCurrentDetails();
                if (detail != null) {
                    jsonObject.put("id", detail.getId());
                    jsonObject.put("status", MusicManager.isPlaying() ? 1 : 0);
                }
                cb.callback(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Parses the payload as an MAccount and opens that user's profile.
        registerHandler(wvjbClient, "hybrid.user.showUserCenter", (data, cb) -> {
            try {
                MAccount account = JsonUtils.objectFromJson(data.toString(), MAccount.class);
                EchoUserinfoActivity.open(EchoWebViewFragment.this, account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Opens the video recorder with accompany_id and camp_id and keeps the callback for the
        // recording result. The callback is stored only if opening did not throw.
        registerHandler(wvjbClient, "hybrid.ugc.showRecorder", (data, showRecordCallback) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String camp_id = jsonObject.getString("camp_id");
                String accompany_id = jsonObject.getString("accompany_id");
                RecordVideoActivity.open(getActivity(), accompany_id, camp_id);
                mShowRecordCallback = showRecordCallback;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler(wvjbClient, "hybrid.feed.topicFeeds", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String id = jsonObject.getString("id");
                SubjectFragment.open(getActivity(), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Feed ids here are integers; a non-numeric id makes getInt throw and the request is
        // dropped.
        registerHandler(wvjbClient, "hybrid.feed.showDetail", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                int id = jsonObject.getInt("id");
                EchoFeedDetailsActivity.open(getActivity(), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        registerHandler(wvjbClient, "hybrid.page.refresh", (data, cb) -> {
            try {
                reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Republishes the raw payload on the event bus as HYBRID_EVENT_PUBLISH for native
        // listeners.
        registerHandler(wvjbClient, "hybrid.event.publish", (data, cb) -> {
            try {
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.HYBRID_EVENT_PUBLISH);
                entity.setTag(data);
                entity.post();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Same download as the long-press save, but driven by the page. An empty url does nothing.
        registerHandler(wvjbClient, "hybrid.action.savePicture", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                String url = jsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    downloadPicture(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The callback is stored just after the dialog is shown. The dialog listener reads the
        // field when a city is chosen, so the latest request's callback gets the answer.
        registerHandler(wvjbClient, "hybrid.action.selectCity", (data, callback) -> {
            try {
                showCitySelectDialog();
                mSelectCityCallback = callback;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // With disableScroll 1, a touch listener consumes only ACTION_MOVE, so taps still reach
        // the page but drags do not scroll. Any other value removes the listener.
        registerHandler(wvjbClient, "hybrid.webview.disableScroll", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                int disableScroll = jsonObject.getInt("disableScroll");
                if (disableScroll == 1) {
                    mWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return event.getAction() == MotionEvent.ACTION_MOVE;
                        }
                    });
                } else {
                    mWebView.setOnTouchListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        registerHandler(wvjbClient, "hybrid.action.appstore", (data, cb) -> {
            toMarket();
        });
        registerHandler(wvjbClient, "hybrid.action.inviteFriend", (data, cb) -> {
            toWechatInvite();
        });
        // Opens login only when signed out; otherwise it shows a toast saying login is already
        // done.
        registerHandler(wvjbClient, "app.login", (data, callback) -> {
            if (!AccountManager.isLoggedIn()) {
                EchoLoginActivity.open(getActivity());
            } else {
                ToastUtils.show(getActivity(), "已经登录，不需要调用login");
            }
        });
        // param is optional here: without it nothing happens, and with it phone and state go to
        // UnicomFluxManager.activateFlux.
        registerHandler(wvjbClient, "app.proxy.unicom", (data, cb) -> {
            try {
                JSONObject jsonObject = (JSONObject) data;
                jsonObject = jsonObject.optJSONObject("param");
                if (jsonObject != null) {
                    String phone = jsonObject.getString("phone");
                    int state = jsonObject.getInt("state");
                    UnicomFluxManager.activateFlux(state, phone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Joins a fan group. The group comes from the EXTRA_DATA argument and the level from
        // param.level, and gifts with an empty id are dropped first. The level is stored on the
        // group even when null, and a null level ends the call. Free levels join through
        // ApiGroup.joinFree and show the joined dialog; paid levels go through PayFactory.
        registerHandler(wvjbClient, "app.fans.group.pay.v2", (data, callback) -> {
            GroupInfo groupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
            ApiRequests.byTypeCode(3501);

            MGroupLevel level = null;
            try {
                JSONObject jsonObject = (JSONObject) data;
                String levelJson = jsonObject.getJSONObject("param").getJSONObject("level").toString();
                level = JsonUtils.objectFromJson(levelJson, MGroupLevel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uses an iterator so items can be removed during the loop. Example: gifts with ids
            // "", "7" and "" leave only "7".
            if (level != null && CollectionUtils.isNotEmpty(level.level_gift)) {
                Iterator<MLevelGift> iterator = level.level_gift.iterator();
                while (iterator.hasNext()) {
                    MLevelGift levelgift = iterator.next();
                    if (TextUtils.isEmpty(levelgift.id)) {
                        iterator.remove();
                    }
                }
            }
            groupInfo.setGroupLevel(level);

            if (level == null) {
                return;
            }
            boolean free = level == null || level.isFree();
            if (free) {
                // Runs on the network schedulers. Only the success path is handled here, and it
                // shows the joined dialog.
                RetrofitApi.create2(ApiGroup.class).joinFree(groupInfo.getId(), level.getId())
                        .compose(RxFunctions.applyNetSchedulers())
                        .subscribe(new HttpSubscriber<BaseResponse>() {
                            @Override
                            public void deliverResponse(BaseResponse res) {
                                PayResultUtils.showJoinGroupDialog(getSupportFragmentManager(),
                                        groupInfo, new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // Once the joined dialog closes, the conversation is
                                                // saved, JOIN_GROUP is posted, and the page finishes
                                                // with its own arguments as result data.
                                                ConversationDBHelper.getInstance().saveOrUpdate(GroupListPresenter.createIMConversation(groupInfo));
                                                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.JOIN_GROUP);
                                                final Intent data = new Intent();
                                                data.putExtras(getArguments());
                                                finish(data);
                                            }
                                        });
                            }
                        });
            } else {
                // Pays for the level through PayFactory with the group. payFailed does nothing, so
                // a failed payment leaves the page open.
                PayFactory.payFactory(new PayResultCallback() {

                    @Override
                    public void paySuccess(PayRequest request) {
                        ConversationDBHelper.getInstance().saveOrUpdate(GroupListPresenter.createIMConversation(groupInfo));
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.JOIN_GROUP);
                        // a gift of type 0 needs a delivery address
                        boolean hasAddressGift = false;
                        if (groupInfo != null
                                && groupInfo.getGroupLevel() != null
                                && CollectionUtils.isNotEmpty(groupInfo.getGroupLevel().level_gift)) {
                            for (MLevelGift levelGift : groupInfo.getGroupLevel().level_gift) {
                                if (levelGift.type == 0) {
                                    hasAddressGift = true;
                                    break;
                                }
                            }
                        }
                        // With an address gift the user goes to the address screen. Otherwise the
                        // main activity opens with the group under EXTRA_DATA.
                        if (hasAddressGift) {
                            EchoAddressActivity.open(getIContext(), groupInfo);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EXTRA_DATA", groupInfo);
                            EchoMainActivity.open(getContext(), bundle);
                        }
                    }

                    @Override
                    public void payFailed(PayRequest request, String payError) {
                    }
                }, this, 12, groupInfo);
            }
        });
    }

    private void toMarket() {
        MarketUtils.openMarketPage(getActivity());
    }

    // Shares the app invite directly, with no chooser dialog, using the fixed invite title and
    // start-using text, the app icon and share type "app".
    private void toWechatInvite() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.invite_by_wechat));
        list.add(getString(R.string.invite_by_circle));
        String id = "https://echo.example/index/download";
        ShareManager.shareWithoutDialog(getActivity(), EchoUtils.SHARE_INVITE_WX_TITLE, EchoUtils.NOW_START_USE_TEXT, id,
                R.drawable.icon_share_app, "", "app", 151);
    }

    // The file name is the MD5 of the URL, so saving the same image again gives the same name. On
    // success a toast shows the saved path, using the application context and only while an
    // activity is attached. Failures are silent.
    private void downloadPicture(String url) {
        WebUtils.downloadPic(url, DigestUtils.md5String(url), new WebUtils.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (getActivity() != null) {
                    ToastUtils.show(AppConfig.getApplication(), AppConfig.getApplication().getString(R.string.image_save_in)
                            + file.getPath());
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    // Created once and reused; onDestroy dismisses and clears it.
    private CityChooseDialog mSelectCityDialog;

    // Answers with {"province":{"value":..,"name":..},"city":{"value":..,"name":..}} through the
    // stored select-city callback. With no stored callback the choice is ignored.
    private void showCitySelectDialog() {
        if (mSelectCityDialog == null) {
            mSelectCityDialog = new CityChooseDialog(this);
            mSelectCityDialog.setListener(new AddressCityPicker.AddressSelectListener() {
                @Override
                public void onAddressSelected(GdGoodsLocation province, GdGoodsLocation city) {
                    if (mSelectCityCallback != null) {
                        try {
                            ReactWebViewFragment.JsonBuilder jsonBuilder = new ReactWebViewFragment.JsonBuilder();
                            JSONObject provinceCity = new JSONObject();
                            provinceCity.put("value", province.getValue());
                            provinceCity.put("name", province.getName());
                            JSONObject cityCity = new JSONObject();
                            cityCity.put("value", city.getValue());
                            cityCity.put("name", city.getName());
                            jsonBuilder.put("province", provinceCity);
                            jsonBuilder.put("city", cityCity);
                            mSelectCityCallback.callback(jsonBuilder.toJson());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        mSelectCityDialog.show();
    }


    // Opens the URL in a separate web activity through a new Banner with the share icon off.
    protected void showWebPage(String url) {
        Banner banner = new Banner();
        banner.setUrl(url);
        banner.setNeedShowShareIcon(false);
        EchoWebviewActivity.open(getActivity(), banner);
    }

    // Reads param as an MOrder and pays it on the given channel. When a callback exists it gets
    // {"status":100} on success or {"status":200} on failure. If param is missing, the
    // JSONException is printed and the page gets no answer.
    protected void pay(JSONObject data, int type, final WVJBResponseCallback callback) {
        try {
            JSONObject param = data.getJSONObject("param");
            String json = param.toString();
            MOrder order = JsonUtils.objectFromJson(json, MOrder.class);
            hideProgressBar();
            PaymentManager.pay(getActivity(), type, order, new PayResultCallback() {
                @Override
                public void paySuccess(PayRequest request) {
                    JSONObject callbackJson = createSuccessJson();
                    if (callback != null) {
                        callback.callback(callbackJson);
                    }
                }

                @Override
                public void payFailed(PayRequest request, String payError) {
                    JSONObject callbackJson = createFailJson();
                    if (callback != null) {
                        callback.callback(callbackJson);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // mEchoPayDialog is the limited-product dialog that hideShopLayout dismisses. mScrollTopAnim
    // is the scroll-to-top animation, which is cancelled when a new one starts.
    PayDialogFragment mEchoPayDialog;
    ValueAnimator mScrollTopAnim;


    // Shows the limited-product dialog for the gift with the fragment arguments and keeps it for
    // hideShopLayout.
    void showShopLayout(MLimitProduct limitGift) {
        mEchoPayDialog = PayDialogFragment.showLimitProduct(getActivity(), 2, limitGift, getArguments());
    }

    // Opens the product purchase flow through PayFactory. Its result callbacks are empty, so
    // nothing is reported back to the page from here.
    void showPayDetailLayout(MEchoProduct product) {
        PayFactory.payFactory(new PayResultCallback() {

            @Override
            public void paySuccess(PayRequest request) {
            }

            @Override
            public void payFailed(PayRequest request, String payError) {

            }
        }, this, 0, product, getArguments());
    }

    @Override
    public void hideShopLayout() {
        if (mEchoPayDialog != null) {
            mEchoPayDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    // Web history comes first: a page that can go back consumes the press. On the first page,
    // finishOrJumpMain runs and false is returned.
    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            finishOrJumpMain();
        }
        return false;
    }

    // Share data parsed from the shareAction param object. content_type has a getter but no
    // setter, so its value comes only from JSON parsing.
    public static class ShareData implements IKeepProguard {
        private String url, image;
        private String title, desc;
        private int content_type;

        public int getContent_type() {
            return content_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }

    // A login change reruns ssoLogin, so the page reloads with or without token headers to match
    // the new state.
    @Override
    public void onLoginStatusChange() {
        ssoLogin();
    }

    // Scrolls to the top over 300 ms, cancelling any animation still running from an earlier call.
    // The animated value rises to the current scrollY, and each frame scrolls to scrollY minus
    // that value, so the last frame lands at 0. Example: from 900, a frame value of 450 puts the
    // page at 450.
    @Override
    public void scrollTop() {
        try {
            if (mScrollTopAnim != null) {
                mScrollTopAnim.cancel();
            }
            int scrollY = mWebView.getScrollY();
            mScrollTopAnim = new ValueAnimator();
            mScrollTopAnim.setIntValues(scrollY);
            mScrollTopAnim.setDuration(300);
            mScrollTopAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if (value instanceof Integer) {
                        int val = ((Integer) value).intValue();
                        if (mWebView != null) {
                            mWebView.scrollTo(0, scrollY - val);
                        }
                    }
                }
            });
            mScrollTopAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
