package com.ixronix.echo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.base.DeviceInfo;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.garvobex.widget.MViewPager;
import com.ixronix.widget.badgeview.BadgeItemView;

/**
 * A screen of pages (sub-fragments) under a row of tabs in the top bar. Subclasses give the pages
 * (setmSubFragments), the tab titles (getPageTitles or getTabTitles) and the pager (found in
 * findViews or initViews); the tabs and pager then follow each other. Pages are created once and
 * kept.
 */
public class BaseTabFragment extends EchoBaseFragment implements ViewPager.OnPageChangeListener,
        TabBar.OnTabSelectedListener {

    protected MViewPager mViewPager;
    /**
     * The pages; subFragments is the same list under its other name (a subclass may replace it).
     */
    protected LibFragment[] mSubFragments;
    protected LibFragment[] subFragments;
    protected TabBar mTabs;
    protected BadgeItemView[] mTabViews;
    protected BadgeItemView[] badgeViews;
    protected PagesAdapter mTabsAdapter;
    /**
     * Tab titles, tab icons and background that a screen may be given in its arguments
     * ("tab_title", "TITLE_ICON", "BACKGROUND_ID").
     */
    protected String[] mTabTitle;
    protected int[] mDrawableTopIds;
    protected int mBackgroundId;

    /**
     * The older form of a tab screen: panes handed over directly (setPanes), a pager the subclass
     * finds, radio tabs of its own and a line under them that the subclass moves by the left
     * padding of indicatorLayout (see initTabIndicator). tabWidth is measured by the subclass;
     * pageWidth is the pager's width once laid out (0 before).
     */
    protected BaseFragment[] panes;
    protected MViewPager pager;
    protected String[] tabTitles;
    protected int[] titleIcons;
    protected int backgroundId;
    protected int tabWidth;
    protected float pageWidth;
    protected LinearLayout indicatorLayout;

    public void setPanes(BaseFragment[] panes) {
        this.panes = panes;
    }

    public BaseFragment[] getPanes() {
        return panes;
    }

    /**
     * Adds a row at the end of the layout layoutId holding a line one tab wide (tabWidth once
     * measured, else the row shared by count); the line and pageWidth follow each layout pass.
     */
    protected void initTabIndicator(int layoutId, final int count) {
        ViewGroup host = findViewById(layoutId);
        if (host == null || count <= 0) {
            return;
        }
        indicatorLayout = new LinearLayout(getActivity());
        final View line = new View(getActivity());
        line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.echo_red_text));
        indicatorLayout.addView(line, new LinearLayout.LayoutParams(DeviceInfo.screenWidth / count,
                Math.max(1, DeviceInfo.unit / 5)));
        host.addView(indicatorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        host.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pager != null) {
                    pageWidth = pager.getWidth();
                }
                int width = tabWidth > 0 ? tabWidth : indicatorLayout.getWidth() / count;
                if (width > 0 && line.getLayoutParams().width != width) {
                    line.getLayoutParams().width = width;
                    line.requestLayout();
                }
            }
        });
    }

    public void setmSubFragments(LibFragment[] fragments) {
        mSubFragments = fragments;
        subFragments = fragments;
    }

    public LibFragment[] getmSubFragments() {
        return subFragments != null ? subFragments : mSubFragments;
    }

    protected int[] getPageTitles() {
        return getTabTitles();
    }

    protected int[] getTabTitles() {
        return null;
    }

    protected int[] getTabIcons() {
        return null;
    }

    /**
     * Page type of the screen for the page log; 0 when it has none.
     */
    protected int getPageType() {
        return 0;
    }

    /**
     * Width of each tab in pixels; 0 or less shares the row equally.
     */
    protected int getTabWidth() {
        return 0;
    }

    protected int getTitleTextSize() {
        return 16;
    }

    public boolean isUnderLineVisible() {
        return false;
    }

    public int getCurrentIndex() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    /**
     * The mark the page log records for this tab screen: here the index of the page shown;
     * screens map it to their own codes.
     */
    public int getTabMark() {
        return getCurrentIndex();
    }

    protected void findViews() {
    }

    protected void initViews() {
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        initViews();
        if (getmSubFragments() == null || mViewPager == null) {
            return;
        }
        mTabsAdapter = new PagesAdapter(getChildFragmentManager(), getmSubFragments());
        mViewPager.setAdapter(mTabsAdapter);
        mViewPager.addOnPageChangeListener(this);
        if (mTabs == null) {
            mTabs = new TabBar(getActivity());
        }
        if (mTabs.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTabs.getParent()).removeView(mTabs);
        }
        attachTabBar(mTabs);
        initTabs();
    }

    /**
     * The tab row goes into the top bar's title place, or above the pages when there is no top
     * bar.
     */
    private void attachTabBar(TabBar bar) {
        ViewGroup host = mTopBar != null ? mTopBar.getTitleLayout() : null;
        if (host != null) {
            if (mTopBar.getTitleView() != null) {
                mTopBar.getTitleView().setVisibility(View.GONE);
            }
            // The tabs take the hidden title's room, so the bar's right button keeps its word's width.
            if (host.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) host.getLayoutParams()).weight = 1;
            }
            host.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (mContentView != null) {
            mContentView.addView(bar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * One titled tab per page; a single page shows no tabs.
     */
    protected void initTabs() {
        int[] titles = getPageTitles();
        int[] icons = getTabIcons();
        int count = titles == null ? 0 : titles.length;
        mTabViews = new BadgeItemView[count];
        badgeViews = mTabViews;
        mTabs.removeAllTabs();
        for (int i = 0; i < count; i++) {
            BadgeItemView item = new BadgeItemView(getActivity());
            item.setTitle(titles[i]);
            if (item.titleView != null) {
                item.titleView.setTextSize(getTitleTextSize());
            }
            if (icons != null && i < icons.length && icons[i] != 0) {
                item.setTitleDrawables(0, icons[i], 0, 0);
            }
            if (item.underline != null) {
                item.underline.setVisibility(isUnderLineVisible() ? View.VISIBLE : View.GONE);
            }
            mTabViews[i] = item;
            mTabs.addTab(i, item, getTabWidth());
        }
        mTabs.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        mTabs.setViewPager(mViewPager);
        mTabs.setOnTabSelectedListener(this);
        mTabs.setCurrentItem(mViewPager.getCurrentItem());
    }

    /**
     * Colours a tab title: among several tabs the selected one shows green and the others grey; a
     * lone tab keeps the title's own colour.
     */
    protected void setTabTitleTextColor(TextView titleView, int count) {
        if (titleView == null || count <= 1) {
            return;
        }
        titleView.setTextColor(ContextCompat.getColorStateList(titleView.getContext(), R.color.gray_green_selector));
    }

    @Override
    public void onTabSelected(int index) {
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onTabReselected(int index) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mTabs != null) {
            mTabs.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The fixed pages of the screen; the count may be cut (a hidden last page).
     */
    public static class PagesAdapter extends FragmentPagerAdapter {
        private final Fragment[] mPages;
        private int mCount;

        public PagesAdapter(FragmentManager fm, Fragment[] pages) {
            super(fm);
            mPages = pages;
            mCount = pages.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mPages[position];
        }

        @Override
        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = Math.max(0, Math.min(count, mPages.length));
            notifyDataSetChanged();
        }
    }
}
