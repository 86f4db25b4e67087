/*
 * Shows the singer category page as a single non-paginated recycler list filled by
 * SingerCategoryPresenter. The adapter maps label models, hot-singer collections
 * (MSingerMainDataResult) and categories (MCategory) to their own holders. The page loads once the
 * activity is created.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.ugc.MCategory;
import com.ixronix.echo.data.model2.ugc.MSingerMainDataResult;
import com.ixronix.echo.ui2.ugc.cover.holder.CoverLabelHolder;
import com.ixronix.echo.ui2.ugc.cover.holder.HotSingerCollectionHolder;
import com.ixronix.echo.ui2.ugc.cover.holder.SingerCategoryLabelHolder;
import com.ixronix.echo.ui2.ugc.cover.presenter.SingerCategoryPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = SingerCategoryPresenter.class)
public class SingerCategoryFragment extends BaseListFragment<SingerCategoryPresenter, List> {

    public static SingerCategoryFragment newInstance() {
        return new SingerCategoryFragment();
    }

    @Override
    public void buildAdapterHolder() {
        // A row whose model class is not registered here has no holder, so the presenter must emit
        // only these three types.
        mAdapter.build(CoverLabelHolder.CoverRecommendLabelModel.class, new CoverLabelHolder())
                .build(MSingerMainDataResult.class, new HotSingerCollectionHolder())
                .build(MCategory.class, new SingerCategoryLabelHolder());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    public boolean enableLoadMore() {
        // Load-more is off, so the presenter's first response is the entire page.
        return false;
    }
}
