/*
 * Shows a recommendation list of covers under a banner, using the banner-capable recycler base
 * class with CoverRecommendPresenter supplying the data. The adapter renders label models with
 * CoverLabelHolder and MCover items with TuneRecommendHolder. The first load runs once the
 * activity is created, and a REFRESH_COVER_LIST_RELATIVE bus event reloads the list. The banner is
 * turned on and tied to the uploadRecommend category, while the header and top bar are left empty.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.ui2.live.trailer.EchoBannerFragmentRecycleView;
import com.ixronix.echo.ui2.ugc.cover.holder.CoverLabelHolder;
import com.ixronix.echo.ui2.ugc.cover.holder.TuneRecommendHolder;
import com.ixronix.echo.ui2.ugc.cover.presenter.CoverRecommendPresenter;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = CoverRecommendPresenter.class)
public class CoverRecommendFragment extends EchoBannerFragmentRecycleView<CoverRecommendPresenter> {

    public static CoverRecommendFragment newInstance() {
        return new CoverRecommendFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here rather than on creation, so the base class has already set up
        // its list and presenter.
        onRefresh();
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        mContentView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected boolean openBanner() {
        return true;
    }

    @Override
    public void buildAdapterHolder() {
        // Each model class is mapped to its own holder, so the presenter's list can mix label rows
        // and cover rows.
        mAdapter.build(CoverLabelHolder.CoverRecommendLabelModel.class, new CoverLabelHolder())
                .build(MCover.class, new TuneRecommendHolder());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MEchoEventBusEntity busEntity) {
        if (busEntity == null) return;
        switch (busEntity.getEventBusType()) {
            case REFRESH_COVER_LIST_RELATIVE:
                // 刷新页面。
                onRefresh();
                break;
        }
    }


    @Override
    protected Banner.HomeCategory getBannerPosition() {
        // This selects which banner set the base class shows above the list.
        return Banner.HomeCategory.uploadRecommend;
    }

    @Override
    public void addHeadView() {
    }

    @Override
    public TitleBarHolder getTopBar() {
        // Returning null means the fragment supplies no title bar of its own.
        return null;
    }
}
