/*
 * Loads pages of VIP order history for EchoVipHistoryFragment. loadData wraps one PayApi
 * getVipRecord call in an Observable that emits the orders list of a successful response. The page
 * number comes from mRequestResponseManager, and the page size is fixed at LIMIT.
 */
package com.ixronix.echo.ui.vip;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.MVipHistory;
import com.ixronix.echo.data.model2.vip.RespVipHistory;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EchoVipHistoryPresenter extends ListPresenter<EchoVipHistoryFragment,List<MVipHistory>>{
    /**
     * Page size sent with each request.
     */
    private static final int LIMIT=10;
    PayApi mApiVip = new PayApi("");

    @Override
    public Observable<List<MVipHistory>> loadData() {

        // The network call runs on each subscription, and a success emits one onNext with that
        // page's orders.
        return Observable.create(new Observable.OnSubscribe<List<MVipHistory>>() {
            @Override
            public void call(final Subscriber<? super List<MVipHistory>> subscriber) {
                mApiVip.getVipRecord(new ResponseListener() {

                    @Override
                    public void deliverResponse(BaseResponse responses) {
                        // The cast assumes that getVipRecord delivers a RespVipHistory.
                        handleHistory((RespVipHistory) responses);
                    }

                    public void handleHistory(RespVipHistory history) {
                        subscriber.onNext(history.getResult().getOrders());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors go to the presenter's onError with the view and the request tag,
                        // not to the subscriber.
                        onError(getView(),error,mRequestResponseManager.getTag());
                    }
                },mRequestResponseManager.getPage(),LIMIT);
            }
        });
    }
}
