/*
 * Builds the singer category screen from a single request. The result object itself becomes one
 * row for the hot singers, preceded on page 1 by a hot-singer label and followed by each singer
 * tag entry. The request carries no page, so every page gets the same data; only the label depends
 * on the page number.
 */
package com.ixronix.echo.ui2.ugc.cover.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.SingerCategoryFragment;
import com.ixronix.echo.ui2.ugc.cover.holder.CoverLabelHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 全部歌手分类
 */

public class SingerCategoryPresenter extends ListPresenter<SingerCategoryFragment, List> {

    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public Observable<List> loadData() {
        int page = mRequestResponseManager.getPage();
        return getApiCover().getSingerMainData()
                .compose(RxUtils.observeIoToMain())
                .map(r -> {
                    List list = new ArrayList();
                    // Without a non-empty hot list nothing is shown: the whole result maps to null
                    // even when singer tags exist.
                    if (r != null && r.getResult() != null && CollectionUtils.isNotEmpty(r.getResult().getHot())) {
                        if (page == 1) {
                            list.add(new CoverLabelHolder.CoverRecommendLabelModel("VIEW_TYPE_COVER_HOT_SINGER"));
                        }
                        // The whole result object is added as one element, so its type, not any
                        // list item, decides how that row is drawn.
                        list.add(r.getResult());
                        if (CollectionUtils.isNotEmpty(r.getResult().getSinger_tag())) {
                            list.addAll(r.getResult().getSinger_tag());
                        }
                        return list;
                    } else {
                        return null;
                    }
                });
    }
}
