/*
 * Shows one rank list in a two-column grid, with a header and three day/week/month tabs, and no
 * paging or pull to refresh. onCreate picks the presenter subclass from the rank type, taken from
 * the EXTRA_TYPE argument or from DiscoveryRankConfig. The second onCreate then sets the title and
 * builds the tabs. Selecting a tab paints it with the type's color and sends a type derived from
 * the tab position to the presenter. setHeaderData fills the header with a rank stamped with the
 * current type.
 */
package com.ixronix.echo.ui2.explore;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.discovery.MDiscoveryRank;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.adapter.holder.DiscoveryRankTopHeaderHolder;
import com.ixronix.echo.ui.adapter.holder.DiscoveryRankWithNumHolder;

import nucleus.factory.PresenterFactory;
import nucleus.presenter.Presenter;

public class DiscoveryRankDetailsFragment extends EchoBaseListFragment<DiscoveryRankDetailsPresenter> {
    private int mColor;
    private int mRankType;
    private DiscoveryRankTopHeaderHolder mDiscoveryRankTopHeaderHolder;
    @BindView(R.id.tabs_rank)
    TabLayout mTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An argument bundle without EXTRA_TYPE gives 0 from getInt, which matches no presenter
        // below.
        mRankType = getArguments() != null ? getArguments().getInt("EXTRA_TYPE") : DiscoveryRankConfig.getRankType();
        setPresenterFactory(new PresenterFactory() {
            @Override
            public Presenter createPresenter() {
                return buildPresenter();
            }

            public DiscoveryRankDetailsPresenter buildPresenter() {
                // Types 1, 2 and 3 map to the hot, origin and Mv presenters, each after passing a
                // request code to ApiRequests. Any other type gets no presenter.
                if (1 == mRankType) {
                    ApiRequests.byType("5002");
                    return new DiscoveryHotRankDetailsPresenter();
                } else if (2 == mRankType) {
                    ApiRequests.byType("5003");
                    return new DiscoveryOriginRankDetailsPresenter();
                } else if (3 == mRankType) {
                    ApiRequests.byType("5004");
                    return new DiscoveryMvRankDetailsPresenter();
                }
                return null;
            }
        });


    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void addHeadView() {
        super.addHeadView();
        // setHeaderBgColor and setHeaderData do nothing while this holder is null.
        mDiscoveryRankTopHeaderHolder = new DiscoveryRankTopHeaderHolder(DiscoveryRankDetailsFragment.this);
        mRecyclerView.addHeaderView(mDiscoveryRankTopHeaderHolder.getView());
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MMv.class, new DiscoveryRankWithNumHolder());
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        setLoadMoreEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        init();
    }

    private void init() {
        // An unknown type keeps the default title but still gets the tabs.
        switch (mRankType) {
            case 1:
                setTitle(R.string.discovery_rank_details_title_hot);
                break;

            case 2:
                setTitle(R.string.discovery_rank_details_title_origin);

                break;

            case 3:
                setTitle(R.string.discovery_rank_details_title_video);
                break;

            default:
                break;
        }
        setBottomTabs();
    }

    private TabItem[] mTabItems;

    private void setBottomTabs() {
        int[] titles = {R.string.rank_day, R.string.rank_week, R.string.rank_month};
        mTabItems = new TabItem[titles.length];
        for (int i = 0; i < mTabItems.length; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            TabItem tabItem = new TabItem(getActivity());
            tabItem.title.setText(titles[i]);
            mTabItems[i] = tabItem;
            tab.setCustomView(tabItem.root);
            mTabs.addTab(tab);
            // The color is computed before tabSelected because tabSelected paints with mColor. The
            // first tab is selected by hand because the listener is attached only after the loop.
            // TabLayout selects the first added tab by itself, and no listener sees that
            // selection.
            if (i == 0) {
                mColor = DiscoveryRankConfig.colorForType(mRankType);
                setHeaderBgColor(mColor);
                tabSelected(tab);
            }
        }
        mTabs.setOnTabSelectedListener(mTabSelectedListener);
    }


    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabSelected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tabUnSelected(tab);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void tabUnSelected(TabLayout.Tab tab) {
        setTabBackGround(tab.getPosition());
    }

    private void tabSelected(TabLayout.Tab tab) {
        setTabBackGround(tab.getPosition(), mColor);
        loadRankData(tab.getPosition());

    }

    private void loadRankData(int index) {
        // The tab position replaces the rank type: day gives 1, week 2 and month 3. Selecting the
        // week tab therefore sends 2 to setType, and setHeaderData then stamps 2 on the rank.
        mRankType = index + 1;
        getPresenter().setType(mRankType);
    }

    private void setHeaderBgColor(@ColorInt int color) {
        if (mDiscoveryRankTopHeaderHolder != null) {
            mDiscoveryRankTopHeaderHolder.setThemeColor(color);
        }
    }

    private void setTabBackGround(int index) {
        // As a color int, -1 is opaque white, so an unselected tab gets a white rounded
        // background.
        setTabBackGround(index, -1);
    }

    private void setTabBackGround(int index, @ColorInt int color) {
        TabItem tabItem = mTabItems[index];
        // The corner radius is 16 sp converted to pixels.
        ViewUtils.setBackground(tabItem.title, DrawableUtils.createRoundedDrawable(ViewUtils.sp2Px(16), color));
    }

    public void setHeaderData(@NonNull MDiscoveryRank rank) {
        if (rank != null) {
            if (mDiscoveryRankTopHeaderHolder != null) {
                // The rank takes the tab-derived type. Nothing happens until addHeadView has built
                // the holder.
                rank.setType(mRankType);
                mDiscoveryRankTopHeaderHolder.setData(rank);
            }
        }
    }

    @Override
    public String currentPage() {
        // This uses the configured rank type, not mRankType, so tab changes do not alter the page
        // name.
        return super.currentPage() + DiscoveryRankConfig.getRankType();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_main_discovery_rank_details;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    static class TabItem {
        View root;
        TextView title;

        public TabItem(Context context) {
            root = LayoutInflater.from(context).inflate(R.layout.item_rank_tab, null);
            title = (TextView) root.findViewById(R.id.tv_tab_title);
        }

    }
}
