/*
 * Hosts the feed as two pages, all feed and circle feed, each backed by a sub-fragment and shown
 * under a badge tab. New-count data from NewNumManager is read on resume and also accepted through
 * onEventMainThread. It decides whether the circle tab exists and which badges and which thumbnail
 * are shown. Selecting or reselecting a tab that shows a badge refreshes that page's fragment.
 * initTabs must run before new-count data is applied, because the badge code indexes the tab views
 * it builds.
 */
package com.ixronix.echo.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.widget.BadgeImageItemView;
import com.ixronix.echo.ui2.feed.EchoFeedAllFragment;
import com.ixronix.echo.ui2.feed.EchoFeedFragment;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.MViewPager;

public class EchoFeedTabFragment extends BaseTabFragment {

    private EchoFeedFragment[]  mFragments;
    private BadgeImageItemView[] mTabItems;

    public static EchoFeedTabFragment newInstance(){
        EchoFeedTabFragment fragment = new EchoFeedTabFragment();
        // Index 0 is the all-feed page and index 1 the circle page, matching the titles and the
        // tab views.
        fragment.setmSubFragments(new BaseFragment[]{new EchoFeedAllFragment(), new EchoFeedFragment()});
        return fragment;
    }
    @Override
    @SuppressWarnings("unchecked")
    public void setmSubFragments(LibFragment[] mSubFragments) {
        super.setmSubFragments(mSubFragments);
        mFragments = new EchoFeedFragment[2];
        // Both entries are cast to EchoFeedFragment, so any page placed here must be that type or
        // a subclass, or a ClassCastException is thrown.
        mFragments[0] = (EchoFeedFragment) mSubFragments[0];
        mFragments[1] = (EchoFeedFragment) mSubFragments[1];
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_main_feed_tab;
    }

    @Override
    protected int[] getPageTitles() {
        return new int[]{R.string.feed_all_feed_content, R.string.feed_tab_title_circle};
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the latest counts on every resume, as if the event had just arrived.
        onEventMainThread(NewNumManager.getInstance().getNewNum());
    }

    @Override
    protected void findViews() {
        super.findViews();
        mViewPager = (MViewPager) findViewById(R.id.feed_tab_viewpager);
    }

    @Override
    protected void initTabs() {

        int[] pageTitles = getPageTitles();
        int count = pageTitles.length;
        mTabItems = new BadgeImageItemView[count];

        for (int i = 0; i < count; i++) {
            BadgeImageItemView item = new BadgeImageItemView(getActivity());
            // The selectable background is set only when there is more than one tab.
            if (count > 1) {
                item.setBackgroundResource(R.drawable.bg_action_item);
            }
            setTabTitleTextColor(item.titleView, count);
            item.setTitle(pageTitles[i]);
            mTabItems[i] = item;
            mTabs.addTab(i, item, getTabWidth());
        }
        mTabs.setViewPager(mViewPager);
        mTabs.setCurrentItem(0);
        mTabs.setOnTabSelectedListener(this);
        // With two pages the limit is 1, so both fragments stay alive while switching.
        mViewPager.setOffscreenPageLimit(count - 1);
    }


    public void onEventMainThread(final MNewNum event) {
        if (isDestroy) {
            return;
        }
        if (event == null) {
            return;
        }
        // Runs outside the try, so tab visibility still updates if the badge update below throws.
        showHideCircle(event.has_friend_feed());
        try {
            showNewFeed(event);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Rebuilds the tabs only when the page count actually changes, reusing the tab views built in
     * initTabs.
     */
    private void showHideCircle(boolean has) {
        if (mTabsAdapter == null) {
            return;
        }
        if (has) {
            if (mTabsAdapter.getCount() != 2) {
                mTabsAdapter.setCount(2);
                mTabs.removeAllTabs();
                mTabs.addTab(0, mTabItems[0], getTabWidth());
                mTabs.addTab(1, mTabItems[1], getTabWidth());

            }
        } else {
            if (mTabsAdapter.getCount() != 1) {
                mTabsAdapter.setCount(1);
                mTabs.removeAllTabs();
                mTabs.addTab(0, mTabItems[0], getTabWidth());
            }
        }
    }

    private void showNewFeed(MNewNum event) {
        // A positive new-feed count shows the dot on the all-feed tab, and zero or less hides it.
        if (event.getNew_feed() > 0) {
            this.mTabItems[0].showIndicator();
        } else {
            this.mTabItems[0].hideIndicator();
        }

        String imgpath = event.getNew_friend_feed();

        ImageView imageView = this.mTabItems[1].thumbImageView;

        // An empty thumbnail path clears and hides the image and the circle tab's indicator.
        // Otherwise the image and indicator are shown, and the image loads with a small
        // placeholder.
        if (TextUtils.isEmpty(imgpath)) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            this.mTabItems[1].hideIndicator();
        } else {
            imageView.setVisibility(View.VISIBLE);
            mTabItems[1].showIndicator();

            // Relayout after the thumbnail turns visible, so the tab item measures it.
            mTabItems[1].requestLayout();

            ImageLoadUtils.loadImage(imgpath, imageView, R.drawable.pic_default_small);
        }
    }

    /**
     * Does nothing before the pager exists. Otherwise it moves the pager and runs the same
     * selection logic as a tap, including the badge refresh.
     */
    public void showTab(int index) {
        if (this.mViewPager == null) {
            return;
        }
        this.mViewPager.setCurrentItem(index);
        this.onTabSelected(index);
    }

    @Override
    public void onTabSelected(int index) {
        super.onTabSelected(index);
        // Refreshes only when the tab shows a badge, so a plain switch keeps the page's current
        // content.
        if (mFragments != null && mTabItems[index].hasBadge()) {
            mFragments[index].onRefresh();
        }
    }

    @Override
    public void onTabReselected(int index) {
        super.onTabReselected(index);
        if (mFragments != null && mTabItems[index].hasBadge()) {
            mFragments[index].onRefresh();
        }
    }

    @Override
    public String getCurrentTabMarkIndex() {
        // Index 0 maps to the all-feed mark, and any other index to the friend mark.
        return getCurrentIndex()==0?"v5_feed_all":"v5_feed_friend";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTabItems = null;
        mFragments = null;
    }
}
