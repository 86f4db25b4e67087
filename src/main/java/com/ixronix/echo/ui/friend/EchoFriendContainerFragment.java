/*
 * Shows a three-tab pager of friends, follows and fans, with a red dot on the fans tab driven by
 * new-count data from NewNumManager. The tabs and pager are built lazily by init, which refreshNum
 * calls from onResume once the content view exists; mInit keeps this to a single build. The
 * adapter creates the friend list fresh and configures two EchoFansFragment instances with type 1
 * (follow) and 0 (fans). instantiateItem re-points those fields at whatever the pager really
 * holds. Count updates arrive through resume and onEventMainThread and toggle the fans dot.
 * Selecting the fans tab clears the dot and refreshes that list when new fans exist.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.ui.index.fansgroup.EchoFansFragment;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResourceType")
public class EchoFriendContainerFragment extends BaseFragment<EchoFriendContainerPresenter> {

    private ViewPager mFriendViewPager;
    /**
     * Tab title holders in tab order: 0 friends, 1 follow, 2 fans. The red-dot methods index into
     * this list directly, so it must be built by initTabLayout first.
     */
    private List<TabTitleHolder> mTabView;
    /**
     * Both list fragments are built with this fragment and handed out by the adapter, which
     * points these fields at the instances the pager actually holds, including restored ones.
     */
    EchoFansFragment    mFollowFragment = new EchoFansFragment(), mFansFragment = new EchoFansFragment();
    /**
     * Set only after initTabLayout has run, so a call made before the content view exists can
     * retry later.
     */
    boolean mInit=false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same rule as the feed page: the back view only acts when the host activity implements
        // IFriendPage.
        mContentView.findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof EchoFriend2Fragment.IFriendPage) {
                    ((EchoFriend2Fragment.IFriendPage) getActivity()).hideFriendFragment();
                }
            }
        });

    }

    private void initTabLayout(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The selection indicator is painted transparent, so no underline shows.
        tabLayout.setSelectedTabIndicatorColor(ResourcesCompat.getColor(getResources(),R.color.transparent,getActivity().getTheme()));
        FriendPagerAdapter adapter = new FriendPagerAdapter(getChildFragmentManager());
        mFriendViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mFriendViewPager.setAdapter(adapter);
        mFriendViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the fans tab. The dot is cleared on every visit, but the list
                // reloads only when the cached count is above zero. For example, 3 new fans calls
                // refreshDate on the instance the pager holds; 0 leaves the list as is.
                if (position == 2) {
                    hideFansRedPoint();
                    MNewNum num = NewNumManager.getInstance().getNewNum();
                    if (num != null && num.getNew_fans_num() > 0) {
                        mFansFragment.refreshDate();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This creates one tab per adapter page, here 3 tabs with the adapter's titles. Custom
        // views can only be attached after this call.
        tabLayout.setupWithViewPager(mFriendViewPager);

        int tabCount = tabLayout.getTabCount();
        mTabView = new ArrayList<>();
        // Holders are appended in tab position order, so each list index matches its tab index.
        // The get(0), get(1) and get(2) calls and the red-dot methods rely on this.
        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            if (tab != null) {
                if (tabIndex==0){
                    mTabView.add(new TabTitleHolder(-1,getString(R.string.profile_entry_friend),true,tabLayout));
                    tab.setCustomView(mTabView.get(0).getView());
                }
                if (tabIndex==1){
                    mTabView.add(new TabTitleHolder(-1,getString(R.string.mall_follow),false,tabLayout));
                    tab.setCustomView(mTabView.get(1).getView());
                }
                if (tabIndex==2){
                    mTabView.add(new TabTitleHolder(-1,getString(R.string.fans),false,tabLayout));
                    tab.setCustomView(mTabView.get(2).getView());
                }
            }
        }
        mFriendViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With 3 pages the limit becomes 2, so all pages stay attached. The runnable runs
                // once after a 100 ms delay.
                mFriendViewPager.setOffscreenPageLimit(adapter.getCount() - 1);
                mFriendViewPager.removeCallbacks(this);
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNum();
    }

    /**
     * On first use this builds the tabs, then applies the cached counts. If the content view is
     * still null, init returns early and setNewNum changes nothing because mTabView is null.
     */
    public void refreshNum(){
        if (mFriendViewPager==null){
            init();
        };
        setNewNum(NewNumManager.getInstance().getNewNum());
    }

    /**
     * Does nothing when the counts or tabs are missing. A new-fans count of 2 shows the fans dot;
     * 0 hides it. The follow dot is not touched here.
     */
    public void setNewNum(MNewNum num) {
        if (num != null && mTabView != null) {
            if (num.getNew_fans_num() > 0) {
                showFansRedPoint();
            } else {
                hideFansRedPoint();
            }
        }
    }

    /**
     * These index mTabView directly and must not run before initTabLayout has filled it.
     */
    public void hideFollowRedPoint() {
        mTabView.get(1).hideRedDot();
    }

    public void showFollowRedPoint() {
        mTabView.get(1).showRedDot();
    }

    public void hideFansRedPoint() {
        mTabView.get(2).hideRedDot();
    }

    public void showFansRedPoint() {
        mTabView.get(2).showRedDot();
    }

    /**
     * Receives new-count updates and applies them exactly as refreshNum does, without the lazy
     * build.
     */
    public void onEventMainThread(MNewNum mNums) {
        setNewNum(mNums);
    }

    /**
     * Returns without setting mInit when there is no content view, so the next refreshNum tries
     * again.
     */
    public void init() {
        if (!mInit){
            if (mContentView==null){
                return;
            }
            initTabLayout(mContentView);
            mInit=true;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_friend_2;
    }

    private class FriendPagerAdapter extends FragmentPagerAdapter {

        /**
         * This array sets both the page count (3) and the titles. Its order must match the
         * positions handled in getItem and the tab indices used above.
         */
        private int[] tabTitles = {R.string.profile_entry_friend, R.string.mall_follow,R.string.fans};

        public FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its manager has no fragment for the
            // position. The friend page is therefore created only then.
            if (position == 0) {
                return new EchoMyFriendFragment();
            } else if (position == 1) {
                Bundle bundle = new Bundle();
                // Type 1 marks the follow list and 0 the fans list below. Each hides its own
                // toolbar and lists the current user's id.
                bundle.putInt("KEY_TYPE_FANS", 1);
                bundle.putBoolean("KEY_TYPE_SHOW_TOOL_BAR", false);
                bundle.putSerializable("id", AccountManager.getUserId());
                mFollowFragment.setArguments(bundle);
                return mFollowFragment;
            }else if(position==2) {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TYPE_FANS", 0);
                bundle.putBoolean("KEY_TYPE_SHOW_TOOL_BAR", false);
                bundle.putSerializable("id", AccountManager.getUserId());
                mFansFragment.setArguments(bundle);
                return mFansFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment restored by the manager without calling getItem.
            // Re-pointing the fields here keeps refreshDate aimed at the page actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                mFollowFragment = (EchoFansFragment) item;
            } else if (position == 2) {
                mFansFragment = (EchoFansFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
