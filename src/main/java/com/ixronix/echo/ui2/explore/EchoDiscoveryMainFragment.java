/*
 * Drives the discovery page: a banner list whose adapter renders each model class with its own
 * holder. Header views are stacked under the banner in a fixed order: an EchoTV block that stays
 * hidden until valid live data arrives, a 10dp spacer, and a works banner image. The presenter
 * fills these through setHeaderTvData and setHeaderWorksBannerData. The fragment also acts as a
 * holder cache: horizontal holders register through add, and clear releases all of them.
 * showRankDetails opens the rank details screen for a given type.
 */
package com.ixronix.echo.ui2.explore;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.IHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.discovery.MDiscoveryFamous;
import com.ixronix.echo.data.model2.discovery.MDiscoveryFamousWrap;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRank;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRankCategory;
import com.ixronix.echo.data.model2.discovery.MStarSinger;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.holder.DiscoveryEchoTvViewHolder;
import com.ixronix.echo.ui.adapter.holder.DiscoveryMainLabelHolder;
import com.ixronix.echo.ui.adapter.holder.DiscoveryRankLRecViewHolder;
import com.ixronix.echo.ui.adapter.holder.FamousHorizontalUsersViewHolder;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.ui2.celebrity.CelebrityInfoAdapter;
import com.ixronix.echo.ui2.celebrity.holder.FeedHolderWrapper;
import com.ixronix.echo.ui2.live.trailer.EchoBannerFragmentRecycleView;
import com.garvobex.widget.AdjustableImageView;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 频道 发现页面
 */
@RequiresPresenter(DiscoveryMainPresenter.class)
public class EchoDiscoveryMainFragment extends EchoBannerFragmentRecycleView<DiscoveryMainPresenter> implements FamousHorizontalUsersViewHolder.HolderCache, LoginStatusListener {

    /**
     * Turns on the superclass banner; getBannerPosition chooses its discovery category.
     */
    @Override
    protected boolean openBanner() {
        return true;
    }

    /**
     * Computed once, when the class is initialised.
     */
    public static final int MARGIN_LEFT = ViewUtils.dp2Px(12);
    /**
     * Holders registered through add, without duplicates. They stay in the list after clear.
     */
    List<IHolder> mHolders = new ArrayList<>();
    private DiscoveryEchoTvViewHolder mDiscoveryEchoTvViewHolder; // EchoTV
    private ImageView mWorksBannerIv;

    @Override
    protected BaseRVAdapter setupAdapter() {
        mAdapter = new CelebrityInfoAdapter(this);
        return mAdapter;
    }

    /**
     * Headers appear in the order they are added, after those added by super.
     * setHeaderWorksBannerData needs mWorksBannerIv to be set here first.
     */
    @Override
    public void addHeadView() {
        super.addHeadView();
        mDiscoveryEchoTvViewHolder = new DiscoveryEchoTvViewHolder(this);
        mRecyclerView.addHeaderView(mDiscoveryEchoTvViewHolder.itemView);
        mDiscoveryEchoTvViewHolder.hide();
        mRecyclerView.addHeaderView(initBorder());
        mRecyclerView.addHeaderView(mWorksBannerIv = addWorksBannerIv());
    }

    /**
     * Clears the EchoTV holder as well, since it is not in mHolders.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDiscoveryEchoTvViewHolder.clear();
    }

    /**
     * Each model class in the list is drawn by the holder registered for it here; an item of any
     * other class has no holder in this mapping.
     */
    @Override
    public void buildAdapterHolder() {
        mAdapter.build(DiscoveryMainLabelHolder.DiscoveryLabelModel.class, new DiscoveryMainLabelHolder())
                .build(MStarSinger.class, new FamousHorizontalUsersViewHolder.WorksHotViewHolder())
                .build(MDiscoveryFamousWrap.class, new FamousHorizontalUsersViewHolder.FamousBigUsersViewHolder())
                .build(MDiscoveryFamous.class, new FamousHorizontalUsersViewHolder.FamousSmallUsersViewHolder())
                .build(MDiscoveryRank.class, new DiscoveryRankLRecViewHolder())
                .build(MDiscoveryRankCategory.class, new FamousHorizontalUsersViewHolder.FamousRankUsersViewHolder())
                .build(MFeed.class, new FeedHolderWrapper());
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        mRecyclerView.setBackgroundResource(R.drawable.echo_bg);
    }

    /**
     * Keeps the view bounds adjusted to the image and crops the image to fill.
     */
    private ImageView addWorksBannerIv() {
        mWorksBannerIv = new AdjustableImageView(getActivity());
        mWorksBannerIv.setAdjustViewBounds(true);
        mWorksBannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWorksBannerIv;
    }

    /**
     * A full-width 10dp strip in the page background colour between the EchoTV block and the works
     * banner.
     */
    private View initBorder() {
        View border = new View(getActivity());
        border.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dp2Px(10)));
        border.setBackgroundColor(getResources().getColor(R.color.echo_bg));
        return border;
    }

    /**
     * Starts loading as soon as the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> data) {
        super.onCreate(savedInstanceState, data);
        onRefresh();
    }

    @Override
    protected Banner.HomeCategory getBannerPosition() {
        return Banner.HomeCategory.discovery;
    }

    /**
     * Returns silently when the header has not been built, or when the live item or its start or
     * end time is missing. The EchoTV block then stays hidden.
     */
    @NonNull
    public void setHeaderTvData(MLive live) {
        if (mDiscoveryEchoTvViewHolder == null || live == null || !StringUtils.isNotEmpty(live.getStart_time()) || !StringUtils.isNotEmpty(live.getEnd_time()))
            return;
        mDiscoveryEchoTvViewHolder.show();
        mDiscoveryEchoTvViewHolder.bindData(live);
    }

    /**
     * A banner with no picture leaves the image view empty and without a click handler.
     */
    public void setHeaderWorksBannerData(final Banner worksBanner) {
        if (worksBanner == null || !StringUtils.isNotEmpty(worksBanner.getPic())) return;
        ImageLoadUtils.loadImage(worksBanner.getPic(), mWorksBannerIv, R.drawable.img_loading_placeholder_lan);
        mWorksBannerIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                APPConfig.getObject(BannerAction.class).handleBanner(getActivity(), worksBanner);
            }
        });
    }

    /**
     * Returns without opening anything when EchoLoginActivity.check2Login returns true. The type
     * is saved through DiscoveryRankConfig before opening, and it is also passed as EXTRA_TYPE.
     */
    public static void showRankDetails(Context context, int type) {
        if (EchoLoginActivity.check2Login(context)) return;
        DiscoveryRankConfig.saveRankType(type);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE", type);
        EchoFragmentContainerActivity.open(context, DiscoveryRankDetailsFragment.class, bundle);
    }

    @Override
    public List<IHolder> getHolders() {
        return mHolders;
    }

    @Override
    public void add(IHolder holder) {
        // Duplicates are detected with contains, which uses the holder's equals.
        if (mHolders.contains(holder)) return;
        mHolders.add(holder);
    }

    @Override
    public void clear() {
        // Null entries are skipped.
        for (IHolder holder : mHolders) {
            if (holder != null) holder.clear();
        }
    }

    @Override
    public void onLoginStatusChange() {
    }

    /**
     * No title bar is provided.
     */
    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }
}
