/*
 * Supplies paged videos for one user, ten per page, sorted with the fixed order "new". `setArgs`
 * must supply the user id before `loadData`. Each response is reduced to its inner data list, or
 * null when either layer is missing, and delivered on the main thread.
 */
package com.ixronix.echo.ui2.celebrity.presenter;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.RespUserVideo;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.celebrity.CelebrityMvsFragment;

import java.util.List;

import rx.Observable;

public class CelebrityMvsPresenter extends ListPresenter<CelebrityMvsFragment, List<MMv>> {

    private String mUserId;
    /**
     * Nothing in this class changes the order, so every request uses "new".
     */
    private String mOrder = "new";

    public void setArgs(Bundle bundle) {
        // Reads the user id under the key "id". A missing key leaves `mUserId` null, and the
        // request is still built with it.
        mUserId = bundle.getString("id");
    }

    private ApiUser getApi() {
        return RetrofitApi.create2(ApiUser.class);
    }

    private Observable<RespUserVideo> getObservable() {
        // The page is taken from `mRequestResponseManager` each time an observable is built.
        return getApi().getUserMvs(mUserId, mOrder, mRequestResponseManager.getPage(), 10);
    }

    @Override
    public Observable<List<MMv>> loadData() {
        return getObservable()
                .map(respUserVideo -> {
                    if (respUserVideo != null && respUserVideo.getResult() != null) {
                        return respUserVideo.getResult().getData();
                    }
                    return null;
                })
                .compose(RxUtils.observeIoToMain());
    }
}
