/*
 * Hosts the cover song search screen: a ViewPager of four child lists (recommended, by singer, by
 * category, and the sang list) with a TabLayout above it and a search toolbar inserted at the top.
 * After the base onCreate, setupAdapter attaches the fragments and a page transformer, and
 * setupTabs links the tabs and gives each one a custom view. The Back key is first offered to the
 * search toolbar so that it can close an open search.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.ui.adapter.FragmentTabAdapter;
import com.ixronix.echo.ui2.ugc.cover.CoverPageTransformer;
import com.ixronix.echo.ui2.ugc.cover.holder.UploadSearchToolbarHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 歌曲搜索的容器Fragment.
 */

public class CoverSongHScrollFragment extends BaseFragment {

    private FragmentTabAdapter mAdapter;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_search_content)
    ViewPager mViewPager;

    /**
     * The order of these pages must match the order of titles in setupTabs, because tab i takes
     * its text from titles.get(i).
     */
    private Fragment[] mFragments = new Fragment[]{
            CoverRecommendFragment.newInstance(),
            SingerCategoryFragment.newInstance(),
            SongCategoryFragment.newInstance(),
            CoverListFragment.newInstance(true)
    };

    private List<Integer> titles;

    private UploadSearchToolbarHolder toolbarHolder;

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_horizontal_search;
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        // This runs after super.onCreate, so mViewPager and mTabLayout are already bound when the
        // adapter and tabs are set up.
        init();
        addSearchToolbar();
    }

    private void init() {
        setupAdapter();
        setupTabs();
    }


    private void setupAdapter() {
        mAdapter = new FragmentTabAdapter(getActivity());
        mAdapter.setFragments(mFragments);
        mViewPager.setPageTransformer(true, new CoverPageTransformer());
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // rebuilds a child list.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
    }

    private void setupTabs() {
        titles = Arrays.asList(
                R.string.cover_song_tab_recommend,
                R.string.cover_song_tab_singer,
                R.string.cover_song_tab_category,
                R.string.cover_song_tab_sang
        );
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are applied
        // after this call; applying them earlier would lose them.
        mTabLayout.setupWithViewPager(mViewPager);

        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // The tab view class comes from TuneManagementActivity, so these tabs look like
                // the ones on that screen.
                TuneManagementActivity.TuneTabItem view = new TuneManagementActivity.TuneTabItem(getActivity());
                view.titleView.setText(titles.get(i));
                tab.setCustomView(view.rootView);
            }
        }

    }

    private void addSearchToolbar() {
        toolbarHolder = new UploadSearchToolbarHolder(getActivity(), findViewById(R.id.search_fl));
        // Index 0 puts the search toolbar before every other child of the content view.
        mContentView.addView(toolbarHolder.getView(), 0);
    }


    public static CoverSongHScrollFragment newInstance() {
        return new CoverSongHScrollFragment();
    }

    @Override
    public boolean onBackPressed() {
        // 关闭 toolbar 搜索。
        return toolbarHolder.hideSearch();
    }
}
