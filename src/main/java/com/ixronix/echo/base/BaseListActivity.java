/*
 * Base for list screens. findViews wires an IRecyclerView, a PtrEchoFrameLayout and a
 * BaseRVAdapter into a ListPresenter2, which applies pages, errors and load-more state. Refresh
 * and load-more requests go to the ListPresenter, whose results return through setData. Subclasses
 * must supply buildAdapterHolder and may override the layout, adapter and enable flags.
 */
package com.ixronix.echo.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.fragment.IScrollTop;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.list.IListConfig;
import com.ixronix.echo.base.list.ListDataView;
import com.ixronix.echo.base.list.ListPresenter2;
import com.ixronix.res.AppResources;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListActivity<P extends ListPresenter, DATA extends List> extends BaseActivity<P> implements
IScrollTop, IRecyclerView.OnLoadMoreListener, IListConfig, ListDataView<DATA> {
    protected IRecyclerView               mRecyclerView;
    protected PtrEchoFrameLayout          mRefreshLayout;
    protected BaseRVAdapter               mAdapter;
    protected ListPresenter2 mListViewDefaultImpl;


    @Override
    protected int contentLayoutRes() {
        return AppResources.LayoutRes2.layout_base_list;
    }

    @Override
    public Integer[] layoutRes() {
        // Wraps contentLayoutRes, so a subclass that overrides only contentLayoutRes changes both.
        return new Integer[] { contentLayoutRes() };
    }

    @Override
    public void addHeadView() {

    }


    @Override
    protected void findViews() {
        // ListPresenter2 is created only when the layout contains the irv view. Without it,
        // setData, onError and the enable setters do nothing.
        super.findViews();

        mRecyclerView = (IRecyclerView) findViewById(AppResources.IdRes2.irv);
        mRefreshLayout = (PtrEchoFrameLayout) findViewById(AppResources.IdRes2.ptr);
        if (mRecyclerView != null) {
            mListViewDefaultImpl = new ListPresenter2<>(mRefreshLayout, mRecyclerView, mAdapter = setupAdapter(),this);
        }
    }

    @Override
    public void onCreate(Bundle bundle, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(bundle, contextResult);
        // initListParam is an empty hook called after the inherited onCreate has finished.
        initListParam();
    }

    protected void initListParam() {

    }

    protected BaseRVAdapter setupAdapter() {
        return new BaseRVAdapter(this);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        IScrollTop.ToolbarBinder.bind(mToolbar, this);
    }

    @Override
    public void hideProgress() {
        // Ends both the pull-to-refresh animation and the load-more state, so either kind of
        // request can start again.
        super.hideProgress();
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
        if (mRecyclerView != null) {
            mRecyclerView.resetLoading();
        }
    }

    @Override
    public void onDestroy() {
        // The list helper is released after the inherited teardown.
        super.onDestroy();
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.release();
        }
    }

    @Override
    public void scrollTop() {
        ViewUtils.scrollToTop(mRecyclerView);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header, in.srain.cube.views.ptr.PtrDefaultHandler preCheckResult) {
        boolean canRefresh = false;
        if (content == mRecyclerView) {
            View firstView = mRecyclerView.getLayoutManager().findViewByPosition(0);
            if (firstView == null) {
                return false;
            }
            Logs.e("checkCanDoRefresh first view top:" + firstView.getTop());
            if (firstView.getTop() == 0 && enablePullToRefresh()) {
                canRefresh = true;
            }


        } else {
            if (!content.canScrollVertically(-1) && enablePullToRefresh()) {
                canRefresh = true;
            }
        }
        return mRecyclerView.isLoading() ? false : canRefresh;
    }

    public void buildItemDecoration() {

    }

    @Override
    public boolean openSuperMode() {
        return false;
    }

    /**
     * 设置加载更多的view
     */
    @Override
    public void buildFooterRefreshView() {
        mRecyclerView.setLoadMoreFooterView(new LoadMoreFooterView(AppProxy.getApp()));
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public boolean enablePullToRefresh() {
        return true;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    /**
     * 组装适配器的所有类型的holder
     */
    @Override
    public abstract void buildAdapterHolder();

    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void doRefresh() {
        // Shows the refreshing state and asks the presenter to reload. Without a presenter it just
        // hides progress, so no indicator is left spinning.
        if (getPresenter() != null) {
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(true);
            }
            ((ListPresenter) getPresenter()).onRefresh();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Load-more is ignored when there is no presenter.
        if (getPresenter() != null) {
            ((ListPresenter) getPresenter()).onLoadMore();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if(mListViewDefaultImpl!=null){
            mListViewDefaultImpl.onError(throwable);
        }
    }

    /**
     * 加载数据完成回调
     */
    @Override
    public void setData(int page, DATA data) {
        if(mListViewDefaultImpl!=null){
            mListViewDefaultImpl.applyData(page, data);
        }
    }


    @Override
    public List getData() {
        return mListViewDefaultImpl.getData();
    }

    /**
     * 设置加载更多
     */

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if(mListViewDefaultImpl!=null){
            mListViewDefaultImpl.setLoadMoreEnabled(enabled);
        }
    }

    /**
     *设置滑动刷新
     */
    @Override
    public void setPullToRefreshEnable(boolean enabled) {
        if(mListViewDefaultImpl!=null){
            mListViewDefaultImpl.setPullToRefreshEnable(enabled);
        }
    }

    /**
     * Treats the data as page 1, the first page.
     */
    public final void setData(DATA data) {
        setData(1, data);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.LoadStatus loadState) {
        if(mListViewDefaultImpl!=null){
            mListViewDefaultImpl.setLoadMoreStatus(loadState);
        }
    }
}
