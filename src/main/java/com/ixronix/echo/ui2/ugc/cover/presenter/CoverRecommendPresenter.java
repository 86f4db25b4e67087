/*
 * Builds the recommended-covers list. loadData fetches type 1 covers for the current page with no
 * tag. On the first page it puts a hot-section label model ahead of the items so the list can show
 * a header row; later pages carry only the items.
 */
package com.ixronix.echo.ui2.ugc.cover.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.CoverRecommendFragment;
import com.ixronix.echo.ui2.ugc.cover.holder.CoverLabelHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 翻唱推荐Presenter
 */

public class CoverRecommendPresenter extends ListPresenter<CoverRecommendFragment, List> {

    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public Observable<List> loadData() {
        int page = mRequestResponseManager.getPage();
        // Type 1 and a null tag are fixed here, unlike CoverListPresenter, whose type and tag are
        // settable.
        return getApiCover().getCoverList(1, page, null)
                .compose(RxUtils.observeIoToMain())
                .map(r -> {
                    if (r != null) {
                        List list = new ArrayList();
                        // Only page 1 gets the label. A response with a null body still yields a
                        // list holding just that label, while a null response yields null.
                        if (page == 1) {
                            list.add(new CoverLabelHolder.CoverRecommendLabelModel("VIEW_TYPE_COVER_RECOMMEND_HOT"));
                        }
                        if (r.getResult() != null) {
                            list.addAll(r.getResult());
                        }
                        return list;
                    }
                    return null;
                });
    }
}
