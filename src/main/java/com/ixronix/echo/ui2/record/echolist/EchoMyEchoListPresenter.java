/*
 * Loads pages of the user's works from the server for the list fragment. The fragment sets the
 * request type once, then calls requestEchoList with the sort and status API keys whenever a
 * filter changes. That call stores the keys, tags the request with them, resets to page one and
 * starts loading. loadData builds the server call from the stored type, keys and current page,
 * then stamps each returned item with the type.
 */
package com.ixronix.echo.ui2.record.echolist;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiEchoUpload;
import com.ixronix.echo.data.model2.echoupload.MEchoList;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EchoMyEchoListPresenter extends ListPresenter<EchoMyEchoListFragment, List> {
    private String mSort;
    private String mStatus;
    private String mRequestType;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    public void requestEchoList(String sortString, String statusString) {
        mSort = sortString;
        mStatus = statusString;
        // The tag joins both keys, for example sort "a" and status "b" give "a_b", so each filter
        // pair gets its own tag.
        mRequestResponseManager.setTag(mSort + "_" + mStatus);
        // A filter change always restarts from the first page.
        mRequestResponseManager.setPage(1);
        startLoadData();
    }

    @Override
    public Observable<List> loadData() {
        return loadFromServer();
    }

    private Observable<List> loadFromCache() {
        return Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {
                List cacheList = (List) mRequestResponseManager.getCache();
                if (CollectionUtils.isEmpty(cacheList)) {
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(cacheList);
                }
            }
        });
    }

    private Observable<List> loadFromServer() {
        // The first argument to getWorksList is "1" for origin echoes and "0" for the echo list;
        // both ask for 10 items at the manager's current page.
        if (EchoMyEchoListFragment.KEY_ORIGIN_ECHO.equals(mRequestType)) {
            return RetrofitApi.create2(ApiEchoUpload.class).getWorksList("1", mSort, mStatus, 10, mRequestResponseManager.getPage()).
                    map(list -> {
                        // Each item is marked with the type it was loaded for, so consumers of the
                        // list can tell which kind it came from.
                        List<MEchoList.Item> data = ((MEchoList) list.getResult()).getData();
                        for (MEchoList.Item item : data) {
                            item.setItemFrom(EchoMyEchoListFragment.KEY_ORIGIN_ECHO);
                        }
                        return data;
                    }).
                    compose(RxUtils.<List>observeIoToMain());
        } else if (EchoMyEchoListFragment.KEY_ECHO_LIST.equals(mRequestType)) {
            return RetrofitApi.create2(ApiEchoUpload.class).getWorksList("0", mSort, mStatus, 10, mRequestResponseManager.getPage()).
                    map(list -> {
                        List<MEchoList.Item> data = ((MEchoList) list.getResult()).getData();
                        for (MEchoList.Item item : data) {
                            item.setItemFrom(EchoMyEchoListFragment.KEY_ECHO_LIST);
                        }
                        return data;
                    }).compose(RxUtils.<List>observeIoToMain());
        }
        return null;
    }

    public String getRequestType() {
        return mRequestType;
    }

    /**
     * True only when the type set by the fragment equals KEY_ORIGIN_ECHO.
     */
    public boolean isOriginType() {
        return EchoMyEchoListFragment.KEY_ORIGIN_ECHO.equals(mRequestType);
    }

    public boolean isEchoType() {
        return EchoMyEchoListFragment.KEY_ECHO_LIST.equals(mRequestType);
    }

    public void setRequestType(String type) {
        mRequestType = type;
    }
}
