/*
 * Hosts a page supplied by a plugin APK inside a list fragment. The routed arguments name the
 * plugin package, its download URL and MD5, and the page tag. During background context creation,
 * getIntentParam reads those arguments and installs or updates the plugin when needed.
 * setContentView then obtains the plugin's PluginBaseInterface, which builds the content view.
 * After that, lifecycle callbacks, toolbar flags, list settings, data loading and resource lookups
 * go to that plugin object when it is non-null, and otherwise fall back to the inherited list
 * behavior. basePlugin, pluginName and hostActivityHelper stay null until that asynchronous chain
 * has run.
 */
package com.ixronix.echo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager.ContextResult;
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
import com.ixronix.echo.base.list.ListPresenter2;
import com.ixronix.lib.ILoadData;
import com.ixronix.lib.ISwipeCheck;
import com.ixronix.lib.PluginBaseInterface;
import com.ixronix.lib.PluginHostActivityHelper;
import com.ixronix.lib.PluginManager;
import com.ixronix.manager.PluginApk;
import com.ixronix.res.AppResources;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nucleus.factory.PresenterFactory;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 中转fragment界面 运行于插件环境中
 */
@Route({"http://router.example/plugin/fragment", "sample://router.example/plugin/fragment"})
public class BaseHostFragment extends BaseListFragment<BaseHostPresenter, List> implements
        BaseRVAdapter.IHolderItemClick<SuperViewHolder>, PluginHost,
        IRegisterDebugMethod, BaseHostPresenter.ILoadDataImp, ISwipeCheck {
    // Kept from onCreate because the plugin's own onCreate receives it later, inside the
    // asynchronous setContentView chain.
    private Bundle         savedInstanceState;
    // The plugin-side page object. It is null until setContentView's chain delivers it, so the
    // forwarding methods below check it before calling.
    private PluginBaseInterface basePlugin;
    // Created in setContentView. Once isInit() is true, it supplies the plugin's resources,
    // assets, class loader and theme in place of the activity's.
    private PluginHostActivityHelper hostActivityHelper;
    // Package name taken from the "name" argument, with "com.ixronix.plugin." prepended when it
    // contains no dot. getResId also uses it to look up plugin resources.
    private String                   pluginName;
    private String                   pluginUrl;//apk 下载地址
    private String                   pluginMd5;//apk 的md5 验证
    // Value of the "page" argument. "create_context" skips plugin loading entirely; any other
    // value is passed to getBaserProxy to select the plugin page.
    private String                   classTag;
    private Subscription             subscription;
    // Obtained for pluginName and kept so onDestroy can detach the progress callback and cancel an
    // install still running.
    private PluginApk                pluginApk;

    /** 路由回调的id */
    @InjectParam(key = "router_call_back_id")
    protected int mRouterBack;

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

    // Lets the plugin register its holder types on the shared RecyclerView and adapter. The first
    // refresh is triggered whether or not a plugin is attached.
    @Override
    public void buildAdapterHolder() {
        if (basePlugin != null) {
            Logs.d("basePlugin buildAdapterHolder start");
            basePlugin.buildAdapterHolder(mRecyclerView, mAdapter);
            Logs.d("basePlugin buildAdapterHolder true");
        } else {
            Logs.d("basePlugin buildAdapterHolder false");
        }
        onRefresh();
    }

    // The page is applied to the inherited list first, and then the same page number and list are
    // handed to the plugin.
    @Override
    public void setData(int page, List list) {
        super.setData(page, list);
        if (basePlugin != null) {
            basePlugin.setData(page, list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContextManager.createView();
        // The factory is registered before super.onCreate so that it is already in place while the
        // inherited onCreate runs.
        setPresenterFactory(new PresenterFactory<BaseHostPresenter>() {
            @Override
            public BaseHostPresenter createPresenter() {
                return newPresenter();
            }

            public BaseHostPresenter newPresenter() {
                return new BaseHostPresenter();
            }
        });
        super.onCreate(savedInstanceState);
        // The bundle is stored for the plugin's later onCreate. The following injection copies
        // "router_call_back_id" from the arguments into mRouterBack, keeping the current value
        // when the key is absent.
        this.savedInstanceState = savedInstanceState;
        // 注入参数
        Router.injectParams(this);
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // A non-null layout manager from the plugin wins; otherwise the inherited default is used.
        RecyclerView.LayoutManager layoutManager = basePlugin.buildLayoutManager();
        if (layoutManager != null) {
            return layoutManager;
        }
        return super.buildLayoutManager();
    }

    @Override
    public void buildFooterRefreshView() {
        // The footer is built with the application context from AppProxy rather than a plugin
        // context.
        mRecyclerView.setLoadMoreFooterView(new LoadMoreFooterView(AppProxy.getApp()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public Observable<ContextResult> setContentView(final ContextResult contextResult, Boolean aBoolean) {
        // Asks the helper for the plugin page matching pluginName and classTag and stores it in
        // basePlugin. A null plugin finishes the host. Otherwise the plugin builds mContentView
        // from the saved state, this host, the arguments and the package name, and that view
        // becomes the only view in contextResult. The ContextResult is emitted in both cases.
        hostActivityHelper = new PluginHostActivityHelper(this, pluginName);
        return hostActivityHelper.getBaserProxy(this, pluginName, classTag).flatMap(new Func1<PluginBaseInterface, Observable<ContextResult>>() {
            @Override
            public Observable<ContextResult> call(PluginBaseInterface basePlugin1) {
                basePlugin = basePlugin1;
                if (basePlugin == null) {
                    finish();
                }
                if (basePlugin != null) {
                    mContentView = basePlugin.onCreate(savedInstanceState, BaseHostFragment.this, getArguments(), pluginName);
                    // View lookup, toolbar setup and the plugin's onStart and onResume run later
                    // through APPConfig.post instead of inside the chain. They are skipped
                    // entirely when the plugin returned no view.
                    APPConfig.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContentView != null) {
                                findViews();
                                setupToolbar();
                                basePlugin.onStart();
                                basePlugin.onResume();
                            }
                        }
                    });
                    contextResult.setView(new View[]{mContentView});
                }

                return Observable.just(contextResult);

            }
        });
    }

    @Override
    public Observable<ContextResult> doInBackground(ContextResult contextResult) {
        // Plugin resolution is chained after the inherited background step, so the arguments are
        // read only once that step has produced its ContextResult.
        return super.doInBackground(contextResult).flatMap(new Func1<ContextResult, Observable<? extends ContextResult>>() {
            @Override
            public Observable<? extends ContextResult> call(ContextResult contextResult) {
                return getIntentParam(contextResult);
            }
        });
    }

    @Override
    protected void findViews() {
        // The toolbar and the list views are looked up by the names "toolbar", "irv" and "ptr" in
        // the plugin's resource table through getResId. The list wiring runs only when the
        // inherited findViews left mRecyclerView null, and ListPresenter2 is built only when an
        // "irv" view is found.
        super.findViews();
        if (mContentView != null) {
            mToolbar = (Toolbar) mContentView.findViewById(getResId("toolbar", "id"));
        }
        if (mRecyclerView == null) {
            mRecyclerView = (IRecyclerView) findViewById(getResId("irv", "id"));
            mRefreshLayout = (PtrEchoFrameLayout) findViewById(getResId("ptr", "id"));
            if (mRecyclerView != null) {
                mListViewDefaultImpl = new ListPresenter2<>(mRefreshLayout, mRecyclerView, mAdapter = setupAdapter(), this);
            }
        }
    }

    public int getResId(String attr, String type) {
        // Resolves a resource id by name and type inside the plugin package's Resources;
        // getIdentifier returns 0 when no such resource exists.
        int resId = PluginManager.getInstance().getHelper(pluginName).getResources().getIdentifier(attr, type, pluginName);
        return resId;
    }

    @Override
    protected int getToolbarFlags() {
        // The plugin decides the flags. _setupToolbar treats -1 as "no toolbar" and reads bits 1,
        // 2, 4 and 8 as back button, setDisk, divider line and dark style.
        if (basePlugin != null) {
            return basePlugin.getToolbarFlags();
        }
        return super.getToolbarFlags();
    }

    @Override
    public void onCreate(Bundle bundle, ContextResult<?> contextResult) {
        super.onCreate(bundle, contextResult);
    }

    @Override
    protected void setupToolbar() {
        // Creates or configures the host toolbar first, so the plugin's setupToolbar receives a
        // ready mToolbar to customise.
        _setupToolbar();
        if (basePlugin != null) {
            basePlugin.setupToolbar(mToolbar);
        }
    }

    private Observable<ContextResult> getIntentParam(final ContextResult contextResult) {
        // Both "create_context" and a missing "name" return the unchanged contextResult without
        // loading any plugin.
        classTag = getArguments().getString("page");
        if ("create_context".equals(classTag)) {
            return Observable.just(contextResult);
        }
        pluginName = getArguments().getString("name");
        pluginUrl = getArguments().getString("url");
        pluginMd5 = getArguments().getString("md5");

        if (pluginName == null) {
            return Observable.just(contextResult);
        }

        // For example, "shop" becomes "com.ixronix.plugin.shop", while "com.foo.shop" is kept as
        // it is.
        if (!pluginName.contains(".")) {
            pluginName = "com.ixronix.plugin." + pluginName;
        }
        pluginApk = PluginApk.obtain(pluginName);

        // The first activity from APPConfig serves as both context arguments for the download
        // progress UI.
        Activity activity = APPConfig.getFirstActivity();

        Logs.d("加载插件:" + classTag);
        // A plugin that is not loaded is always installed, using the URL and MD5 from the
        // arguments even when they are null.
        if (!pluginApk.isLoad()) { //apk 未下载或者加载失败需要重新进行下载
            pluginApk.setUrl(pluginUrl);
            pluginApk.setMd5(pluginMd5);
            WebUtils.ProgressCallback callback = renderInstall(activity, activity);
            pluginApk.setCallback(callback);
            // The install observable runs under RxFunctions.applyNetSchedulers, and its Boolean
            // result then flows into setContentView.
            return pluginApk.install().compose(RxFunctions.<Boolean>applyNetSchedulers()).flatMap(new Func1<Boolean, Observable<ContextResult>>() {
                @Override
                public Observable<ContextResult> call(Boolean aBoolean) {
                    return setContentView(contextResult, aBoolean);
                }
            });
        } else {
            // URL and MD5 are replaced only when both are given, so one without the other never
            // overwrites the stored pair.
            if (pluginUrl != null && pluginMd5 != null) {
                pluginApk.setUrl(pluginUrl);
                pluginApk.setMd5(pluginMd5);
            }
            // A loaded plugin is reinstalled only when isLatest() is false; otherwise its content
            // is built directly, with true as the install result.
            if (!pluginApk.isLatest()) {
                WebUtils.ProgressCallback callback = renderInstall(activity, activity);
                pluginApk.setCallback(callback);
                return pluginApk.install().compose(RxFunctions.<Boolean>applyNetSchedulers()).flatMap(new Func1<Boolean, Observable<ContextResult>>() {
                    @Override
                    public Observable<ContextResult> call(Boolean aBoolean) {
                        return setContentView(contextResult, aBoolean);
                    }

                });
            } else {
                return setContentView(contextResult, true);
            }
        }

    }

    private static String formattedDecimalToPercentage(double decimal) {
        // Uses the locale's percent format with at least two fraction digits. For example, 0.4567
        // gives "45.67%" and 0.5 gives "50.00%" in an English locale.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2); // 保留到小数点后几位
        // 百分比格式，后面不足2位的用0补齐 ##.00%
        return nf.format(decimal);
    }


    public WebUtils.ProgressCallback renderInstall(final Context context, Activity activity) {// 安装模板
        return new WebUtils.ProgressCallback() {
            @Override
            public long onProgress(final long current, final long total) {
                String text;
                if (current > total) {
                    text = " " + (current - total);
                } else {
                    text = formattedDecimalToPercentage(current * 1.0f / total);
                }
                final String finalDesc = context.getString(AppResources.StringIds.loading) + text;
                // The view update is posted. mTempContentView is created lazily, and the
                // plugin_loading layout is inflated once and cached as the container's tag, so
                // later progress calls only update its text.
                APPConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTempContentView == null) {
                            mTempContentView = new FrameLayout(getActivity());
                        }
                        View tempView = (View) mTempContentView.getTag();
                        if (tempView == null) {
                            tempView = View.inflate(context, AppResources.LayoutRes2.plugin_loading, null);
                            mTempContentView.addView(tempView);
                            mTempContentView.setTag(tempView);
                        }
                        TextView tv = (TextView) tempView.findViewById(AppResources.IdRes2.tv);

                        if (!tempView.isShown()) {
                            tempView.setVisibility(View.VISIBLE);
                        }
                        tv.setText(finalDesc);
                    }
                });

                return 0;
            }
        };
    }

    @Override
    public Integer[] layoutRes() {
        // The content view comes from the plugin in setContentView, so no host layout is declared
        // here or in contentLayoutRes.
        return null;
    }


    @Override
    public void onDestroy() {
        // The plugin is destroyed first. The install callback is detached so later progress stops
        // touching this fragment, and an unfinished install is cancelled before the router
        // callback id is released.
        if (basePlugin != null) {
            basePlugin.onDestroy();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (pluginApk != null) {
            pluginApk.setCallback(null);
            if (pluginApk.isInstalling()) {
                pluginApk.cancelInstall();
            }
        }
        Router.remove(mRouterBack); //释放路由回调
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Start and resume reach the plugin after the host's own handling.
        super.onStart();
        if (basePlugin != null) {
            basePlugin.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (basePlugin != null) {
            basePlugin.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pause and stop reach the plugin before the host's own handling, the reverse of start and
        // resume.
        if (basePlugin != null) {
            basePlugin.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (basePlugin != null) {
            basePlugin.onStop();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host handles the result first, then the plugin receives the same request code,
        // result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (basePlugin != null) {
            basePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Returns true when the plugin consumes the event; otherwise the event goes to the hosting
    // activity's onTouchEvent.
    public boolean onTouchEvent(MotionEvent event) {
        boolean disable = false;
        if (basePlugin != null) {
            if (basePlugin.onTouchEvent(event)) {
                disable = true;
            }
        }
        if (disable) {
            return true;
        } else {
            return getActivity().onTouchEvent(event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The plugin writes its state into the same bundle after the host has written its own.
        if (basePlugin != null) {
            basePlugin.onSaveInstanceState(outState);
        }
    }

    // Returns plugin resources once the helper is initialised, and the fragment's own getResources
    // before that. getAssets and getClassLoader use the same test but fall back to the activity.
    @Override
    public Resources getResource() {
        if (hostActivityHelper != null && hostActivityHelper.isInit()) {
            return hostActivityHelper.getResources();
        } else {
            return super.getResources();
        }
    }

    public AssetManager getAssets() {
        if (hostActivityHelper != null && hostActivityHelper.isInit()) {
            return hostActivityHelper.getAssets();
        } else {
            return getActivity().getAssets();
        }
    }

    public ClassLoader getClassLoader() {
        if (hostActivityHelper != null && hostActivityHelper.isInit()) {
            return hostActivityHelper.getClassLoader();
        } else {
            return getActivity().getClassLoader();
        }
    }

    // Falls back to the activity theme both before the helper is initialised and when the helper
    // returns a null theme.
    public Theme getTheme() {
        Theme theme = null;
        if (hostActivityHelper != null && hostActivityHelper.isInit()) {
            theme = hostActivityHelper.getTheme();
            if (theme != null) {
                return theme;
            }
        }
        return getActivity().getTheme();
    }

    @Override
    public void onItemClick(SuperViewHolder superViewHolder) {
        // Clicks are forwarded only when the plugin also implements IHolderItemClick; otherwise
        // they are ignored.
        if (basePlugin instanceof BaseRVAdapter.IHolderItemClick) {
            ((BaseRVAdapter.IHolderItemClick) basePlugin).onItemClick(superViewHolder);
        }
    }

    public boolean isTranslucentStatus() {
        // Without a plugin, the status bar is treated as not translucent.
        if (basePlugin == null) {
            return false;
        }
        return basePlugin.isTranslucentStatus();
    }

    @Override
    public void registerDebugMethod(Map<String, Object> map) {
        // Debug methods are registered only when the plugin implements IRegisterDebugMethod.
        if (basePlugin instanceof IRegisterDebugMethod) {
            ((IRegisterDebugMethod) basePlugin).registerDebugMethod(map);
        }
    }

    /**
     * 为插件内容视图配置toolbar
     */
    void _setupToolbar() {
        // Nothing is configured before the plugin has produced content, or when the flags are -1.
        if (mContentView == null) {
            return;
        }
        int flags = getToolbarFlags();
        if (flags == -1) {
            return;
        }

        // The base toolbar height is 48dp in pixels.
        int minHeight = ViewUtils.dp2Px(48.0f);

        // 用最后一个非BaseHostActivity的activity创建toolbar
        if (mToolbar == null) {
            // Each match overwrites usedActivity, so the last listed activity that is not a
            // BaseHostActivity wins. A cleared reference also passes the check and sets
            // usedActivity to null.
            LinkedList<WeakReference<Activity>> activityList = APPConfig.getActivityList();
            Activity usedActivity = null;
            for (WeakReference<Activity> activityWeakReference : activityList) {
                Activity activity = activityWeakReference.get();
                if (!(activity instanceof BaseHostActivity)) {
                    usedActivity = activityWeakReference.get();
                }
            }
            mToolbar = new Toolbar(usedActivity);
            addToolbar();

            mToolbar.getLayoutParams().height = minHeight;
        }
        // The toolbar always receives the host's fixed toolbar id, whether it was found in the
        // plugin layout or created here.
        mToolbar.setId(AppResources.IdRes2.toolbar);
        // With a translucent status bar on KitKat or later, the toolbar grows by the status bar
        // height and is padded down by the same amount. For example, 144px plus a 72px status bar
        // gives a height of 216 with a top padding of 72.
        if (isTranslucentStatus() && SDKUtils.hasKitkat()) {

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            int statusHeight = ViewUtils.getStatusBarHeight(getActivity());
            lp.height = minHeight + statusHeight;
            mToolbar.setPadding(0, statusHeight, 0, 0);
            mToolbar.getTitleView().setPadding(0, statusHeight, 0, 0);
            mToolbar.setLayoutParams(lp);
        }

        // Bit 1 enables back navigation, delayed through DelayClickListener, and sets mShowBack;
        // without it, mShowBack is false.
        if ((flags & 1) != 0) {
            mShowBack = true;
            mToolbar.setNavigationOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    BaseHostFragment.this.onBackPressed();
                }
            });
        } else {
            mShowBack = false;
        }

        if ((flags & 2) != 0) {
            setDisk();
        }

        if ((flags & 4) != 0) {
            mToolbar.setLineVisibility(View.VISIBLE);
        }

        // Bit 8 chooses the dark style; every other value gets the light style.
        if ((flags & 8) != 0) {
            setDarkToolbar();
        } else {
            setLightToolbar();
        }

        // 将toolbar的context替换为当前fragment
        try {
            // Sets the private View.mContext field of the toolbar to this host by reflection. Any
            // failure is only printed, and the toolbar keeps its original context.
            Field mContext = View.class.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(mToolbar, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ILoadData getLoadDataImp() {
        // Returns null without a plugin; BaseHostPresenter.loadData calls this and immediately
        // uses the result.
        if (basePlugin != null) {
            return basePlugin.getLoadDataImp();
        }
        return null;
    }

    @Override
    public boolean enableLoadMore() {
        // The plugin decides load-more and pull-to-refresh, falling back to the inherited settings
        // when there is none.
        if (basePlugin != null) {
            return basePlugin.enableLoadMore();
        } else {
            return super.enableLoadMore();
        }
    }

    @Override
    public boolean enablePullToRefresh() {
        if (basePlugin != null) {
            return basePlugin.enablePullToRefresh();
        } else {
            return super.enablePullToRefresh();
        }
    }

    // delayRun and openSuperMode are fixed at true for this host, whereas BaseListActivity returns
    // false for openSuperMode.
    @Override
    public boolean delayRun() {
        return true;
    }

    @Override
    protected int contentLayoutRes() {
        return 0;
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @Override
    public View[] noSwipeViews(MotionEvent e) {
        // Returns null, meaning no excluded views, unless the plugin implements ISwipeCheck.
        if (basePlugin instanceof ISwipeCheck) {
            return ((ISwipeCheck) basePlugin).noSwipeViews(e);
        }
        return null;
    }
}
