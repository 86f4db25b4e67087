/*
 * Loads the covers under one song-list tag. loadData requests type 3 covers for the current page
 * and the tag given to setTagId, showing a progress bar during the call, and returns the response
 * body as the list. A null response becomes a null list, and the tag is null unless setTagId ran
 * first.
 */
package com.ixronix.echo.ui2.ugc.cover.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.SongCategoryDetailsFragment;

import java.util.List;

import rx.Observable;

/**
 * 歌单分类详情
 */

public class SongCategoryDetailsPresenter extends ListPresenter<SongCategoryDetailsFragment, List> {
    private String mTagId = null;

    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public Observable<List> loadData() {
        int page = mRequestResponseManager.getPage();
        // Type 3 is fixed here; the sibling presenters use the same endpoint with types 1 and 2.
        return getApiCover().getCoverList(3, page, mTagId)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .map(r -> {
                    if (r != null) {
                        return r.getResult();
                    }
                    return null;
                });
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }
}
