/*
 * Base for list screens that show a pull-to-refresh RecyclerView backed by a presenter. findViews
 * builds the adapter and a ListPresenter2 helper from the inflated views. Data, error, load-more
 * and refresh-toggle calls are forwarded to that helper. Refresh and load-more requests go to
 * getPresenter(), and hideProgress resets both indicators. If the layout has no recycler view, no
 * helper is built and every forwarding method does nothing.
 */
package com.ixronix.echo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.fragment.IFragment;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.res.AppResources;
import com.ixronix.echo.base.list.IListConfig;
import com.ixronix.echo.base.list.ListDataView;
import com.ixronix.echo.base.list.ListPresenter2;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListFragment<P extends ListPresenter, DATA extends List> extends BaseFragment<P>
        implements IFragment, IRecyclerView.OnLoadMoreListener, IListConfig, ListDataView<DATA> {
    protected IRecyclerView      mRecyclerView;
    protected PtrEchoFrameLayout mRefreshLayout;
    protected BaseRVAdapter      mAdapter;
    /**
     * Built only in findViews and only when the recycler view exists, so each delegating method
     * below checks it for null.
     */
    protected ListPresenter2 mListViewDefaultImpl;

    @Override
    protected int contentLayoutRes() {
        return AppResources.LayoutRes2.layout_base_list;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The adapter and helper are created only after both views are looked up, because the
        // helper is constructed with the refresh layout, recycler view and adapter together.
        mRecyclerView = (IRecyclerView) mContentView.findViewById(AppResources.IdRes2.irv);
        mRefreshLayout = (PtrEchoFrameLayout) mContentView.findViewById(AppResources.IdRes2.ptr);
        if (mRecyclerView != null) {
            mAdapter = setupAdapter();
            mListViewDefaultImpl = new ListPresenter2<>(mRefreshLayout, mRecyclerView, mAdapter, this);
        }
        if (mRefreshLayout!=null) {
            // The refresh layout is tagged with the concrete fragment class name, so each subclass
            // gets its own tag value.
            mRefreshLayout.setTag(getClass().getName());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextCallback) {
        super.onCreate(savedInstanceState, contextCallback);

        // initListParam runs after the base onCreate, giving subclasses a hook to set list
        // parameters.
        initListParam();
    }

    protected void initListParam() {

    }

    @Override
    protected void setupToolbar() {
        mTopBar = getTopBar();
        // A custom top bar is attached to the content view when one is supplied; otherwise the
        // base toolbar is set up, and whichever toolbar is used is bound to this fragment.
        if (mTopBar != null) {
            mTopBar.attach(mContentView, 48);
            IFragment.TopBarHelper.bind(mTopBar.getToolbar(), this);
        } else {
            super.setupToolbar();
            IFragment.TopBarHelper.bind(mToolbar, this);
        }
    }

    /**
     * Subclasses may override this to return a specialised adapter; it is called once from
     * findViews, before the helper is created.
     */
    protected BaseRVAdapter setupAdapter() {
        return new BaseRVAdapter(this);
    }

    @Override
    public abstract void buildAdapterHolder();

    /**
     * Finishes the pull-down refresh animation and clears the load-more loading state, so a later
     * pull or scroll can start a new request.
     */
    @Override
    public void hideProgress() {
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
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.release();
        }
    }

    @Override
    public void scrollTop() {
        ViewUtils.scrollToTop(mRecyclerView);
    }

    /**
     * Pull-to-refresh is allowed only when the list is at its very top and no load-more is
     * running. For the recycler view, the item at adapter position 0 must be laid out with its top
     * at 0; if it has scrolled off, findViewByPosition returns null and refresh is refused. Other
     * content must be unable to scroll further up.
     */
    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                     final View header, in.srain.cube.views.ptr.PtrDefaultHandler ptrHandler1) {
        boolean canRefresh;
        if (content == mRecyclerView) {
            View   topView = mRecyclerView.getLayoutManager().findViewByPosition(0);
            if (topView == null) {
                canRefresh = false;
            } else {
                Logs.e("checkCanDoRefresh first view top:" + topView.getTop());
                canRefresh = topView.getTop() == 0 && enablePullToRefresh();
            }
        } else {
            canRefresh = !content.canScrollVertically(-1) && enablePullToRefresh();
        }

        return !mRecyclerView.isLoading() && canRefresh;
    }

    @Override
    public void addHeadView() {
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public boolean enablePullToRefresh() {
        return true;
    }

    @Override
    public void buildFooterRefreshView() {
        mRecyclerView.setLoadMoreFooterView(new LoadMoreFooterView(getActivity()));
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new CustomLayoutManager(getActivity());
    }

    /**
     * LinearLayoutManager whose vertical scrolling can be switched off at runtime, for example
     * while the list should stay still.
     */
    public static class CustomLayoutManager extends LinearLayoutManager {

        private boolean isScrollEnabled = true;

        public CustomLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * With an enabled refresh layout, a refresh that is already in progress is not started again;
     * without one, or with pull-to-refresh disabled, the refresh always goes through.
     */
    @Override
    public void onRefresh() {
        if (mRefreshLayout != null && enablePullToRefresh()) {
            boolean isRefresh = mRefreshLayout.isRefreshing();
            Logs.timeConsuming(mVolleyTag + " onrefresh->" + isRefresh, mInitTime);
            if (!isRefresh) {
                doRefresh();
                Logs.timeConsuming(mVolleyTag + " doRefresh->", mInitTime);
            }
        } else {
            doRefresh();
        }
    }

    @Override
    public void doRefresh() {
        if (getPresenter() != null) {
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(true);
            }
            getPresenter().onRefresh();
        }
    }

    /**
     * 去请求下一页
     */
    @Override
    public void onLoadMore(View loadMoreView) {
        if (getPresenter()!=null) {
            getPresenter().onLoadMore();
        }
    }

    @Override
    public void onError(Throwable errVo) {
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.onError(errVo);
        }
    }

    /**
     * Convenience form that always treats the data as page 1.
     */
    public final void setData(DATA data) {
        setData(1, data);
    }

    @Override
    public void setData(int curPage, DATA data) {
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.applyData(curPage, data);
        }
    }

    @Override
    public List getData() {
        if (mListViewDefaultImpl != null) {
            return mListViewDefaultImpl.getData();
        }
        return null;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.setPullToRefreshEnable(enable);
        }
    }

    /**
     * Unlike the other methods, this one does not check for null, so it needs findViews to have
     * created the adapter.
     */
    public void notifyDataSetChangedInRunnable() {
        mAdapter.notifyDataSetChangedInRunnable();
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.LoadStatus loadStatus) {
        if (mListViewDefaultImpl != null) {
            mListViewDefaultImpl.setLoadMoreStatus(loadStatus);
        }
    }
}
