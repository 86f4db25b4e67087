/*
 * Ties a pull-to-refresh frame, a recycler view, its adapter and an IListConfig into one list
 * controller. The constructor installs the refresh handler, asks the config for the layout and
 * views, then attaches the adapter. setData then replaces or appends pages and posts a footer
 * update. The footer notice is created by the first view setter and shows a loading, error, empty
 * or no-more view depending on its state. setLoadMoreStatus and onError report load-more outcomes
 * back, and release detaches the handler and clears the adapter.
 */
package com.ixronix.echo.base.list;

import com.ixronix.echo.ui.widget.PtrIndicators;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ListPresenter2<R extends List> implements ListDataView {
    IRecyclerView recyclerView;
    public BaseRVAdapter adapter;
    /**
     * The config both builds the list's parts and receives its refresh and load-more callbacks.
     */
    IListConfig listConfig;
    private PtrFrameLayout ptrFrame;
    private FootNoticeHolder footHolder;
    /**
     * footNotice and footHolder are created together by ensureFootNotice, so one is non-null
     * exactly when the other is.
     */
    private FootNotice footNotice;
    /**
     * Passed to ptrFrame.setLoadingMinTime as the shortest time the refresh indicator stays shown.
     */
    public static final int LOADING_MIN_TIME = 300;

    public ListPresenter2(
            PtrFrameLayout ptrFrame,
            IRecyclerView recyclerView,
            BaseRVAdapter adapter,
            IListConfig listConfig) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.ptrFrame = ptrFrame;
        this.listConfig = listConfig;

        // ptrFrame is optional; when it is null, every pull-to-refresh call in this class is
        // skipped.
        if (this.ptrFrame != null) {
            // The config value is ANDed with itself in setPullToRefreshEnable, so the frame starts
            // with exactly what enablePullToRefresh() returns.
            setPullToRefreshEnable(isPullToRefreshEnabled());
            this.ptrFrame.setEnabledNextPtrAtOnce(true);
            this.ptrFrame.setPtrHandler(ptrHandler);
            this.ptrFrame.setLoadingMinTime(LOADING_MIN_TIME);
        }

        this.recyclerView.setHorizontalFadingEdgeEnabled(false);
        this.recyclerView.setMotionEventSplittingEnabled(false);
        // A null layout manager leaves whatever the recycler view already has.
        RecyclerView.LayoutManager layoutManager = listConfig.buildLayoutManager();
        if (layoutManager != null) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        this.recyclerView.setOnLoadMoreListener(this.listConfig);
        // These three run before the adapter is attached below, so the head view and the footer
        // exist when the list first binds.
        listConfig.addHeadView();
        listConfig.buildAdapterHolder();
        listConfig.buildFooterRefreshView();
        if (this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }
        // Load-more starts with exactly what the config's enableLoadMore() returns.
        setLoadMoreEnabled(isLoadMoreEnabled());
    }

    @Override
    public void setData(final int type, Object list) {
        // R erases to List, so an argument that is not a List throws ClassCastException here.
        applyData(type, (R) list);
    }

    public void applyData(final int type, R list) {
        // The footer update is posted to the view's queue, so it runs after setData or addData
        // below has applied. Example: a type 1 call with an empty list then sees size 0 and shows
        // the empty or loading view.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    updateFootNotice(type, adapter.getData());
                }
            }
        });

        if (adapter != null) {
            // Type 1 replaces the adapter's items; any other type appends the page.
            if (type == 1) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Ends the refresh animation and marks the load-more footer as ERROR; the footer notice
        // itself is left unchanged.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (e != null) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (recyclerView != null) {
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.LoadStatus.ERROR);
        }
    }

    @Override
    public List getData() {
        // The adapter must be set here, because this call has no null check.
        return adapter.getData();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (recyclerView != null) {
            // The config can veto: setLoadMoreEnabled(true) with enableLoadMore() false still
            // disables load-more.
            recyclerView.setLoadMoreEnabled(enabled && isLoadMoreEnabled());
        }
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        if (ptrFrame != null) {
            // Same veto as load-more: enabling works only when enablePullToRefresh() is true.
            ptrFrame.setPullToRefresh(enable && isPullToRefreshEnabled());
        }
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.LoadStatus status) {
        if (recyclerView != null) {
            recyclerView.setLoadMoreStatus(status);
        }
        // At the end of a list that has items, the footer shows the no-more view when one is set.
        if (status == LoadMoreFooterView.LoadStatus.THE_END && footNotice != null
                && footNotice.noMoreView != null && adapter != null && CollectionUtils.size(adapter.getData()) > 0) {
            footNotice.setState(FootNotice.STATE_NO_MORE);
            // footHolder is non-null here because footNotice is non-null.
            footHolder.refresh();
        } else if (status != LoadMoreFooterView.LoadStatus.THE_END && footNotice != null
                && footNotice.getState() == FootNotice.STATE_NO_MORE) {
            footNotice.setState(FootNotice.STATE_NONE);
            footHolder.refresh();
        }
    }

    /**
     * Installed on the frame in the constructor; release sets it to null.
     */
    protected PtrHandler ptrHandler = new in.srain.cube.views.ptr.PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            in.srain.cube.views.ptr.indicator.PtrIndicator indicator = PtrIndicators.of(frame);
            // Logs the indicator's position, percent and header height each time a refresh begins.
            Logs.e("onRefreshBegin:" + indicator.getCurrentPosY() + " " + indicator.getCurrentPercent() + " " + indicator.getHeaderHeight());
            // Because && binds tighter than ||, a refresh starts when the percent, header height and position are all 0
            // even if pull is switched off, or when the percent is at least 1 and pull is on. Any other
            // case calls refreshComplete().
            if (0 == indicator.getCurrentPercent() && indicator.getHeaderHeight() == 0 && indicator.getCurrentPosY() == 0 || (indicator.getCurrentPercent() >= 1f)
                    && isPullToRefreshEnabled()) {
                listConfig.doRefresh();
            } else {
                ptrFrame.refreshComplete();
            }
        }

        @Override
        public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                         final View content, final View header) {
            // Passes itself as the default handler so the config can fall back on the library's
            // default check.
            return listConfig.checkCanDoRefresh(frame, content, header, this);
        }
    };

    public boolean isLoadMoreEnabled() {
        return listConfig.enableLoadMore();
    }

    public boolean isPullToRefreshEnabled() {
        return listConfig.enablePullToRefresh();
    }

    /**
     * Does nothing until a loading or error view has been set. An empty list with type 1 shows the
     * empty view, or without one the loading view, at the list's full height. An empty list with another type shows the error view
     * at wrap_content. Any items hide the notice.
     */
    public void updateFootNotice(int type, List list) {
        int size = CollectionUtils.size(list);
        // Both exist only after one of the view setters has run.
        if (footHolder == null || footNotice == null) {
            return;
        }
        if (0 == size) {
            if (type == 1) {
                // A list that set an empty view shows it when its first page comes back empty.
                footNotice.setState(footNotice.emptyView != null ? FootNotice.STATE_EMPTY : FootNotice.STATE_LOADING);
                // The notice takes the recycler view's current height so it fills the list; before
                // layout this height is 0.
                footNotice.setHeight(recyclerView.getHeight());
            } else {
                footNotice.setState(FootNotice.STATE_ERROR);
                footNotice.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        } else if (footNotice.getState() != FootNotice.STATE_NO_MORE) {
            // The no-more notice stays under the items until loading can go on again.
            footNotice.setState(FootNotice.STATE_NONE);
        }
        footHolder.refresh();
        // Rebinds the list so the footer change shows right away.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * After this the frame has no handler and the adapter is empty; the constructor's setup is not
     * repeated.
     */
    public void release() {
        if (ptrFrame != null) {
            ptrFrame.setPtrHandler(null);
        }
        ptrHandler = null;
        if (null != adapter) {
            adapter.clear();
        }
    }

    /**
     * Runs once: later setters reuse the same notice, and the holder's view is added as a recycler
     * footer only once.
     */
    private void ensureFootNotice() {
        if (null == footNotice) {
            footNotice = new FootNotice();
            footHolder = new FootNoticeHolder();
            // setData refreshes at once, but no view is set yet, so the root's parent is not
            // touched before the footer is added.
            footHolder.setData(footNotice);
            recyclerView.addFooterView(footHolder.getView());
        }
    }

    public ListPresenter2<R> setLoadingViewRes(int viewResId) {
        // Inflated with the application context and no parent.
        return setLoadingView(View.inflate(AppProxy.getApp(), viewResId, null));
    }

    public ListPresenter2<R> setErrorViewRes(int viewResId) {
        return setErrorView(View.inflate(AppProxy.getApp(), viewResId, null));
    }

    public ListPresenter2<R> setLoadingView(View view) {
        ensureFootNotice();
        footNotice.setLoadingView(view);
        // Tapping the loading view starts an automatic pull refresh when pull is on; otherwise it
        // calls the config's doRefresh directly.
        view.setOnClickListener(view1 -> {
            if (isPullToRefreshEnabled()) {
                ptrFrame.autoRefresh();
            } else {
                listConfig.doRefresh();
            }

        });
        return this;
    }

    /**
     * The view the footer shows in STATE_EMPTY, when the list has nothing to show.
     */
    public ListPresenter2<R> setEmptyView(View view) {
        ensureFootNotice();
        footNotice.setEmptyView(view);
        return this;
    }

    /**
     * The view the footer shows under the last items once nothing more can be loaded.
     */
    public ListPresenter2<R> setNoMoreView(View view) {
        ensureFootNotice();
        footNotice.setNoMoreView(view);
        return this;
    }

    public ListPresenter2<R> setErrorView(View view) {
        ensureFootNotice();
        footNotice.setErrorView(view);
        // Tapping the error view retries by calling the config's onLoadMore with null.
        view.setOnClickListener(view1 -> listConfig.onLoadMore(null));
        return this;
    }

    /**
     * State plus four candidate views for the list footer; the state picks which view is shown.
     */
    public static class FootNotice {
        public static final int STATE_NONE = 0;
        public static final int STATE_LOADING = 1;
        public static final int STATE_ERROR = 2;
        public static final int STATE_EMPTY = 3;
        public static final int STATE_NO_MORE = 4;

        /**
         * Stays at wrap_content until updateFootNotice sets the list's height for a first empty
         * page.
         */
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        /**
         * Starts in the loading state, so the loading view shows as soon as one is set and the
         * footer refreshes.
         */
        int state = STATE_LOADING;
        View loadingView, errorView, emptyView, noMoreView;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setLoadingView(View loadingView) {
            this.loadingView = loadingView;
        }

        public void setErrorView(View errorView) {
            this.errorView = errorView;
        }

        public void setEmptyView(View emptyView) {
            this.emptyView = emptyView;
        }

        public void setNoMoreView(View noMoreView) {
            this.noMoreView = noMoreView;
        }

        /**
         * STATE_NONE or an unknown state yields null, and so does a state whose view was never
         * set.
         */
        public View getCurrentView() {
            View view = null;
            switch (getState()) {
                case STATE_LOADING:
                    view = loadingView;
                    break;
                case STATE_ERROR:
                    view = errorView;
                    break;
                case STATE_EMPTY:
                    view = emptyView;
                    break;
                case STATE_NO_MORE:
                    view = noMoreView;
                    break;
                case STATE_NONE:
                    return null;
            }

            if (view != null) {
                // The width is -1, which is MATCH_PARENT, and the stored height is used. Example:
                // STATE_ERROR with wrap_content gives the error view LayoutParams(-1, -2).
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, getHeight()));
            }
            return view;
        }
    }
}
