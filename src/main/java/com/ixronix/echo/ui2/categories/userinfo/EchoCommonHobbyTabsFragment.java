/*
 * Shows a titled page with four tabs (albums, sounds, musicians and channels), each a
 * CommonHobbiesFragment for the user id passed in the fragment arguments. findViews styles the tab
 * strip, then builds the pager adapter, links it to the tabs and installs a custom title view on
 * each tab. Selecting a page asks that page's cached child fragment to load its data for the user,
 * and a delayed first run does the same for page 0. The tab list holds string resource ids that
 * serve as both the titles and each child's tab key.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.ui.search.v5_9_1.FragmentStatePagerAdapter2;
import com.ixronix.echo.ui2.categories.CategoryTabView;

import java.util.Arrays;
import java.util.List;

public class EchoCommonHobbyTabsFragment extends BaseFragment {
    @BindView(R.id.category_channel_tab)
    TabLayout mTabLayout;
    @BindView(R.id.category_channel_vp)
    ViewPager mViewPager;

    /**
     * Order here is the page order; each id becomes a child's tab and its title.
     */
    private Integer[] mTabs = {
            R.string.album_label,
            R.string.search_tab_sound,
            R.string.musican,
            R.string.search_tab_channel
    };
    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are required here; if USER_ID is missing, mUserId stays null and the loads
        // carry no user.
        mUserId = (String) getArguments().get(EchoCommonHobbyTabsActivity.USER_ID);
    }

    private EchoCommonHobbyTabsFragment.TabPagerAdapter mTabAdapter;
    private CommonHobbiesFragment mCurrentFragment;

    @Override
    protected int contentLayoutRes() {
        return R.layout.category_all_channel_tab_viewpager_layout;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.getTitleView().setText(R.string.common_hobbies);
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTabLayout();
        initTabLayoutData(Arrays.asList(mTabs));
    }

    public void initTabLayoutData(List<Integer> tabs) {
        mTabAdapter = new EchoCommonHobbyTabsFragment.TabPagerAdapter(getChildFragmentManager(), tabs);
        mViewPager.setAdapter(mTabAdapter);
        // Keeps up to two pages on each side alive: from page 0, pages 1 and 2 keep their child
        // fragments while page 3 may be destroyed.
        mViewPager.setOffscreenPageLimit(2);
        setUpTab(tabs);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The adapter may not yet hold a fragment for this position, in which case nothing
                // loads now.
                mCurrentFragment = (CommonHobbiesFragment) mTabAdapter.getCachedFragment(position);
                if (mCurrentFragment != null) {
                    mCurrentFragment.getDataByTab(false,mUserId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Waits 50 ms so the adapter can create page 0 first. Selecting the page that is already
        // current does not fire onPageSelected, so this delayed run gives page 0 its first load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(0);
                mCurrentFragment = (CommonHobbiesFragment) mTabAdapter.getCachedFragment(0);
                if (mCurrentFragment != null) {
                    mCurrentFragment.getDataByTab(false,mUserId);
                }
            }
        }, 50);
    }

    private void initTabLayout() {
        mTabLayout.setBackgroundColor(getResource().getColor(R.color.list_comment_nor_color));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        // Leaves a 5 dp margin on each side of the strip.
        layoutParams.leftMargin = ViewUtils.dp2Px(5);
        layoutParams.rightMargin = ViewUtils.dp2Px(5);
        mTabLayout.setLayoutParams(layoutParams);
    }

    private void setUpTab(List<Integer> tabs) {
        // setupWithViewPager creates one tab per adapter page with getPageTitle as text, so
        // getTabAt below finds a tab for each entry.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabAdapter.notifyDataSetChanged();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            CategoryTabView view = new CategoryTabView(getContext());
            view.setTitle(tabs.get(i));
            // Width and height are set after setCustomView, which attaches the view and gives it
            // its layout params.
            tab.setCustomView(view);
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            view.getLayoutParams().height = ViewUtils.dp2Px(28);

        }

    }

    private static class TabPagerAdapter extends FragmentStatePagerAdapter2 {

        private List<Integer> tabs;

        public TabPagerAdapter(FragmentManager fm, List<Integer> pTabs) {
            super(fm);
            tabs = pTabs;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned fragment may be one restored from saved state instead of one built in
            // getItem, so its tab is set again on every instantiation.
            Object object = super.instantiateItem(container, position);
            if (object instanceof CommonHobbiesFragment) {
                ((CommonHobbiesFragment) object).setCurrentTab(tabs.get(position));
            }
            return object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles resolve through the application context, so they do not depend on this
            // fragment being attached.
            return AppConfig.getApplication().getString(tabs.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            return CommonHobbiesFragment.newInstance(tabs.get(position));
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

    }
}
