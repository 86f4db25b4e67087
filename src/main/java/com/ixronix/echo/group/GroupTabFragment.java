/*
 * Hosts two pages, the user's groups and group discovery, in a ViewPager with tabs, under a
 * pull-to-refresh layout. The adapter records each page it instantiates in mPages, so that
 * shownPage can find the fragment behind the current tab. The PtrHandler allows a pull only when
 * that page cannot scroll up, and forwards the refresh to the page's onRefresh. The header closes
 * when a GROUP_TAB_REFRESH_FINISH event arrives. onCreate uses the views that findViews looks up,
 * so findViews must run first.
 */
package com.ixronix.echo.group;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.chat.im.ui.GroupListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.scrollable.CanScrollVerticallyDelegate;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Fans group tab: the groups of the user (GroupListFragment, tab 0) and the groups to discover
 * (FindGroupFragment, tab 1). Pulling down refreshes the page shown once it is scrolled to its
 * top; the pages post GROUP_TAB_REFRESH_FINISH when their first page has loaded.
 */
public class GroupTabFragment extends BaseFragment {
    /**
     * Its length sets both the page count and the size of mPages; in getItem, any position other
     * than 0 gets a FindGroupFragment.
     */
    private static final int[] TITLES = {R.string.group_tab_mine, R.string.group_tab_find};

    private final Fragment[] mPages = new Fragment[TITLES.length];
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PtrFrameLayout mPtrLayout;

    public static GroupTabFragment newInstance() {
        return new GroupTabFragment();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_group_tab;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTabLayout = (TabLayout) mContentView.findViewById(R.id.group_tab_layout);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.group_tab_pager);
        mPtrLayout = (PtrFrameLayout) mContentView.findViewById(R.id.group_tab_ptr);
    }

    @Override
    public void onCreate(Bundle state, ContextManager.ContextResult result) {
        super.onCreate(state, result);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? GroupListFragment.newInstance() : FindGroupFragment.newInstance();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns either the fragment that the FragmentManager already holds, as
                // after a recreation, or a new one from getItem. Recording it here keeps mPages
                // filled in both cases, whereas getItem is skipped for restored pages.
                Fragment page = (Fragment) super.instantiateItem(container, position);
                mPages[position] = page;
                return page;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Fragment page = shownPage();
                // canScrollVertically(-1) asks whether the page can still scroll up. A page that
                // cannot, or one that is not a delegate (including null before any page exists),
                // lets the pull start.
                return !(page instanceof CanScrollVerticallyDelegate)
                        || !((CanScrollVerticallyDelegate) page).canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Fragment page = shownPage();
                if (page instanceof BaseFragment) {
                    ((BaseFragment) page).onRefresh();
                } else {
                    // When no page can refresh, the header is closed at once, since no
                    // GROUP_TAB_REFRESH_FINISH event would come to close it.
                    frame.refreshComplete();
                }
            }
        });
    }

    private Fragment shownPage() {
        // mPages holds null for a position that has not been instantiated yet, so callers must
        // handle a null result.
        return mViewPager == null ? null : mPages[mViewPager.getCurrentItem()];
    }

    /**
     * Shows tab index (0: my groups, 1: discover).
     */
    public void selectTab(int index) {
        if (mViewPager != null && index >= 0 && index < TITLES.length) {
            mViewPager.setCurrentItem(index);
        }
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.GROUP_TAB_REFRESH_FINISH
                && mPtrLayout != null) {
            mPtrLayout.refreshComplete();
        }
    }
}
