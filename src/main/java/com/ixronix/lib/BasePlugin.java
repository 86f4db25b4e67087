package com.ixronix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.app.IRequestLifeCycle;
import com.ixronix.android.data.model.ModelList;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.PluginHost;
import com.ixronix.manager.IRequestResponseManager;
import com.ixronix.proxy.ui.IRecycleViewProxy;
import com.ixronix.proxy.ui.IRefresh;
import com.ixronix.proxy.ui.IToolbar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the plugin pages. A page lives inside a host screen (mContext, a BaseHostActivity or
 * BaseHostFragment): it inflates its layout (contentLayoutRes) there, finds its views once the
 * layout exists (onViewCreated), may fill the host's list (buildAdapterHolder, loadData) and
 * toolbar (setupToolbar, getToolbarFlags), and reads its arguments. Subscriptions the page binds
 * to itself end with it.
 */
public abstract class BasePlugin implements PluginBaseInterface, ILoadData, IRefresh, IRequestLifeCycle,
        ISwipeCheck {

    /**
     * The host screen; set when the page is asked for (getProxy) or created (onCreate).
     */
    protected IContext mContext;
    protected IRecycleViewProxy mRecyclerView;
    protected BaseRVAdapter mAdapter;
    protected ViewGroup mContentView;

    private Bundle mArguments = new Bundle();
    private String mPluginName;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public Observable<PluginBaseInterface> getProxy(IContext context) {
        mContext = context;
        return Observable.<PluginBaseInterface>just(this);
    }

    @Override
    public ViewGroup onCreate(Bundle savedInstanceState, IContext host, Bundle args, String pluginName) {
        mContext = host;
        if (args != null) {
            mArguments = args;
        }
        setPluginName(pluginName);
        int layout = contentLayoutRes();
        if (layout != 0 && getActivity() != null) {
            mContentView = (ViewGroup) LayoutInflater.from(pluginContext(getActivity())).inflate(layout, null);
        }
        if (mContentView != null) {
            onViewCreated(mContentView);
        }
        return mContentView;
    }

    /**
     * Layout of the page; 0 for none.
     */
    public int contentLayoutRes() {
        return 0;
    }

    /**
     * Called once the page's layout exists, before the host shows it.
     */
    public void onViewCreated(View view) {
    }

    protected void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public IContext getContext() {
        return mContext;
    }

    public FragmentActivity getActivity() {
        return mContext == null ? null : mContext.getActivity();
    }

    /**
     * The page's arguments (never null).
     */
    public Bundle getArgments() {
        return mArguments;
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    /**
     * The plugin's resources (the host's for a plugin built into the host).
     */
    public Resources getResources() {
        PluginApkHelper helper = mPluginName == null ? null : PluginManager.getInstance().getHelper(mPluginName);
        if (helper != null) {
            return helper.getResources();
        }
        return getActivity() != null ? getActivity().getResources() : null;
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Id under which the host's opener waits for this page's result (router callback), 0 for none.
     */
    public int getRouterBackId() {
        return mContext instanceof PluginHost ? ((PluginHost) mContext).getRouterBackId() : 0;
    }

    /**
     * Views whose touches must not start the host's swipe-to-close; none by default.
     */
    @Override
    public View[] noSwipeViews(MotionEvent event) {
        return null;
    }

    /**
     * Closes the host screen.
     */
    public void finish() {
        if (mContext != null) {
            mContext.finish();
        }
    }

    // ---- toolbar ----

    @Override
    public int getToolbarFlags() {
        return IToolbar.FLAG_BACK;
    }

    @Override
    public void setupToolbar(IToolbar toolbar) {
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    // ---- list ----

    @Override
    public void buildAdapterHolder(IRecycleViewProxy view, BaseRVAdapter adapter) {
        mRecyclerView = view;
        mAdapter = adapter;
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return null;
    }

    /**
     * The host has put data (page number, items) into the list.
     */
    @Override
    public void setData(int page, List<Object> data) {
    }

    @Override
    public ILoadData getLoadDataImp() {
        return this;
    }

    /**
     * The list's items; a page without a list of its own has none.
     */
    @Override
    public Observable<List<Object>> loadData(IRequestResponseManager rrm) {
        return Observable.<List<Object>>just(new ArrayList<Object>());
    }

    @Override
    public Observable<ModelList> loadSuperHolderData(IRequestResponseManager rrm) {
        return Observable.empty();
    }

    @Override
    public BaseRVAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public boolean enablePullToRefresh() {
        return true;
    }

    /**
     * Reloads the host's list.
     */
    @Override
    public void doRefresh() {
        if (mContext instanceof IRefresh) {
            ((IRefresh) mContext).doRefresh();
        }
    }

    // ---- lifecycle ----

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * context, serving the plugin's resources when the plugin comes from its own APK.
     */
    private Context pluginContext(Context context) {
        PluginApkHelper helper = mPluginName == null ? null : PluginManager.getInstance().getHelper(mPluginName);
        return helper == null ? context : helper.wrap(context);
    }
}
