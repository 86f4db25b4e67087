/*
 * Loads nearby people for EchoLocationFragment. Each load first gets a location through
 * BaiduLocationHelper, then calls the nearbyPeople API with the coordinates, gender filter,
 * cursor, page size and page. It maps the response to its user list. The cursor from each response
 * is kept for the next request, and pages after the first drop users already in the list. If
 * locating fails, it reports an error to the view and sets an empty list.
 */
package com.ixronix.echo.ui.friend;

import android.app.Activity;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.baidu.map.BaiduLocationHelper;
import com.ixronix.baidu.map.LocationBean;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiLocation;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.location.MNearbyPeople;
import com.ixronix.echo.data.model2.location.RespNearbyPeople;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class EchoLocationPresenter extends ListPresenter<EchoLocationFragment, List> {

    /**
     * Flipped by EchoLocationFragment$5 through the accessors below.
     */
    private boolean debugLocation = false;
    /**
     * Paging cursor sent with each request and replaced by each response's last cursor; "0" starts
     * from the beginning.
     */
    private String lastCursor = "0";
    private String mLastGender = "";
    /**
     * Null until setGender is called, and then sent as null; the fragment passes "", "0" or "1".
     */
    private String mGender;

    public void init() {
        startLoadData();
    }

    /**
     * A new filter restarts paging at once.
     */
    public void setGender(String gender) {
        mGender = gender;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The cursor is reset before the base refresh, so the new first page does not continue
        // from the old cursor.
        mLastGender = "0";
        lastCursor = "0";
        super.onRefresh();
    }

    public boolean isDebugLocation() {
        return debugLocation;
    }

    public void setDebugLocation(boolean debugLocation) {
        this.debugLocation = debugLocation;
    }

    public String getGender() {
        return mGender;
    }

    @Override
    public Observable<List> loadData() {
        // The location emitted by locate is passed through flatMap into the network request.
        return locate()
                .flatMap(new Func1<Object, Observable<List>>() {
                    @Override
                    public Observable<List> call(Object o) {
                        LocationBean locationBean = (LocationBean) o;
                        return fetchNearby(locationBean);
                    }

                    public Observable<List> fetchNearby(LocationBean locationBean) {
                        // Gender and page are read when the location arrives, not when loadData is
                        // called.
                        String gender = getGender();
                        // Captured as final, so the mapping below checks the same page the request
                        // used.
                        final int page = mRequestResponseManager.getPage();
                        return RetrofitApi.create2(ApiLocation.class)
                                .nearbyPeople(locationBean.longitude, locationBean.latitude,
                                        gender, lastCursor, 10, page)
                                .compose(RxUtils.<RespNearbyPeople>observeIoToMain())
                                .map(new Func1<RespNearbyPeople, List>() {
                                    @Override
                                    public List call(RespNearbyPeople nearbyPeople) {
                                        return toUsers(nearbyPeople);
                                    }

                                    public List toUsers(RespNearbyPeople nearbyPeople) {
                                        MNearbyPeople result = nearbyPeople.getResult();
                                        // The cursor is stored before filtering, so the next page
                                        // follows the server's position even when every user here
                                        // is dropped.
                                        lastCursor = result.getLast_cursor();
                                        final List<MAccount> users = result.getUsers();
                                        // later pages drop users already shown
                                        if (page != 1) {
                                            return diff(users);
                                        } else {
                                            return users;
                                        }

                                    }
                                });
                    }
                });
    }

    /**
     * Removes from users, in place, each account already in the current data, using MAccount's
     * equals. Null input gives null, and empty current data returns users unchanged. Example: with
     * data [A, B] and users [B, C], the result is [C].
     */
    private List diff(List<MAccount> users) {
        if (users == null) return null;
        List<MAccount> data = getData();
        if (CollectionUtils.isEmpty(data)) return users;
        Iterator<MAccount> iterator = users.iterator();
        while (iterator.hasNext()) {
            MAccount next = iterator.next();
            if (data.contains(next)) {
                iterator.remove();
            }
        }
        return users;
    }

    Observable<LocationBean> locate() {
        // Emits a location through onNext when the helper reports one.
        return Observable.create(new Observable.OnSubscribe<LocationBean>() {
            @Override
            public void call(Subscriber<? super LocationBean> subscriber) {
                subscribeLocation(subscriber);
            }

            public void subscribeLocation(final Subscriber<? super LocationBean> subscriber) {
                Activity activity = getView().getActivity();
                BaiduLocationHelper.requestLocation(activity, 500, new BaiduLocationHelper.LocateCallback() {
                    @Override
                    public void onLocated(LocationBean location) {
                        subscriber.onNext(location);
                    }

                    @Override
                    public void onFailed() {
                        // On failure it waits for the view on the main thread, clears isLoading,
                        // and reports an error with the request tag. It then sets an empty list
                        // with status 1 so the fragment shows its empty view.
                        view().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSubscriber<EchoLocationFragment>() {

                                    @Override
                                    public void deliverResponse(EchoLocationFragment result) {
                                        isLoading = false;
                                        EchoLocationPresenter.this.onError(result, new Exception(""), mRequestResponseManager.getTag());
                                        EchoLocationPresenter.this.setData(1, new ArrayList());
                                    }
                                });
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });
    }
}
