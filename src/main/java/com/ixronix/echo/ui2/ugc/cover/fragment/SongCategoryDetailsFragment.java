/*
 * Shows the covers of one song category: a header holder with the category details, a recycler
 * list of MCover rows, and a toolbar that changes from dark to light as the list scrolls. open()
 * passes the MTuneCategory as a serializable argument. onCreate reads it and gives its tag id to
 * SongCategoryDetailsPresenter before the base setup runs, then fills the header. Pull-to-refresh
 * is off, the list loads when the activity is created, and a REFRESH_COVER_LIST_RELATIVE bus event
 * reloads it.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.ugc.MTuneCategory;
import com.ixronix.echo.ui.widget.ScrollDirectionListener;
import com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryDetailsTopHolder;
import com.ixronix.echo.ui2.ugc.cover.holder.TuneRecommendHolder;
import com.ixronix.echo.ui2.ugc.cover.presenter.SongCategoryDetailsPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = SongCategoryDetailsPresenter.class)
public class SongCategoryDetailsFragment extends BaseListFragment<SongCategoryDetailsPresenter, List> {

    private View mEmptyNoDataMore;
    private SongCategoryDetailsTopHolder mDetailsTopHolder;
    private MTuneCategory mTuneCategory;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
    }

    @Override
    protected void findViews() {
        super.findViews();
        configEmptyView();
    }

    private void configEmptyView() {
        // The no-more-data footer layout is reused as the list's empty view, so an empty category
        // shows the no_data_more text.
        mEmptyNoDataMore = View.inflate(getActivity(), R.layout.foot_no_more_layout, null);
        ((TextView) mEmptyNoDataMore.findViewById(R.id.tv)).setText(R.string.no_data_more);
        mListViewDefaultImpl.setEmptyView(mEmptyNoDataMore);
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.layout_base_list_relative;
    }

    @Override
    public void addHeadView() {
        mDetailsTopHolder = new SongCategoryDetailsTopHolder();
        // The holder created here is filled later in onCreate, so this must run during the base
        // setup before setData is called.
        mRecyclerView.addHeaderView(mDetailsTopHolder.itemView);
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        if (mTuneCategory != null) {
            // The title comes from the category read in onCreate; without a category the title is
            // not set.
            setTitle(mTuneCategory.getName());
        }
        mContentView.setBackgroundColor(Color.WHITE);
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1e000000, ViewUtils.dp2Px(12));
        // Example: on a 1080px-wide screen, 1080*392/750 = 564 with integer division; at 3x
        // density 48dp is 144px, so the threshold is 420px.
        final int trans = ViewUtils.getWidth() * 392 / 750 - ViewUtils.dp2Px(48);
        mRecyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            protected void onPositionChanged(int top, int offset) {
                // Scrolling past the threshold switches to the light toolbar, and scrolling back
                // above it switches to dark. This decision is made again on every position change.
                if (offset > trans) {
                    setLightToolbar();
                } else {
                    setDarkToolbar();
                }

            }
        });
    }

    public static void open(Context context, MTuneCategory tuneCategory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", tuneCategory);
        EchoFragmentContainerActivity.open(context, SongCategoryDetailsFragment.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        if (getArguments() != null) {
            // The category and the presenter's tag id are set before super.onCreate, so the base
            // setup and the first load already see them.
            mTuneCategory = (MTuneCategory) getArguments().getSerializable("EXTRA_DATA");
            if (mTuneCategory != null) {
                getPresenter().setTagId(mTuneCategory.getTag_id());
            }
        }
        super.onCreate(savedInstanceState, result);
        // setData runs even if the arguments held no category, in which case it receives null.
        mDetailsTopHolder.setData(mTuneCategory);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MCover.class, new TuneRecommendHolder());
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
    protected int getToolbarFlags() {
        // The toolbar starts dark with a back button, which matches the unscrolled state chosen by
        // the scroll listener.
        return FLAG_BACK | FLAG_DARK;
    }
}
