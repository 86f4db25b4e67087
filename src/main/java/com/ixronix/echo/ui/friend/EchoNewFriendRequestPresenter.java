/*
 * Loads friend requests one page at a time for EchoNewFriendRequestFragment, which calls init from
 * onCreate to trigger the first load.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.RespRequestFriendList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoNewFriendRequestPresenter extends ListPresenter<EchoNewFriendRequestFragment, List> {

    public void init(){
        startLoadData();
    }

    @Override
    public Observable<List> loadData() {
        // Requests the page reported by mRequestResponseManager with a page size of 10, runs the
        // call on IO, delivers on the main thread, then unwraps the data from the result.
        return RetrofitApi.create2(ApiFriend.class)
            .requestFriendList(mRequestResponseManager.getPage(), 10)
            .compose(RxUtils.observeIoToMain()).map(new Func1<RespRequestFriendList, List>() {
                @Override
                public List call(RespRequestFriendList respRequestFriendList) {
                    List list = ((EchoResult) respRequestFriendList.getResult()).getData();
                    // Missing data becomes an empty list, so the list layer always receives a
                    // non-null result.
                    if (list == null){
                        list = new ArrayList<>();
                    }
                    return list;
                }
            });
    }
}
