/*
 * Loads transaction records for EchoFamousIncomeRecordFragment. loadData concatenates a cache
 * source and a server source. Any non-empty cached list is emitted before the server result for
 * the current page arrives.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.PayApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EchoFamousIncomeRecordPresenter extends ListPresenter<EchoFamousIncomeRecordFragment, List> {

    /**
     * The page size is sent with every server request for records.
     */
    private static final int TRADE_LIST_LIMIT          = 10;
    private static final int TRADE_PAGE_DEFAULT        = 1;
    /**
     * This type code is passed to getTransactions to select which transactions are listed.
     */
    private static final int TRADE_TYPE_GOLD_TO_MONEY  = 3;

    private PayApi mApiVip;

    public void initRecordList() {
        startLoadData();
    }

    @Override
    public Observable<List> loadData() {
        // concat subscribes to the server source only after the cache source completes, so a
        // subscriber may get two lists: the cached one, then the server's.
        return Observable.concat(loadFromCache(), loadFromServer());
    }

    @Override
    protected List respToList(List list) {
        return super.respToList(list);
    }

    private Observable<List> loadFromCache() {
        return Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {
                List cache = mRequestResponseManager.getCache();
                // An empty or null cache completes without emitting, so only the server result
                // reaches the list.
                if (CollectionUtils.isEmpty(cache)) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(cache);
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<List> loadFromServer() {
        // The API object is created lazily on first use with this presenter's volley tag and
        // reused after that.
        if (mApiVip == null) {
            mApiVip = new PayApi(mVolleyTag);
        }
        // The page number comes from mRequestResponseManager. Each response is unwrapped to its
        // result through getResult before it is emitted.
        return mApiVip.getTransactions(null,TRADE_TYPE_GOLD_TO_MONEY, mRequestResponseManager.getPage(), TRADE_LIST_LIMIT).toObservable().map(BaseResponse::getResult);
    }
}
