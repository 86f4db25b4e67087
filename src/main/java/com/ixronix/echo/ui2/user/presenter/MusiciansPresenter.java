/*
 * Loads a paged list of accounts linked to a user, picking one of three endpoints by mType. Types
 * 1 and 2 page by cursor: the request carries the id of the last account already in the list. Any
 * other type pages by the page number from mRequestResponseManager. Every response is unwrapped to
 * its account list, or to null when it has no result.
 */
package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.user.MusiciansFragment;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MusiciansPresenter extends ListPresenter<MusiciansFragment, List<MAccount>> {
    private String mUserId;
    private int mType;

    /**
     * Set both values before loading; mType picks the endpoint and mUserId is passed to it.
     */
    public void setTypeAndId(int type, String userId) {
        mType = type;
        mUserId = userId;
    }

    /**
     * Cursor for the next page. With 20 accounts loaded, it returns the id of the 20th.
     */
    private String getLastId() {
        List<MAccount> data = getData();
        int size = CollectionUtils.size(data);
        if (size > 0 && data.get(size - 1) != null) {
            return data.get(size - 1).getId();
        }
        // Returned when nothing is loaded yet, or when the last entry is null.
        return "";
    }

    @Override
    public Observable<List<MAccount>> loadData() {
        ApiUser api = RetrofitApi.create2(ApiUser.class);
        // Raw type, so the three endpoint results can share one map step typed as RespUsers.
        Observable response;
        if (mType == 1) {
            response = api.getRelationMusicians(mUserId, getLastId());
        } else if (mType == 2) {
            response = api.getRelationAgencys(mUserId, getLastId());
        } else {
            // Type 0 or any value other than 1 and 2 ends up here and pages by number.
            response = api.getFollowedMusicians(mUserId, mRequestResponseManager.getPage());
        }
        return response
                .map(new Func1<RespUsers, List<MAccount>>() {
                    @Override
                    public List<MAccount> call(RespUsers users) {
                        if (users.getResult() != null) {
                            return users.getResult().getList();
                        }
                        return null;
                    }
                })
                .compose(RxFunctions.applyNetSchedulers());
    }
}
