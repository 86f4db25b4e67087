/*
 * Hosts the feed screen's two pages, a follow feed at index 0 and a recommend feed at index 1, in
 * a ViewPager whose tabs come from the hosting activity's TabLayout. The follow page needs a
 * login: without one, the pager is moved to index 1 on create, on resume and on a login change,
 * and selecting tab 0 opens the login screen. Each accepted selection records the current sub-tab
 * through PlayMarkApi, and reselecting a tab scrolls its page to the top.
 */
package com.ixronix.echo.ui2.feed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.fragment.ScrollTop;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.FragmentTabAdapter;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.utils.AccountManager;

/**
 * 动态
 */
public class FeedTabFragment extends BaseFragment implements PlayMarkApi.SubTabProvider,
        LoginStatusListener {
    private ViewPager mViewPager;
    private FragmentTabAdapter mAdapter;
    private ScrollTop mScrollTop;
    private TabLayout mTabLayout;
    private EchoFeedFragment[] mFragments;

    private void setTabLayout(TabLayout tabLayout) {
        // Attaches only once; a second call keeps the first layout and adds no second listener.
        if (mTabLayout != null) return;
        mTabLayout = tabLayout;
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mFragments == null) return;
                int position = tab.getPosition();
                // The switch back to index 1 is posted to run 100 ms later rather than inside the
                // selection callback, while the login screen opens right away.
                if (!AccountManager.isLoggedIn() && position == 0) {
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(1, false);
                        }
                    }, 100);
                    EchoLoginActivity.open(getActivity());
                    return;
                }
                // mScrollTop follows the selected page so onTabReselected scrolls the right one;
                // it is not updated when tab 0 is refused.
                mScrollTop = mFragments[position];
                PlayMarkApi.markTab("v5_feed", getSubTab());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (mScrollTop != null) {
                    mScrollTop.scrollTop();
                }
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_feed_tab;
    }

    @Override
    public void onCreate(Bundle bundle, ContextManager.ContextResult contextResult) {
        super.onCreate(bundle, contextResult);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new FragmentTabAdapter(getChildFragmentManager());
        final String[] titles = {getString(R.string.mall_follow), getString(R.string
                .common_recommend)};
        mAdapter.setTitles(titles);
        // The order must match the titles, with follow at 0 and recommend at 1, because getSubTab,
        // the login checks and onLoginStatusChange all rely on those indexes.
        mFragments = new EchoFeedFragment[]{
                EchoFeedAllFragment.newInstance(),
                FamousFeedFragment.newInstance(),
        };
        mViewPager.setAdapter(mAdapter);
        mAdapter.setFragments(mFragments);
        mViewPager.setCurrentItem(AccountManager.isLoggedIn() ? 0 : 1);
        // Only these two host activities supply a TabLayout; in any other host mTabLayout stays
        // null and getCurrentIndex reports 0.
        if (getActivity() instanceof EchoMainActivity) {
            setTabLayout(((EchoMainActivity) getActivity()).mFeedTabLayout);
        } else if (getActivity() instanceof EchoFeedActivity) {
            setTabLayout(((EchoFeedActivity) getActivity()).mFeedTabLayout);
        }
    }

    public int getCurrentIndex() {
        return mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();
    }

    @Override
    public String getSubTab() {
        return getCurrentIndex() == 0 ? "v5_feed_friend" : "v5_feed_recommend";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AccountManager.isLoggedIn()) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onLoginStatusChange() {
        // The cast on the next line requires index 0 to hold the EchoFeedAllFragment set up in
        // onCreate.
        if (mFragments == null) return;
        ((EchoFeedAllFragment) mFragments[0]).onLoginStatusChange();
        mViewPager.setCurrentItem(AccountManager.isLoggedIn() ? 0 : 1);
    }

}
