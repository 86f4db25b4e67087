/*
 * Base presenter for paged lists. A subclass supplies loadData, and onRefresh or onLoadMore move
 * the page held in a RequestResponseManager before startLoadData subscribes to the view and runs
 * the request. Each request captures the manager's tag and page when it starts, caches its result
 * under them, and shows it only if the tag still matches. The isLoading flag blocks overlapping
 * loads and is cleared on success, on error or when the list task stops. List-view calls are
 * forwarded to the attached view when it implements ListDataView, and do nothing otherwise.
 */
package com.ixronix.echo.base;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.presenter.RequestResponseManager;
import com.ixronix.android.ui.widget.recyclerview.LoadMoreFooterView;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.list.ListDataView;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.functions.Action2;

public abstract class ListPresenter<View extends IContext, R> extends BasePresenter<View> implements ListDataView<List>  {
    private static final String KEY_RR_MANAGER = "KEY_RR_MANAGER";
    /**
     * First page number, and also the default task id whose stop clears the loading flag.
     */
    public static final int START = 1;
    public static final int LIMIT = 10;
    protected boolean isLoading;
    protected ListDataView mListPresenterView;
    protected RequestResponseManager<R> mRequestResponseManager;
    protected long mStartTime;
    protected int START_GET_LIST = START;
    /**
     * Set when the last request failed; onLoadMore uses it to restart from the first page instead
     * of advancing.
     */
    private boolean mIsLastError = false;
    protected PageAction mSuccessAction = null;
    protected PageAction mErrorAction = null;

    public void setLoading(boolean loading) {
        isLoading = loading;
        Logs.d(mVolleyTag, "isLoading.......... " + isLoading);
    }

    /**
     * Restores the manager from the bundle only when the saved value is a RequestResponseManager,
     * which is stored only when saveRRManager returned true at save time; otherwise paging starts
     * fresh.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            Serializable obj = savedState.getSerializable(KEY_RR_MANAGER);
            if (obj instanceof RequestResponseManager) {
                mRequestResponseManager = (RequestResponseManager<R>) obj;
            } else {
                mRequestResponseManager = new RequestResponseManager<>();
            }
        } else {
            mRequestResponseManager = new RequestResponseManager<>();
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        if (saveRRManager()) {
            state.putSerializable(KEY_RR_MANAGER, mRequestResponseManager);
        }
    }

    /**
     * Returns loadData's observable; the loading flag is set and progress hidden only when it is
     * not the Observable.empty() instance, so an empty load leaves isLoading false.
     */
    private Observable<R> load() {
        Observable<R> observable = loadData();
        if (observable != Observable.empty()) {
            setLoading(true);
            hideProgress();
        }
        return observable;
    }

    /**
     * Clears loading and marks the error so the next load-more can restart, forwards the throwable
     * to the list view, passes the request's tag to revokePage, and logs the time elapsed since
     * start().
     */
    protected void onError(View view, Throwable throwable, Object tag) {
        setLoading(false);
        mIsLastError = true;
        view. hideProgress();
        onError(throwable);
        mRequestResponseManager.revokePage(tag);
        Logs.e(getClass().getSimpleName() + " load data time " + (System.currentTimeMillis() - mStartTime) + "\n" + throwable);
    }

    protected void onSuccess(View view, List list, Object tag, int page) {
        view.hideProgress();
        mIsLastError = false;
        // Results from a request started under an older tag are dropped here, although
        // handleSuccess has already cached them.
        if (mRequestResponseManager.getTag().equals(tag)) {
            setData(page, list);
            setLoadMoreEnabled(list);
        }
    }

    /**
     * A response that is itself a List is used directly; anything else yields null, so subclasses
     * with wrapped responses override this.
     */
    protected List respToList(R r) {
        if (r instanceof List) {
            return (List) r;
        }
        return null;
    }

    public void onRefresh() {
        // Without a network, refresh is skipped unless a subclass overrides needNetwork to return
        // false; a load already in flight also blocks it.
        if (!NetworkUtils.isNetworkAvailable(AppProxy.getApp()) && needNetwork()) {
            return;
        }
        if (isLoading) return;

        mRequestResponseManager.resetPage();
        startLoadData();
    }

    protected boolean needNetwork() {
        return true;
    }

    protected boolean saveRRManager() {
        return false;
    }

    @Override
    public void stop(int taskId) {
        Logs.d(mVolleyTag, "stop " + taskId);
        // Only the list task (START_GET_LIST, 1 by default) clears the loading flag; other task
        // ids leave it set.
        if (taskId == START_GET_LIST) {
            setLoading(false);
        }
        super.stop(taskId);
    }

    protected void startLoadData() {
        HttpSubscriber<R> subscriber = new HttpSubscriber<R>() {
            // Tag and page are read when the subscriber is built, before the request runs, so
            // later page changes do not alter where this result is cached or shown.
            PageAction<View, R> mSuccessAction = new PageAction<View, R>(mRequestResponseManager.getTag(), mRequestResponseManager.getPage()) {
                @Override
                public void call(View view, R r) {
                    handleSuccess(view, r);
                }

                public void handleSuccess(View view, R r) {
                    List list = respToList(r);
                    mRequestResponseManager.putCache(tag, page, list);
                    // The view is read at delivery time and may already be dropped; the result is
                    // still cached and the loading flag still cleared.
                    if (view != null) {
                        ListPresenter.this.onSuccess(view, list, tag, page);
                    }
                    setLoading(false);
                }
            };

            PageAction<View, Throwable> mErrorAction = new PageAction<View, Throwable>(mRequestResponseManager.
                    getTag(), mRequestResponseManager.getPage()) {
                @Override
                public void call(View view, Throwable throwable) {
                    handleError(view, throwable);
                }

                public void handleError(View view, Throwable throwable) {
                    if (view != null) {
                        ListPresenter.this.onError(view, throwable, tag);
                    }
                    setLoading(false);
                }
            };

            @Override
            public void deliverResponse(R r) {
                mSuccessAction.call(getView(), r);
            }

            @Override
            public void onErrorResponse(ApiException apiException) {
                mErrorAction.call(getView(), apiException);
            }
        };
        view()
                .filter(view -> view != null)
                .flatMap(view -> load())
                .subscribe(subscriber);
    }

    public void onLoadMore() {
        // Offline, load-more only hides the view's progress and leaves the page unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppProxy.getApp())) {
            view().subscribe(view -> view.hideProgress());
            return;
        }
        if (isLoading) {
            // A load is already running, so progress is hidden 200 ms later and no page is
            // requested.
            RxUtils.runDelayed(v -> {
                if (getView() != null) getView().hideProgress();
            }, 200L);
            return;
        }

        mRequestResponseManager.recordLastPage();
        // Example: if the first request failed and the list shows nothing, the page is reset so
        // the retry asks for the first page again instead of page 2.
        if (mIsLastError && CollectionUtils.isEmpty(getData())) {
            mRequestResponseManager.resetPage();
        } else {
            mRequestResponseManager.pageAdd();
        }

        startLoadData();
    }

    public RequestResponseManager<R> getRequestResponseManager() {
        return mRequestResponseManager;
    }

    @Override
    public void start(int taskId) {
        mStartTime = System.currentTimeMillis();
        super.start(taskId);
    }

    public abstract Observable<R> loadData();
    public static abstract class PageAction<T1, T2> implements Action2<T1, T2> {
        Object tag;
        int page;

        public PageAction(Object tag, int page) {
            this.tag = tag;
            this.page = page;
        }
    }

    protected void setLoadMoreEnabled(List list) {
        // An empty page ends paging, disabling load-more and showing THE_END; any non-empty page
        // re-enables it, whatever its size compared with LIMIT.
        if (CollectionUtils.isEmpty(list)) {
            setLoadMoreEnabled(false);
            if (mListPresenterView != null) mListPresenterView.setLoadMoreStatus(LoadMoreFooterView.LoadStatus.THE_END);
        } else {
            setLoadMoreEnabled(true);
        }
    }

    @Override
    protected void onTakeView(View view) {
        // Only views implementing ListDataView receive forwarded list calls; for others
        // mListPresenterView stays null.
        if (view instanceof ListDataView) {
            mListPresenterView = (ListDataView) view;
        }
        super.onTakeView(view);
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        mListPresenterView = null;
    }

    @Override
    public void onError(Throwable throwable) {
        if (mListPresenterView != null) mListPresenterView.onError(throwable);
    }

    @Override
    public void setData(int page, List data) {
        if (mListPresenterView != null) mListPresenterView.setData(page, data);
    }

    @Override
    public List getData() {
        if (mListPresenterView != null) return mListPresenterView.getData();
        return null;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (mListPresenterView != null) mListPresenterView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setPullToRefreshEnable(boolean enabled) {
        if (mListPresenterView != null) mListPresenterView.setPullToRefreshEnable(enabled);
    }

    @Override
    public void setLoadMoreStatus(LoadMoreFooterView.LoadStatus status) {
        if (mListPresenterView != null) mListPresenterView.setLoadMoreStatus(status);
    }
}
