/*
 * Paged list of MCover items drawn by TuneRecommendHolder, with the type and tag id handed from
 * the arguments to CoverListPresenter. open() launches it inside EchoFragmentContainerActivity
 * with a bundle, while newInstance builds it without arguments and can hide the top bar. An empty
 * view is attached only for TYPE_2, a no-more footer is always set, and the first load starts with
 * an automatic refresh once the activity is created. A REFRESH_COVER_LIST_RELATIVE event reloads
 * the list.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.holder.TuneRecommendHolder;
import com.ixronix.echo.ui2.ugc.cover.presenter.CoverListPresenter;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CoverListPresenter.class)
public class CoverListFragment extends EchoBaseListFragment<CoverListPresenter> {
    private String mTitle;
    private View mEmptyBg;
    private View mEmptyNoDataMore;
    /**
     * Set only by newInstance and kept in a field rather than in the arguments; when it is true,
     * getTopBar returns null.
     */
    private boolean isHideTopBar;

    @Override
    public TitleBarHolder getTopBar() {
        return isHideTopBar ? null : super.getTopBar();
    }

    @Override
    protected void findViews() {
        super.findViews();
        configEmptyView();
    }

    /**
     * Builds two footer views: mEmptyBg, which initListParam uses as the empty view for TYPE_2,
     * and mEmptyNoDataMore, which is registered as the list's no-more view.
     */
    private void configEmptyView() {
        mEmptyBg = View.inflate(getActivity(), com.ixronix.echo.R.layout.foot_no_data_layout, null);
        mEmptyNoDataMore = View.inflate(getActivity(), com.ixronix.echo.R.layout.foot_no_more_layout, null);
        mListViewDefaultImpl.setNoMoreView(mEmptyNoDataMore);
        ImageView iv = (ImageView) mEmptyBg.findViewById(com.ixronix.echo.R.id.invite_tv);
        iv.setImageResource(com.ixronix.echo.R.drawable.pic_album_empty);
        TextView tv1 = (TextView) mEmptyBg.findViewById(com.ixronix.echo.R.id.nodata_tv1);
        tv1.setText(com.ixronix.echo.R.string.no_cover_of_u);
        TextView tv2 = (TextView) mEmptyNoDataMore.findViewById(com.ixronix.echo.R.id.tv);
        tv2.setText(com.ixronix.echo.R.string.no_data_more);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load by triggering the refresh layout.
        mRefreshLayout.autoRefresh();
    }

    @Override protected void initListParam() {
        super.initListParam();
        // Without arguments, as with newInstance, the presenter keeps whatever type and tag id it
        // already had, and mTitle stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("EXTRA_STRING");
            getPresenter().setType(bundle.getInt("EXTRA_TYPE", ApiCover.TYPE_2));  // default value is TYPE_2
            getPresenter().setTagId(bundle.getString("id"));
        }
        if (getPresenter().getType() == ApiCover.TYPE_2) {
            mListViewDefaultImpl.setEmptyView(mEmptyBg);
        }
        // Skipped when the top bar is hidden, because getTopBar then returns null.
        if (getTopBar() != null) {
            hideRightPlayer();
        }
        setTitle(mTitle);
        mContentView.setBackgroundColor(Color.WHITE);
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1E000000, ViewUtils.dp2Px(12.0F));
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MCover.class, new TuneRecommendHolder());
    }

    public static CoverListFragment newInstance() {
        return newInstance(false);
    }

    public static CoverListFragment newInstance(boolean isHideTopBar) {
        CoverListFragment coverListFragment = new CoverListFragment();
        coverListFragment.isHideTopBar = isHideTopBar;
        return coverListFragment;
    }

    /**
     * A null context does nothing. tagId and title may be null and are stored as they are.
     */
    public static void open(IContext iContext, int type, @Nullable String tagId, @Nullable String title) {
        if (iContext != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_TYPE", type);
            bundle.putString("id", tagId);
            bundle.putString("EXTRA_STRING", title);
            EchoFragmentContainerActivity.open(iContext.getActivity(), CoverListFragment.class, bundle);
        }
    }

    /**
     * Null events are ignored, as is every type other than REFRESH_COVER_LIST_RELATIVE.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event == null) {
            return;
        }
        switch (event.getEventBusType()) {
            case REFRESH_COVER_LIST_RELATIVE:
                onRefresh();
                break;
        }
    }


}
