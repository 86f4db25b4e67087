/*
 * Loads the song-list tag categories in one request and passes the response body to the fragment,
 * or null if the response is null.
 */
package com.ixronix.echo.ui2.ugc.cover.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.SongCategoryFragment;

import java.util.List;

import rx.Observable;

/**
 * 歌单分类
 */

public class SongCategoryPresenter extends ListPresenter<SongCategoryFragment, List> {

    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public Observable<List> loadData() {
        // The page number is never read, so every load sends the same arguments, 1 and null.
        return getApiCover().getTagList(1,null)
                .compose(RxUtils.observeIoToMain())
                .map(r -> {
                    if (r != null) {
                        return r.getResult();
                    }
                    return null;
                });
    }
}
