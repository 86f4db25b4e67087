/*
 * Supplies paged lists of album orders to a list view. The page number comes from the base class's
 * `mRequestResponseManager`, and each page requests 20 items. Each response is reduced to its
 * result list, or null, and delivered on the main thread.
 */
package com.ixronix.echo.ui2.celebrity.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.famous.MMusicAlbumOrder;
import com.ixronix.echo.data.retrofit.ApiFamous;
import com.ixronix.echo.ui2.celebrity.MusicAlbumOrderFragment;

import java.util.List;

import rx.Observable;

public class AlbumOrderPresenter extends ListPresenter<MusicAlbumOrderFragment, List<MMusicAlbumOrder>> {

    private ApiFamous getApi() {
        return RetrofitApi.create2(ApiFamous.class);
    }


    @Override
    public Observable<List<MMusicAlbumOrder>> loadData() {
        // The page is read when `loadData` is called, so the returned observable keeps the page
        // that was current at that moment.
        int page = mRequestResponseManager.getPage();
        return getApi().getMusicAlbumOrders(page, 20)
                .map(respMusicAlbumOrderList -> {
                    if (respMusicAlbumOrderList != null) {
                        return respMusicAlbumOrderList.getResult();
                    }
                    return null;
                })
                .compose(RxUtils.observeIoToMain());
    }
}
