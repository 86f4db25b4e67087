/*
 * Loads one page of discovered groups for the fragment's type.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.retrofit.ApiGroup;

import java.util.List;

import rx.Observable;

public class TypeGroupListPresenter extends ListPresenter<TypeGroupListFragment, List> {

    @Override
    public Observable<List> loadData() {
        // The page number comes from the request manager and the type from the attached view, so
        // the view must be present when loading. The response is reduced to its result list.
        return RetrofitApi.create2(ApiGroup.class).getGroupDiscoverMore(mRequestResponseManager.getPage(), getView().getType())
                .map(respGroupList -> respGroupList.getResult()).compose(RxFunctions.applyNetSchedulers());
    }
}
