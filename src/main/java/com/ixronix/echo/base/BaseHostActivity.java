/*
 * Hosts a plugin that is loaded at run time inside one list-capable activity. The activity reads
 * the plugin name, page tag, download URL and checksum from the intent, and installs or updates
 * the plugin package first if needed while a progress view is shown. It then obtains the plugin's
 * PluginBaseInterface asynchronously through PluginHostActivityHelper; once that arrives, the
 * plugin builds the content view, and lifecycle, input, result and list callbacks are forwarded to
 * it behind null checks, because basePlugin stays null until then. Resources, assets, class loader
 * and theme switch to the plugin's once the helper reports it is initialized, and a failed or
 * false load finishes the activity.
 */
package com.ixronix.echo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PluginHost;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.res.AppResources;
import com.ixronix.echo.base.list.ListPresenter2;
import com.ixronix.lib.ILoadData;
import com.ixronix.lib.ISwipeCheck;
import com.ixronix.lib.PluginBaseInterface;
import com.ixronix.lib.PluginHostActivityHelper;
import com.ixronix.lib.PluginManager;
import com.ixronix.manager.PluginApk;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Reachable through several route paths, each passing through the login interceptor before the
 * activity opens.
 */
@Route(value = {"plugin", "http://media.example/plugin", "echoapp://media.example/plugin", "http://app-echo.com/plugin", "http://plugins.example/plugin", "http://plugin-host.example/plugin", "http://music-app.example/plugin"}
        , interceptors = {"EchoLoginInterceptor"})
public class BaseHostActivity extends BaseListActivity<BaseHostPresenter, List> implements BaseRVAdapter
        .IHolderItemClick<SuperViewHolder>, PluginHost, IRegisterDebugMethod, BaseHostPresenter.ILoadDataImp,
        ISwipeCheck {

    // The loaded plugin; it stays null until the proxy subscription delivers it, so every
    // forwarding method checks it first.
    private PluginBaseInterface  basePlugin;
    // Created only after the plugin package is installed and up to date; the resource, asset,
    // class loader and theme overrides read from it only after isInit() is true.
    private PluginHostActivityHelper hostActivityHelper;
    // Full package name of the plugin, after a short name has been expanded in getIntentParam();
    // it is also the package used for resource lookups in getResId().
    private String             pluginName;
    // Value of the "page" extra, passed to the helper to pick which plugin page to create.
    private String             classTag;
    // Kept because the plugin's onCreate runs later, from the asynchronous delivery in
    // setContentView(), not from this activity's onCreate.
    private Bundle             savedInstanceState;
    private PluginApk          pluginApk;
    // Subscription for the install/check step; it is cancelled in onDestroy.
    private Subscription       subscription;
    // Subscription for fetching the plugin proxy; it is also cancelled in onDestroy.
    private Subscription       proxySubscription;
    // Filled by Router.injectParams from the "router_call_back_id" extra, and released with
    // Router.remove in onDestroy.
    @InjectParam(key = "router_call_back_id")
    protected int mRouterBack;
    // Download source and checksum from the intent, applied to pluginApk before an install.
    private String             pluginUrl,pluginMd5;

    @Override
    public PluginBaseInterface getBasePlugin() {
        return basePlugin;
    }

    @Override
    public int getRouterBackId() {
        return mRouterBack;
    }

    @Override
    public String getPluginPackageName() {
        return pluginName;
    }

    // No layout of its own; the plugin supplies the content view in setContentView().
    @Override
    protected int contentLayoutRes() {
        return 0;
    }

    @Override
    public Integer[] layoutRes() {
        return null;
    }

    @Override
    public void buildAdapterHolder() {
        if (basePlugin != null) {
            Logs.d("basePlugin buildAdapterHolder start");
            basePlugin.buildAdapterHolder(this.mRecyclerView, this.mAdapter);
            Logs.d("basePlugin buildAdapterHolder true");
        } else {
            Logs.d("basePlugin buildAdapterHolder false");
        }
        onRefresh();
    }

    @Override
    public void setData(final int data, final List list) {
        super.setData(data, list);
        if (basePlugin != null) {
            basePlugin.setData(data, list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be set before super.onCreate, which creates the presenter from it.
        setPresenterFactory(new PresenterFactory<BaseHostPresenter>() {
            @Override
            public BaseHostPresenter createPresenter() {
                return new BaseHostPresenter();
            }
        });
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        // getIntentParam() runs right away and may show the install progress view. Its result
        // decides the next step: false or an error finishes the activity, and true starts fetching
        // the plugin proxy.
        subscription = getIntentParam()
                .compose(RxFunctions.<Boolean>applyNetSchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            hostActivityHelper = new PluginHostActivityHelper(BaseHostActivity.this, pluginName);

                            proxySubscription = hostActivityHelper.getBaserProxy(BaseHostActivity.this, pluginName, classTag)
                                    .subscribe(new HttpSubscriber<PluginBaseInterface>() {
                                        @Override
                                        public void deliverResponse(final PluginBaseInterface response) {
                                            // Runs after the activity has usually started; it
                                            // attaches the plugin, styles the status bar and
                                            // builds the content. A null plugin finishes the
                                            // activity after setContentView(), which then does
                                            // nothing because basePlugin is null.
                                            basePlugin = response;
                                            renderStatusBar();
                                            setContentView();
                                            if (basePlugin == null) {
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(final ApiException e) {
                                            super.onErrorResponse(e);
                                            finish();
                                        }
                                    });
                        } else {
                            finish();
                        }
                    }
                });

        // Called after the subscription is set up; it fills mRouterBack through the generated
        // param injector.
        Router.injectParams(this);
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // The plugin may supply its own layout manager; a null return falls back to the base
        // class's default.
        RecyclerView.LayoutManager lm = basePlugin.buildLayoutManager();
        if (lm != null) {
            return lm;
        }
        return super.buildLayoutManager();
    }

    @Override
    public void buildFooterRefreshView() {
        mRecyclerView.setLoadMoreFooterView(new LoadMoreFooterView(AppProxy.getApp()));
    }

    @Override
    protected void setContentView() {
        if (basePlugin != null) {
            mContentView = basePlugin.onCreate(savedInstanceState, this, getIntent().getExtras(), pluginName);
            setContentView(mContentView);
            if (mContentView != null) {
                findViews();
                setupToolbar();
                forTranslucent();

                basePlugin.onStart();
                basePlugin.onResume();
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        if (mContentView != null) {
            // The toolbar id is looked up by name in the plugin's resources, so a plugin layout
            // that uses id "toolbar" takes its place.
            mToolbar = (Toolbar) mContentView.findViewById(getResId("toolbar", "id"));
        }

        // The list views are looked up only once; the adapter and ListPresenter2 are built only if
        // the plugin layout has an "irv" view.
        if (mRecyclerView == null) {
            mRecyclerView = (IRecyclerView) findViewById(getResId("irv", "id"));
            mRefreshLayout = (PtrEchoFrameLayout) findViewById(getResId("ptr", "id"));

            if (mRecyclerView != null) {
                mAdapter = setupAdapter();
                mListViewDefaultImpl = new ListPresenter2<>(mRefreshLayout, mRecyclerView, mAdapter, this);
            }
        }
    }

    // Resolves a resource by name and type in the plugin's package through the plugin's own
    // Resources; Resources.getIdentifier returns 0 when no match exists.
    public int getResId(String resId, String type) {
        Resources resources = PluginManager.getInstance().getHelper(pluginName).getResources();
        int identifier = resources.getIdentifier(resId, type, pluginName);
        return identifier;
    }

    @Override
    protected int getToolbarFlags() {
        // The plugin's flags drive _setupToolbar(); see the bit meanings there.
        if (basePlugin != null) {
            return basePlugin.getToolbarFlags();
        }
        return super.getToolbarFlags();
    }

    @Override
    protected void setupToolbar() {
        // Builds or adjusts the toolbar first, then hands the finished toolbar to the plugin for
        // its own setup.
        _setupToolbar();
        basePlugin.setupToolbar(mToolbar);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
    }

    // Reads the intent and returns an Observable with true when the plugin is ready to load and
    // false when the activity should close. A "page" of "create_context" or a missing "name"
    // yields false.
    private Observable<Boolean> getIntentParam() {
        classTag = getIntent().getStringExtra("page");
        if ("create_context".equals(classTag)) {
            return Observable.just(false);
        }

        pluginName = getIntent().getStringExtra("name");
        pluginUrl = getIntent().getStringExtra("url");
        pluginMd5 = getIntent().getStringExtra("md5");
        if (pluginName == null) {
            return Observable.just(false);
        }
        // a short name is resolved under the default plugin package
        if (!pluginName.contains(".")) {
            pluginName = "com.ixronix.plugin." + pluginName;
        }

        pluginApk = PluginApk.obtain(pluginName);
        Logs.d("加载插件:" + classTag);
        // A plugin that is not loaded is always installed, with url and md5 set even if they are
        // null, and the progress view replaces the screen content.
        if (!pluginApk.isLoad()) {
            pluginApk.setUrl(pluginUrl);
            pluginApk.setMd5(pluginMd5);
            WebUtils.ProgressCallback progressCallback = renderInstall(getApplicationContext(), this);
            pluginApk.setCallback(progressCallback);
            return pluginApk.install().compose(RxFunctions.<Boolean>applyNetSchedulers());
        }

        // For a plugin that is already loaded, the source is replaced only when both url and md5
        // are given, and the plugin is reinstalled only if isLatest() reports it outdated;
        // otherwise it is ready at once.
        if (pluginUrl != null && pluginMd5 != null) {
            pluginApk.setUrl(pluginUrl);
            pluginApk.setMd5(pluginMd5);
        }
        if (!pluginApk.isLatest()) {
            WebUtils.ProgressCallback progressCallback = renderInstall(getApplicationContext(), this);
            pluginApk.setCallback(progressCallback);
            return pluginApk.install().compose(RxFunctions.<Boolean>applyNetSchedulers());
        }

        return Observable.just(true);
    }

    // Formats a fraction as a percent with at least two decimals; in a US-style locale, 0.5 gives
    // "50.00%".
    private static String formattedDecimalToPercentage(double d) {
        //获取格式化对象
        NumberFormat nt = NumberFormat.getPercentInstance();
        //设置百分数精确度2即保留两位小数
        nt.setMinimumFractionDigits(2);
        return nt.format(d);
    }

    // Puts a loading layout on the activity at once and returns a callback that writes progress
    // text into it, posting each update to run on APPConfig.
    public static WebUtils.ProgressCallback renderInstall(final Context context, Activity activity) {
        final View view = View.inflate(context, AppResources.LayoutRes2.plugin_loading, null);
        final TextView tvMsg = (TextView) view.findViewById(AppResources.IdRes2.tv);
        activity.setContentView(view);
        WebUtils.ProgressCallback progressCallback = new WebUtils.ProgressCallback() {
            @Override
            public long onProgress(final long currentProgress, final long totalProgress) {
                // If the current value exceeds the total, the excess is shown as seconds: current
                // 7 and total 5 gives " 2s". Otherwise the ratio is shown as a percent: 512 of
                // 1024 gives "50.00%".
                String progressStr = currentProgress > totalProgress ? " " + (currentProgress - totalProgress) +
                        "s" : formattedDecimalToPercentage(currentProgress * 1.f / totalProgress);
                final String msg = context.getString(AppResources.StringRes2.loading) + " " + progressStr;
                APPConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is made visible on the first update in case it is hidden.
                        if (!view.isShown()) {
                            view.setVisibility(View.VISIBLE);
                        }
                        tvMsg.setText(msg);
                    }
                });

                return 0;
            }
        };
        return progressCallback;
    }

    @Override
    public void onDestroy() {
        if (basePlugin != null) {
            basePlugin.onDestroy();
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (proxySubscription != null) {
            proxySubscription.unsubscribe();
        }

        if (pluginApk != null) {
            pluginApk.setCallback(null);
            if (pluginApk.isInstalling()) {
                pluginApk.cancelInstall();
            }
        }

        Router.remove(mRouterBack);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // On the way up (start, resume, restart) the activity's own step runs before the plugin's;
        // on the way down (pause, stop) the plugin runs first.
        super.onStart();
        if (basePlugin != null) {
            basePlugin.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (basePlugin != null) {
            basePlugin.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (basePlugin != null) {
            basePlugin.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (basePlugin != null) {
            basePlugin.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (basePlugin != null) {
            basePlugin.onRestart();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (basePlugin != null) {
            basePlugin.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (basePlugin != null) {
            basePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The plugin is told about the back press, but super.onBackPressed() runs whether or not
        // the plugin handles it.
        if (basePlugin != null) {
            basePlugin.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean onTouchEvent = false;

        // If the plugin consumes the event, true is returned and the activity's own handling is
        // skipped.
        if (basePlugin != null) {
            onTouchEvent = basePlugin.onTouchEvent(event);
        }

        if (onTouchEvent) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (basePlugin != null) {
            basePlugin.onSaveInstanceState(outState);
        }
    }

    @Override
    public Resources getResources() {
        if (hostActivityHelper != null) {
            if (hostActivityHelper.isInit()) {
                return hostActivityHelper.getResources();
            }
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (hostActivityHelper != null) {
            if (hostActivityHelper.isInit()) {
                return hostActivityHelper.getAssets();
            }
        }
        return super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        if (hostActivityHelper != null) {
            if (hostActivityHelper.isInit()) {
                return hostActivityHelper.getClassLoader();
            }
        }
        return super.getClassLoader();
    }

    @Override
    public Resources.Theme getTheme() {
        if (hostActivityHelper != null) {
            if (hostActivityHelper.isInit()) {
                Resources.Theme theme = hostActivityHelper.getTheme();
                // A helper theme of null also falls back to the activity's theme.
                if (theme != null) {
                    return theme;
                }
            }
        }
        return super.getTheme();
    }

    @Override
    public void onItemClick(final SuperViewHolder holder) {
        // Clicks are forwarded only to a plugin that implements the click interface; otherwise
        // they are dropped.
        if (basePlugin instanceof BaseRVAdapter.IHolderItemClick) {
            ((BaseRVAdapter.IHolderItemClick) basePlugin).onItemClick(holder);
        }
    }

    @Override
    public boolean isTranslucentStatus() {
        // False while no plugin is attached, so the toolbar gets no status-bar padding before the
        // plugin arrives.
        return basePlugin == null ? false : basePlugin.isTranslucentStatus();
    }

    @Override
    public void registerDebugMethod(final Map<String, Object> list) {
        if (basePlugin instanceof IRegisterDebugMethod) {
            ((IRegisterDebugMethod) basePlugin).registerDebugMethod(list);
        }
    }

    @Override
    public ILoadData getLoadDataImp() {
        // Null when no plugin is attached yet.
        if (basePlugin != null) {
            return basePlugin.getLoadDataImp();
        }
        return null;
    }

    // Sets up the toolbar from the flags. -1 means no toolbar at all; bit 1 adds a back button, 2
    // calls setDisk(), 4 shows the bottom line, and 8 picks the dark style over the light one. For
    // example, flag 5 (1|4) gives back navigation and the line with a light toolbar.
    void _setupToolbar() {
        if (mContentView == null) {
            return;
        }
        int flag = getToolbarFlags();

        // -1 means no toolbar
        if (flag == -1) {
            return;
        }
        int toolbarHeight = ViewUtils.dp2Px(48);
        // When the plugin layout has no toolbar, one is created and added at 48dp height.
        if (mToolbar == null) {

            LinkedList<WeakReference<Activity>> acs = APPConfig.getActivityList();
            Context context = AppProxy.getApp();
            // The context is taken from the last activity in the list that is not a
            // BaseHostActivity, or the application if there is none.
            for (WeakReference<Activity> ac : acs) {
                if (!(ac.get() instanceof BaseHostActivity)) {
                    context = ac.get();
                }
            }
            mToolbar = new Toolbar(context);
            addToolbar();

            mToolbar.getLayoutParams().height = toolbarHeight;

        }

        mToolbar.setId(AppResources.IdRes2.toolbar);

        // With a translucent status bar on KitKat or later, the toolbar grows by the status bar
        // height, and that height is added as top padding on the toolbar and its title. With 48dp
        // of 144px and a 72px status bar, the result is 216px.
        if (isTranslucentStatus() && SDKUtils.hasKitkat()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            int height = ViewUtils.getStatusBarHeight(this);
            lp.height = toolbarHeight + height;
            mToolbar.setPadding(0, height, 0, 0);
            mToolbar.getTitleView().setPadding(0, height, 0, 0);
            mToolbar.setLayoutParams(lp);
        }

        if ((flag & 1) != 0) {
            mShowBack = true;
            mToolbar.setNavigationOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    onBackPressed();
                }
            });
        } else {
            mShowBack = false;
        }

        if ((flag & 2) != 0) {
            setDisk();
        }
        if ((flag & 4) != 0) {
            mToolbar.setLineVisibility(View.VISIBLE);
        }

        if ((flag & 8) != 0) {
            setDarkToolbar();
        } else {
            setLightToolbar();
        }

        // the toolbar may have been built with another activity's context
        Field mContext;
        try {
            // Sets View's private mContext so that the toolbar reports this activity as its
            // context; if the reflection fails, the stack trace is printed and setup still
            // completes.
            mContext = View.class.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(mToolbar, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean enableLoadMore() {
        // Without a plugin, load-more and pull-to-refresh fall back to the base class settings.
        if (basePlugin != null) {
            return basePlugin.enableLoadMore();
        }
        return super.enableLoadMore();
    }

    @Override
    public boolean enablePullToRefresh() {
        if (basePlugin != null) {
            return basePlugin.enablePullToRefresh();
        }
        return super.enablePullToRefresh();
    }

    @Override
    public View[] noSwipeViews(final MotionEvent event) {
        // Null unless the plugin implements ISwipeCheck; then the plugin names the views where a
        // swipe must be ignored for this event.
        if (basePlugin instanceof ISwipeCheck) {
            return ((ISwipeCheck) basePlugin).noSwipeViews(event);
        }
        return null;
    }

}
