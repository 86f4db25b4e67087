/*
 * Shows the song categories as one non-paginated recycler list of MTuneCategory rows filled by
 * SongCategoryPresenter, with 10dp dividers on a white background. The list loads once the
 * activity is created. Tapping a row opens SongCategoryDetailsFragment for that row's category.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.ugc.MTuneCategory;
import com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryHolder;
import com.ixronix.echo.ui2.ugc.cover.presenter.SongCategoryPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = SongCategoryPresenter.class)
public class SongCategoryFragment extends BaseListFragment<SongCategoryPresenter, List> implements BaseRVAdapter.IHolderItemClick {

    public static SongCategoryFragment newInstance() {
        return new SongCategoryFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }


    @Override
    protected void initListParam() {
        super.initListParam();
        mContentView.setBackgroundColor(Color.WHITE);
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1e000000, ViewUtils.dp2Px(10));
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MTuneCategory.class, new SongCategoryHolder());
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(Object o) {
        // Only clicks that arrive as a SongCategoryHolder are handled; any other object is
        // ignored.
        if (o instanceof SongCategoryHolder) {
            SongCategoryDetailsFragment.open(getContext(), ((SongCategoryHolder) o).getData());
            // The tapped row is locked with a value of 200 right after the details page opens,
            // which keeps a quick second tap from opening it again.
            ViewUtils.lockView(((SongCategoryHolder) o).itemView, 200);
        }
    }
}
