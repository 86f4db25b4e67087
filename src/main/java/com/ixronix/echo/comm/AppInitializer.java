/*
 * Runs the app's one-time startup through init2, a fixed sequence of static calls on the caller's
 * thread. It initialises the app context and config, the image and video-frame loaders, file cache
 * paths, the music client, Rx error hooks, sharing and language. Through registerProxies it
 * publishes many small interface implementations into APPConfig with putObject. After the language
 * switch it sets appInitialized and posts a Placeholder event on the default EventBus. Database
 * opening and plugin patching run later on ThreadPoolManager threads, and the router is set up
 * last with four shared static matchers.
 */
package com.ixronix.echo.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chenenyu.router.Configuration;
import com.chenenyu.router.Router;
import com.duanqu.common.httpfinal.QupaiHttpFinal;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.rx.RxErrorHooks;
import com.ixronix.android.ui.widget.emoji.EmojiImageProvider;
import com.ixronix.android.ui.widget.emoji.EmojiManager;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RequestParamsProvider;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.ZipUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.AccountActions;
import com.ixronix.echo.PlaylistProvider;
import com.ixronix.echo.action.AccountSpanBuilder;
import com.ixronix.echo.action.BannerClickHandler;
import com.ixronix.echo.action.ClearImageCacheTask;
import com.ixronix.echo.action.EchoNavigationHandler;
import com.ixronix.echo.action.EchoPlayManagerProxy;
import com.ixronix.echo.manager.PlayLogManager;
import com.ixronix.echo.action.EventStatsRecorder;
import com.ixronix.echo.action.FileCachePathProvider;
import com.ixronix.echo.action.GoldPromptAction;
import com.ixronix.echo.action.PushRouteHandler;
import com.ixronix.echo.action.RecommendHolderFactory;
import com.ixronix.echo.action.ShakeServerSwitchAction;
import com.ixronix.echo.base.StringKeyProvider;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.LoginErrorHandler;
import com.ixronix.echo.data.model2.MusicCoin;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.danmu.DanmakuImageLoader;
import com.ixronix.echo.danmu.DanmakuScreen;
import com.ixronix.echo.danmu.DanmuCommentFilter;
import com.ixronix.echo.db.BaseDBHelper;
import com.ixronix.echo.music.BaiduMediaPlayer;
import com.ixronix.echo.pay.paypal.PaypalPayment;
import com.ixronix.echo.push.model.EffectProvider;
import com.ixronix.echo.router.EchoDirectMatcher;
import com.ixronix.echo.router.EchoImplicitMatcher;
import com.ixronix.echo.router.EchoSchemeMatcher;
import com.ixronix.echo.router.HttpMatcher;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.widget.record.f.VideoEncoder;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.ActivityTracker;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.QrCodeUtils;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.TextSpanUtils;
import com.ixronix.echo.utils.UnicomFluxManager;
import com.ixronix.lib.HotFix;
import com.ixronix.lib.PluginUtils;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.GaussianBlurProxy;
import com.ixronix.proxy.image.ImageProxyImp;
import com.ixronix.proxy.image.VideoFrameDownloader;
import com.ixronix.proxy.image.VideoFrameLoader;
import com.ixronix.proxy.qrcode.QrcodeProxy;
import com.ixronix.proxy.share.LuckyMusicInviteProxy;
import com.ixronix.proxy.utils.LanguageManagerProxy;
import com.ixronix.proxy.zip.ZipProxy;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.utils.emotion.EmotionPanel;
import com.garvobex.widget.RoundAngleImageView;
import com.media.player.PlayerFactory;
import com.albetor.sdk.proxy.Proxy;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observer;
import java.util.TreeMap;

import rx.Observable;

/**
 * App 的初始化工作
 *
 */

public class AppInitializer {
    /**
     * Set to true near the end of init2, after the language switch and before the EventBus post;
     * nothing in this class resets it.
     */
    static boolean appInitialized = false;
    /**
     * Becomes true only after initImageLoader has passed its configuration to ImageLoader.init, so
     * it stays false if anything before that throws.
     */
    public static boolean imageLoaderReady = false;

    /**
     * Shared matcher instances; registerMatchers registers these same objects with Router, so
     * changes made through these public fields reach the registered matchers.
     */
    public static EchoDirectMatcher directMatcher = new EchoDirectMatcher(4096);
    public static EchoSchemeMatcher schemeMatcher = new EchoSchemeMatcher(4096);
    public static EchoImplicitMatcher implicitMatcher = new EchoImplicitMatcher(4096);
    public static HttpMatcher customMatcher = new HttpMatcher(4096);

    /**
     * AppProxy.init runs first because later steps, such as the plugin task, read
     * AppProxy.getApp(). appInitialized is set before the EventBus post, so a subscriber that
     * checks it on delivery sees true. AppConfig.getApplication() must already return the
     * Application, since several steps dereference it directly, for example to read display
     * metrics.
     */
    public static void init2() {
        AppProxy.init(AppConfig.getApplication());
        APPConfig.getSystemUserAgent();
        APPConfig.getAppConfig();
        // The key provider reads the app language from LanguageManager on every getKey call
        // instead of capturing it once here.
        APPConfig.putObject(new StringKeyProvider() {
            @Override
            public String getKey() {
                return LanguageManager.getAppLan();
            }
        });

        DeviceUtils2.init();

        RequestManager.getInstance();

        AppConfig.screenHeight = ViewUtils.dp2Px(10.0F);
        AppConfig.density = ViewUtils.dp2Px(5.0F);
        // scale is the raw density factor from DisplayMetrics, for example 2.0 on a 320 dpi
        // screen.
        AppConfig.scale = AppConfig.getApplication().getResources().getDisplayMetrics().density;

        initVideoFrameLoader(AppConfig.getApplication());
        initImageLoader(AppConfig.getApplication());
        // VideoEncoder is initialised only on API 18 (Jelly Bean MR2) and above; on older devices
        // this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            VideoEncoder.init(AppConfig.getApplication());
        }
        // 初始化qupai视频Http库
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        // 初始化Sd卡存储相关信息
        EchoFileCacheUtils.initSdcard();
        // 初始化Sd卡存储路径信息
        EchoFileCacheUtils.initFileCachePath();
        // 注册相关依赖的包在echo模块暴露出去
        registerProxies();

        startWangsuProxyIfEnabled();
        initMusicSdk();
        noopCleanup();

        RxErrorHooks.installHooks();
        initShare();
        noopInit();
        //根据国家应用对应语言
        LanguageManager.switchCountryLanguage(AppConfig.getApplication());
        appInitialized = true;

        AppConfig.debugMode = true;
        Logs.e("onEventMainThread:EventBus.getDefault().post(new Object())");
        EventBus.getDefault().post(new Placeholder());

        ActivityTracker.getInstance().init(AppConfig.getApplication());
        UnicomFluxManager.applyProxySettings();
        APPConfig.putObject(new UnicomFluxManager());

        StreamingEnv.init(AppConfig.getApplication());

        // Runs on a pool thread, so init2 continues and may return before the databases are open.
        warmUpDatabase();
        disableRoundAngleOnOldDevices();
        disableAnimationsOnOldDevices();
        initRouter();
        initPlugin();
    }

    /**
     * On a ThreadPoolManager thread, PluginUtils.getNativeApkPath is given the name path_dex.jar
     * and the destination file; then that file, the app class loader and the class name
     * com.tt.PluginLoad go to HotFix.patch, and the milliseconds since timea are logged. Because
     * this is asynchronous, init2 may return before the patch step has run.
     */
    private static void initPlugin() {
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                final long timea = System.currentTimeMillis();
                final Context ctx = AppProxy.getApp();
                // getCacheDir() returns a File, and string concatenation uses its path, giving the
                // cache directory followed by /plugin_hack.jar.
                final String pluginFile = ctx.getCacheDir() + "/plugin_hack.jar";
                PluginUtils.getNativeApkPath(AppProxy.getApp(), "path_dex.jar", pluginFile);
                HotFix.patch(ctx.getClassLoader(), pluginFile, "com.tt.PluginLoad");
                Logs.timeConsuming("initPlugin", timea);
            }
        });
    }

    /**
     * Matchers are registered before Router.initialize; the configuration loads the route modules
     * named echo and lib, with debug output turned off.
     */
    private static void initRouter() {
        registerMatchers();
        Router.initialize(new Configuration.Builder().registerModules("echo", "lib").setDebuggable(false).build());
    }

    /**
     * Clears all matchers first, so each call leaves these four static instances registered
     * exactly once, in the order direct, scheme, implicit, custom, instead of adding duplicates.
     */
    public static void registerMatchers() {
        Router.clearMatcher();
        Router.registerMatcher(directMatcher);
        Router.registerMatcher(schemeMatcher);
        Router.registerMatcher(implicitMatcher);
        Router.registerMatcher(customMatcher);
    }

    /**
     * Below API 21 (Lollipop), the GIF cache is turned off by clearing GifUtils.useGifCache; on
     * newer versions the flag keeps whatever value it already had.
     */
    private static void disableAnimationsOnOldDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            GifUtils.useGifCache = false;
        }
    }

    /**
     * Below API 21, round corners are turned off globally through
     * RoundAngleImageView.useRoundCorner; on 21 and above the flag is left untouched.
     */
    private static void disableRoundAngleOnOldDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RoundAngleImageView.useRoundCorner = false;
        }
    }

    /**
     * Opens the default database and the current-user database on a pool thread, which moves the
     * cost of the first open off the thread running init2.
     */
    private static void warmUpDatabase() {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                BaseDBHelper.getDefaultDbUtils();
                BaseDBHelper.getCurrentUserDb();
            }
        });
    }

    /**
     * The third-party music client is initialised first; then BaiduMediaPlayer.class is registered
     * with PlayerFactory under the key 2.
     */
    private static void initMusicSdk() {
        ThirdPartMusicProvider.init(AppConfig.getApplication());
        PlayerFactory.getInstance().register(2, BaiduMediaPlayer.class);
    }

    /**
     * Proxy starts only when both conditions hold: MSystem.openWangsuProxy() is true and
     * isMusicServiceEnabled() is false. For example, with the setting on and
     * AccountManager.isDebugUser() true, no proxy is started.
     */
    private static void startWangsuProxyIfEnabled() {
        if (MSystem.openWangsuProxy() && !isMusicServiceEnabled()) {
            Proxy.start(AppConfig.getApplication());
        }
    }

    /**
     * Each implementation is published with its own putObject call. Some are anonymous adapters
     * that forward to an app-side helper such as QrCodeUtils, ImageManager, GifUtils, EchoRouter,
     * TextSpanUtils or AccountManager; the others are plain instances. The method also sets static
     * fields on DanmakuScreen and installs the request-parameter listener, so it changes global
     * state beyond APPConfig.
     */
    public static void registerProxies() {
        APPConfig.getAppConfig();
        APPConfig.putObject(new LanguageManagerProxy() {
            @Override
            public boolean isOverseasApp() {
                return LanguageManager.isOverseasApp();
            }
        });
        APPConfig.getAppConfig();
        APPConfig.putObject(new QrcodeProxy() {
            @Override
            public Bitmap createQRCode(String content, int size) {
                return QrCodeUtils.createQrBitmap(content, size);
            }
        });
        APPConfig.getAppConfig();
        APPConfig.putObject(new EmojiImageProvider() {
            @Override
            public Bitmap loadBitmap(String url) {
                return ImageManager.getInstance()._getBitmap(url);
            }
        });
        APPConfig.getAppConfig();
        APPConfig.putObject(new master.flame.danmaku.render.BitmapItem.GifLoader() {
            @Override
            public Observable<pl.droidsonroids.gif.GifDrawable> loadGif(String url, String cacheKey,
                                                          ImageView target) {
                return GifUtils.loadGifAutoStart(url, cacheKey, target);
            }
        });
        APPConfig.getAppConfig();
        APPConfig.putObject(new EmojiManager.LinkClickHandler() {
            @Override
            public void handleLink(Context context, String url, Boolean shouldLink, Map<String, Object> params) {
                EchoRouter.openWebView(context, url, shouldLink, params);
            }
        });
        APPConfig.getAppConfig();
        APPConfig.putObject(new EchoLoginActivity.LoginRouteInterceptor());
        APPConfig.getAppConfig();
        APPConfig.putObject(new EchoRouterHandler());
        APPConfig.getAppConfig();
        APPConfig.putObject(new ClearImageCacheTask());
        APPConfig.getAppConfig();
        APPConfig.putObject(new GoldPromptAction());
        APPConfig.getAppConfig();
        APPConfig.putObject(new AccountActions());
        APPConfig.getAppConfig();
        APPConfig.putObject(new FileCachePathProvider());
        APPConfig.getAppConfig();
        APPConfig.putObject(new PlaylistProvider());
        APPConfig.getAppConfig();
        APPConfig.putObject(new EventStatsRecorder());
        APPConfig.getAppConfig();
        APPConfig.putObject(new EchoNavigationHandler());
        APPConfig.getAppConfig();
        APPConfig.putObject(new BannerClickHandler());
        APPConfig.getAppConfig();
        APPConfig.putObject(new RecommendHolderFactory());
        APPConfig.getAppConfig();
        APPConfig.putObject(new ShakeServerSwitchAction());
        APPConfig.getAppConfig();
        APPConfig.putObject(new PushRouteHandler());
        APPConfig.getAppConfig();
        APPConfig.putObject(new LoginErrorHandler());
        APPConfig.getAppConfig();
        APPConfig.putObject(new EchoPlayManagerProxy());
        APPConfig.getAppConfig();
        APPConfig.putObject(new PlayLogManager());
        APPConfig.getAppConfig();
        APPConfig.putObject(new EffectProvider() {

            @Override
            public MEffect getEffect(int effect) {
                return EmotionPanel.findEffectByType(effect);
            }
        });
        APPConfig.putObject(new AccountSpanBuilder() {
            @Override
            public SpannableString buildAccountSpan(ArrayList<MAccount> listBean, String content, boolean addContent) {
                return TextSpanUtils.buildAccountText(listBean, content, addContent);
            }
        });
        APPConfig.putObject(new EchoRouter.AccountViewBinder() {
            @Override
            public void bindAccount(MAccount user, ImageView badge, ImageView newVersionBadge, TextView nickname) {
                AccountViewHelper.setBadgesAndNameColor(user, badge, newVersionBadge, nickname);
            }
        });
        APPConfig.putObject(DanmakuImageLoader.getInstance());
        APPConfig.putObject(new DanmuCommentFilter());

        DanmakuScreen.screenWidth = R.drawable.ic_new_zan;
        DanmakuScreen.screenHeight = R.drawable.ic_new_zan_on;
        // The default bitmap is decoded once, on the calling thread, and kept in a static field
        // that every reader of DanmakuScreen.defaultBitmap shares.
        DanmakuScreen.defaultBitmap = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), R.drawable.pic_default_200_200);
        // Each call of the listener puts three entries: loc from the app language, x-bundle-id
        // from EchoUtils.getUmengChannel() and x-country from the country parameter. Because the
        // map is a TreeMap, an existing entry with the same key is overwritten and keys stay
        // sorted, so loc comes before x-bundle-id.
        RequestParamsProvider.setListener(new RequestParamsProvider.RequestParamsListener() {
            @Override
            public void addParams(TreeMap<String, String> map) {
                map.put("loc", LanguageManager.getAppLan());
                map.put("x-bundle-id", EchoUtils.getUmengChannel());
                map.put("x-country", LanguageManager.getParamForCountry());
            }
        });
        APPConfig.putObject(new PaypalPayment());

        APPConfig.putObject(new GaussianBlurProxy() {
            @Override
            public void gaussianBlur(View view, String ss) {
                GaussianBlurUtil.getInstance().add(view, ss);
            }

            @Override
            public void gaussianBlur(View view, Bitmap bitmap, String ss) {
                GaussianBlurUtil.getInstance().add(view, bitmap, ss);
            }
        });
        APPConfig.putObject(new ZipProxy() {
            @Override
            public boolean unZip(String uu, String ss, String mm) {
                return ZipUtils.unzip(uu, ss, mm);
            }
        });
        APPConfig.putObject(new LuckyMusicInviteProxy() {
            @Override
            public void shareDialog(String shareUrl, String content) {
                ShareManager.showLuckyMusicShareDialog(shareUrl, content);
            }
        });
        // The current account is exposed through ConfigStore. The key is the user id. The value is
        // the current account cast unchecked to whatever type the caller asks for, so a wrong type
        // argument fails only where the result is used. isEnabled reports the login state.
        APPConfig.putObject(new ConfigStore() {
            @Override
            public String getKey() {
                return AccountManager.getUserId();
            }

            @Override
            public <T> T getValue() {
                return (T) AccountManager.getCurrentAccount();
            }

            @Override
            public boolean isEnabled() {
                return AccountManager.isLoggedIn();
            }

            @Override
            public void addObserver(Observer o) {
                AccountManager.getInstance().addObserver(o);
            }

            @Override
            public void refresh() {
                MusicCoinManager.INSTANCE.getDataByRefresh().subscribe(new HttpSubscriber<MusicCoin>() {
                    @Override
                    public void deliverResponse(MusicCoin model) {
                        // isNewUINow is decided only once. While it is still unset, it reads back
                        // as the default -1; then a status of 0 or more stores 1 and a negative
                        // status stores 0, and later refreshes see 0 or 1 and leave it alone. For
                        // example, status 3 on the first refresh stores 1, and a later status of
                        // -2 changes nothing.
                        if (PrefsHelper.getDefault().getInt("isNewUINow", -1) == -1) {
                            if (model.getStatus() >= 0) {
                                PrefsHelper.getDefault().save("isNewUINow", 1);
                            } else {
                                PrefsHelper.getDefault().save("isNewUINow", 0);
                            }
                        }
                    }
                });
            }
        });
    }

    private static void noopCleanup() {

    }

    private static void initShare() {
        // The share library's logging flag is switched off before ShareHelper.initPlatforms sets
        // up the platforms.
        Log.LOG = false;
        ShareHelper.initPlatforms();
    }

    /**
     * The result is AccountManager.isDebugUser() unchanged; when it is true,
     * startWangsuProxyIfEnabled does not start Proxy.
     */
    public static boolean isMusicServiceEnabled() {
        return AccountManager.isDebugUser();
    }

    /**
     * The video-frame loader gets the application context and a custom VideoFrameDownloader. Its
     * disk cache uses MD5-named files capped at 50 MB (50 * 1024 * 1024 bytes). It also has a 5 MB
     * LRU memory cache, a 600 by 600 decode limit for memory, and placeholders for the loading,
     * empty and failed states. FIFO order loads frames in the order they were requested.
     */
    private static void initVideoFrameLoader(Context context) {
        VideoFrameLoader.getInstance().init(new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(5 * 1024 * 1024)).memoryCacheExtraOptions(600, 600)
                .imageDownloader(new VideoFrameDownloader(context)).memoryCacheSizePercentage(10)
                .defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(ImageProxyImp.PLACEHOLDER).showImageForEmptyUri(ImageProxyImp.PLACEHOLDER).showImageOnFail(ImageProxyImp.PLACEHOLDER)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO).build());
    }

    /**
     * Sets the placeholder resources and the tag id on ImageProxyImp. Then it configures the
     * global ImageLoader with a 50 MB LRU memory cache, a 50 MB MD5-named disk cache, and memory
     * decode limits equal to the screen width and height from ViewUtils. LIFO order makes the most
     * recently queued request load first.
     */
    public static void initImageLoader(Context context) {
        ImageProxyImp.PLACEHOLDER = R.drawable.img_loading_placeholder;
        ImageProxyImp.PLACEHOLDER_LAN = R.drawable.img_loading_placeholder_lan;
        ImageProxyImp.PLACEHOLDER_ROUND = R.drawable.img_loading_placeholder_round;
        ImageProxyImp.tagResId = R.string.adapter_image_url;
        int sW = ViewUtils.getWidth();
        int sH = ViewUtils.getHeight();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(50 * 1024 * 1024)).memoryCacheExtraOptions(sW, sH).memoryCacheSizePercentage(10)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        imageLoaderReady = true;

    }

    private static void noopInit() {

    }


}
