/*
 * Loads one user's friend list, one page per call, using the page number from
 * mRequestResponseManager. Each response is unwrapped to its data list. A response without a
 * result gives a null page rather than an error.
 */
package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.ui2.user.UserFansFragment;

import java.util.List;

import rx.Observable;

public class UserFansPresenter extends ListPresenter<UserFansFragment, List<MFriend>> {
    private String mUserId;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public Observable<List<MFriend>> loadData() {
        return RetrofitApi.create2(ApiFriend.class).getFriendList(mUserId, mRequestResponseManager.getPage())
                .map(list -> {
                    if (list.getResult() != null) {
                        return list.getResult().getData();
                    }
                    return null;
                })
                .compose(RxFunctions.applyNetSchedulers());
    }
}
