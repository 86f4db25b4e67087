/*
 * Loads the list for one rank type and fills the rank details header. setType stores the type as
 * the request tag and starts a load. loadRankData then emits the cached response first, if there
 * is one, and the server response second; a subclass supplies the server response through
 * getDataFromServer. Both paths hand the full response to setResult for the header. Both also drop
 * a leading item whose rank is 1 before the list reaches onSuccess.
 */
package com.ixronix.echo.ui2.explore;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRank;
import com.ixronix.echo.data.model2.discovery.RespDiscoveryRank;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.retrofit.ApiFamous;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class DiscoveryRankDetailsPresenter extends ListPresenter<DiscoveryRankDetailsFragment, List> {
    protected int mRankType;

    protected ApiFamous getApiFamous() {
        return RetrofitApi.create2(ApiFamous.class);
    }

    /**
     * The type doubles as the request tag, so cache entries and onSuccess/onError calls are keyed
     * by rank type. Call this before any load; otherwise the tag is whatever the manager held
     * before.
     */
    public void setType(int type) {
        mRankType = type;
        mRequestResponseManager.setTag(type);
        startLoadData();
    }

    @Override
    protected void startLoadData() {
        loadRankData(mRequestResponseManager.getTag(), mRequestResponseManager.getPage());
    }

    /**
     * concat subscribes to the server source only after the cache source completes. A cached list
     * can therefore reach onSuccess first and the server list afterwards, both with the same tag
     * and page. The progress bar wraps only the server request.
     */
    private void loadRankData(final Object tag, final int page) {
        add(Observable.concat(
                getDataFromCache(),
                getDataFromServer(mRequestResponseManager.getTag(), mRequestResponseManager.getPage()).compose(RxFunctions.addProgressBar(this))
        )
                .subscribe(new HttpSubscriber<List>() {
                    @Override
                    public void deliverResponse(List datas) {
                        DiscoveryRankDetailsPresenter.this.onSuccess(DiscoveryRankDetailsPresenter.this.getView(), datas, tag, page);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        DiscoveryRankDetailsPresenter.this.onError(DiscoveryRankDetailsPresenter.this.getView(), error, tag);
                    }
                }));
    }

    /**
     * Returns nothing because loading goes through loadRankData; the list base class gets no data
     * from this path.
     */
    @Override
    public Observable<List> loadData() {
        return Observable.empty();
    }

    /**
     * Emits only when the manager's cache holds a RespDiscoveryRank. If it holds anything else, or
     * nothing, the source completes without items, and concat moves straight on to the server
     * request.
     */
    private Observable<List> getDataFromCache() {
        return Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {
                List list = null;
                Object cache = mRequestResponseManager.getCache();
                if (cache instanceof RespDiscoveryRank) {
                    RespDiscoveryRank rank = (RespDiscoveryRank) cache;
                    setResult(rank);
                    list = new ArrayList();
                    list.addAll(((MDiscoveryRank) rank.getResult()).getItem_list());
                    // the item ranked first is left out of the list
                    if (((MMv) list.get(0)).getRank() == 1) list.remove(0);
                }
                if (CollectionUtils.isEmpty(list)) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        });
    }

    public abstract Observable<List> getDataFromServer(final Object tag, final int page);

    /**
     * Returns null when the response, its result or its item list is missing or empty. Otherwise
     * it caches the whole response under tag and page, pushes it to the header and returns a copy
     * of the items. For example, items ranked 1, 2, 3 yield a list of 2, 3, while the header still
     * receives the full result.
     */
    protected List parseResp(Object tag, int page, RespDiscoveryRank rank) {
        if (rank != null && rank.getResult() != null &&
                CollectionUtils.isNotEmpty(((MDiscoveryRank) rank.getResult()).getItem_list())) {
            mRequestResponseManager.putCache(tag, page, rank);
            setResult(rank);
            List list = new ArrayList();
            list.addAll(((MDiscoveryRank) rank.getResult()).getItem_list());
            // the item ranked first is left out of the list
            if (((MMv) list.get(0)).getRank() == 1) list.remove(0);
            return list;
        }
        return null;
    }

    /**
     * The header is set through the view observable, so it applies when a view is delivered rather
     * than during this call.
     */
    protected void setResult(RespDiscoveryRank respDiscoveryRank) {
        view().subscribe(view -> view.setHeaderData(respDiscoveryRank.getResult()));
    }
}
