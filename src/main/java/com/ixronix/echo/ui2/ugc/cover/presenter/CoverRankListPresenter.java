/*
 * Loads ranked cover works for one song. loadData sends the song id, current page and last id to
 * getCoverWorks and shows a progress bar while the request runs. It returns the works list taken
 * from the MWorkResult body. Call setSongsId before loading, or the request carries a null song
 * id.
 */
package com.ixronix.echo.ui2.ugc.cover.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.CoverRankListFragment;
import com.ixronix.echo.ui2.ugc.cover.model.MWorkResult;

import java.util.List;

import rx.Observable;

/**
 * 翻唱排行
 */

public class CoverRankListPresenter extends ListPresenter<CoverRankListFragment, List> {
    private String mLastId = null;
    private String mSongsId = null;

    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public Observable<List> loadData() {
        int page = mRequestResponseManager.getPage();
        return getApiCover().getCoverWorks(mSongsId, page, mLastId)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .map(r -> {
                    // A null response and a null body both give a null list. The body is cast to
                    // MWorkResult, so a body of any other type throws ClassCastException.
                    if (r != null && r.getResult() != null) {
                        return ((MWorkResult) r.getResult()).getWorks();
                    }
                    return null;
                });
    }

    public void setSongsId(String songsId) {
        this.mSongsId = songsId;
    }
}
