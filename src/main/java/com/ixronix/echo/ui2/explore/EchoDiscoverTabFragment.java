/*
 * Hosts the discovery section's sub-tabs (live, rank, bells, topics and events) in a TabLayout and
 * swaps one child fragment into the content container per selected tab. init picks the overseas or
 * full tab set and registers the selection listener. setupTabs builds the tabs, leaving out the
 * live tab when mShowLive is false. Each tab selection calls addFragment, which hides every added
 * child and lazily adds or shows the chosen one. Changes to live visibility, whether from the
 * caller or from a push event, go through updateTabs, which rebuilds the tabs only when the
 * visibility actually changed. mCurrentType records the shown sub-tab for getSubTab.
 */
package com.ixronix.echo.ui2.explore;

import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.fragment.Scrollable;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.index.EchoWebViewFragment;
import com.ixronix.echo.ui.index.ReactWebViewFragment;
import com.ixronix.echo.ui.main.TopicListFragment;
import com.ixronix.echo.ui2.bell.EchoBellsFragment;
import com.ixronix.echo.ui2.huodong.EventListFragment;
import com.ixronix.echo.ui2.live.trailer.EchoTvMvFragment;
import com.ixronix.echo.ui2.live.trailer.MvDetailPopupWindowManager;

import java.util.ArrayList;

public class EchoDiscoverTabFragment extends BaseFragment implements Scrollable, PlayMarkApi.SubTabProvider {

    /**
     * Page loaded by the rank tab's web view fragment.
     */
    public static final String RANK_URL = "/explorer/ranks?refresh=1";
    /**
     * These codes are returned by getSubTab and are sent as the second argument of
     * ApiRequests.byTypeAndId("2200", …) when the matching tab is shown.
     */
    private static final String TYPE_LIVE = "1";
    private static final String TYPE_RANK = "2";
    private static final String TYPE_BELL = "3";
    private static final String TYPE_TOPIC = "4";
    private static final String TYPE_EVENT = "5";

    TabLayout mTabLayout;
    /**
     * Static, so every instance shares them and each init overwrites them. Index i of mIcons and
     * mTitles describes the same tab, with live always at index 0.
     */
    static int[] mIcons;
    static int[] mTitles;
    EchoWebViewFragment mReactWebViewFragment;
    TopicListFragment mTopicListFragment;
    EchoBellsFragment mEchoBellsFragment;
    EchoTvMvFragment mEchoTvMvFragment;
    EventListFragment mEventListFragment;
    Fragment mCurrentFragment;
    ArrayList<Fragment> mFragments = new ArrayList<>();
    public boolean mShowLive;
    /**
     * Records the mShowLive value the tabs were last built with; updateTabs compares against it to
     * skip needless rebuilds.
     */
    private boolean mCurrentShowState;
    /**
     * Read once, when the fragment is constructed. It is true when the system setting's default
     * tab value is 0, and then setDefaultSelect leaves the first tab selected.
     */
    private boolean mIsForceRank = MSystem.getSystemSetting().getEchoapp_default_tab_open() == 0;
    private boolean mIsFindTabSelected = true;

    public void setShowLive(boolean live) {
        mShowLive = live;
    }

    public boolean isFindTabSelected() {
        return mIsFindTabSelected;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_discover_tab;
    }

    @Override
    protected void findViews() {
        super.findViews();

        mTabLayout = (TabLayout) findViewById(R.id.discover_tab);
        init();
    }


    /**
     * Overseas builds get three fixed tabs; other builds get five scrollable ones. The listener is
     * registered before setupTabs because TabLayout selects the first tab added, and that
     * selection is what adds the first child fragment.
     */
    private void init() {
        if (LanguageManager.isOverseasApp()) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mIcons = new int[]{R.drawable.discover_live, R.drawable.discover_rank, R.drawable.discover_bell};
            mTitles = new int[]{R.string.live_uppercase, R.string.discovery_main_title_rank, R.string.search_tab_bell};

        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mIcons = new int[]{R.drawable.discover_live, R.drawable.discover_rank, R.drawable.discover_bell, R.drawable.discover_topic, R.drawable.discover_event};
            mTitles = new int[]{R.string.live_uppercase, R.string.discovery_main_title_rank, R.string.search_tab_bell, R.string.search_tab_topic, R.string.search_tab_event};
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the tab's title string resource id, set in setupTabs, and addFragment
                // switches on it.
                addFragment((int) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setupTabs();
        setDefaultSelect();

    }

    /**
     * This applies only when live is hidden and the rank tab is not forced. The tabs then start at
     * rank, so index 1 is the bells tab, which matches TYPE_BELL.
     */
    private void setDefaultSelect() {
        if (!mShowLive && !mIsForceRank) {
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            tab.select();
            getChildFragmentManager().beginTransaction().show(mFragments.get(1));
            mCurrentType = TYPE_BELL;
        }
    }

    /**
     * Returns early when the tabs were already built for this visibility. Otherwise the screen is
     * forced to portrait if needed, the tabs are rebuilt and the first tab is selected. Then the
     * TV fragment either switches to live, or the MV popup is dismissed when live is now hidden.
     */
    public void updateTabs(boolean show_live) {
        if (mCurrentShowState == show_live) {
            return;
        }
        mShowLive = show_live;
        if (isAdded()) {
            if (!isPortrait()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setupTabs();
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        tab.select();
        if (mShowLive && mEchoTvMvFragment != null && mEchoTvMvFragment.isAdded()) {
            mEchoTvMvFragment.switchToLive();
        } else if (!mShowLive) {
            MvDetailPopupWindowManager.getInstance2().dismissIfShowing();
        }

    }

    /**
     * The offset skips the live entry at index 0 when live is hidden. For example, with five
     * entries and live hidden, count is 4 and offset is 1, giving the tabs rank, bells, topics and
     * events.
     */
    private void setupTabs() {
        mCurrentShowState = mShowLive;
        // Rebuilding fires a new selection for the first added tab, so a child fragment is shown
        // again after every rebuild.
        mTabLayout.removeAllTabs();

        int count = mShowLive ? mIcons.length : mIcons.length - 1;
        int offset = mShowLive ? 0 : 1;
        TabLayout.Tab tab;
        TabView view;
        for (int i = 0; i < count; i++) {
            tab = mTabLayout.newTab();
            view = new TabView(getContext());
            view.setTitle(mTitles[i + offset]);
            view.setIcon(mIcons[i + offset]);
            tab.setCustomView(view);
            tab.setTag(Integer.valueOf(mTitles[i + offset]));
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.getLayoutParams().height = ViewUtils.dp2Px(28f);
            mTabLayout.addTab(tab);
        }
    }

    /**
     * The flag stops push events from rebuilding the tabs while this section is not shown.
     * Playback is paused only if the TV fragment exists and is attached.
     */
    public void tabUnselected() {
        mIsFindTabSelected = false;
        if (mEchoTvMvFragment != null && mEchoTvMvFragment.isAdded()) {
            mEchoTvMvFragment.setFindTabSelected(false);
            mEchoTvMvFragment.pausePlay();
        }
    }

    /**
     * Reapplying mShowLive rebuilds the tabs only if a push changed live visibility while the
     * section was unselected.
     */
    public void tabSelected() {
        mIsFindTabSelected = true;
        updateTabs(mShowLive);
        if (mEchoTvMvFragment != null && mEchoTvMvFragment.isAdded()) {
            mEchoTvMvFragment.setFindTabSelected(true);
            mEchoTvMvFragment.resumePlay();
        }
    }

    @Override
    protected void onOrientationChange(int newConfig) {
        super.onOrientationChange(newConfig);
        if (isPortrait() && isAdded()) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else if (isAdded()) {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back is consumed only by the TV fragment, and only while live is shown and that fragment is
     * visible. Returning false leaves handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (mShowLive && !mEchoTvMvFragment.isHidden()) {
            return mEchoTvMvFragment.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * Each child fragment is created once, on its first selection, and kept in mFragments. Later
     * selections only show it. Every attached child is hidden first, so at most one child is
     * visible after the commit.
     */
    private void addFragment(int title) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().
                beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            if (mFragments.get(i).isAdded()) {
                fragmentTransaction.hide(mFragments.get(i));
            }
        }

        switch (title) {
            case R.string.live_uppercase:
                if (mEchoTvMvFragment == null) {
                    mEchoTvMvFragment = new EchoTvMvFragment();
                    mFragments.add(mEchoTvMvFragment);
                }
                if (!mEchoTvMvFragment.isAdded()) {
                    fragmentTransaction.add(R.id.content_container, mEchoTvMvFragment);
                } else {
                    fragmentTransaction.show(mEchoTvMvFragment);
                }
                mCurrentFragment = mEchoTvMvFragment;
                mCurrentType = TYPE_LIVE;
                ApiRequests.byTypeAndId("2200", "1");
                break;
            case R.string.discovery_main_title_rank:
                if (mReactWebViewFragment == null) {
                    mReactWebViewFragment = ReactWebViewFragment.newInstance(EchoDiscoverTabFragment.RANK_URL);
                    mFragments.add(mReactWebViewFragment);
                }
                if (!mReactWebViewFragment.isAdded()) {
                    fragmentTransaction.add(R.id.content_container, mReactWebViewFragment);
                } else {
                    fragmentTransaction.show(mReactWebViewFragment);
                }
                mCurrentFragment = mReactWebViewFragment;
                mCurrentType = TYPE_RANK;
                ApiRequests.byTypeAndId("2200", "2");
                break;
            case R.string.search_tab_bell:
                if (mEchoBellsFragment == null) {
                    mEchoBellsFragment = new EchoBellsFragment();
                    mFragments.add(mEchoBellsFragment);
                }
                if (!mEchoBellsFragment.isAdded()) {
                    fragmentTransaction.add(R.id.content_container, mEchoBellsFragment);
                } else {
                    fragmentTransaction.show(mEchoBellsFragment);
                }
                mCurrentFragment = mEchoBellsFragment;
                mCurrentType = TYPE_BELL;
                ApiRequests.byTypeAndId("2200", "3");
                break;
            case R.string.search_tab_topic:
                if (mTopicListFragment == null) {
                    mTopicListFragment = TopicListFragment.newInstance(false);
                    mFragments.add(mTopicListFragment);
                }
                if (!mTopicListFragment.isAdded()) {
                    fragmentTransaction.add(R.id.content_container, mTopicListFragment);
                } else {
                    fragmentTransaction.show(mTopicListFragment);
                }
                mCurrentFragment = mTopicListFragment;
                mCurrentType = TYPE_TOPIC;
                ApiRequests.byTypeAndId("2200", "4");
                break;
            case R.string.search_tab_event:
                if (mEventListFragment == null) {
                    mEventListFragment = EventListFragment.newInstance(0);
                    mFragments.add(mEventListFragment);
                }
                if (!mEventListFragment.isAdded()) {
                    fragmentTransaction.add(R.id.content_container, mEventListFragment);
                } else {
                    fragmentTransaction.show(mEventListFragment);
                }
                mCurrentFragment = mEventListFragment;
                mCurrentType = TYPE_EVENT;
                ApiRequests.byTypeAndId("2200", "5");
                break;
        }
        // Commits even after the host has saved its state; in that case the change may be lost
        // when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void onEventMainThread(MEchoEventBusEntity bus) {
        // 推送 修改tab显示隐藏状态
        if (bus.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PUSH_MESSAGE) {
            // Only a push of type 1017 that carries a message changes live visibility. If the
            // section is not selected, the rebuild waits until tabSelected.
            LeanData pushData = (LeanData) bus.getTag();
            final int type = pushData.getType();
            LeanMessage leanMessage = pushData.getMessage();
            if (leanMessage == null) return;
            if (type == 1017) {
                this.mShowLive = leanMessage.getEchoapp_live_open() == 1;
                if (mIsFindTabSelected) {
                    updateTabs(mShowLive);
                }
            }
        }
    }

    @Override
    public void scrollTop() {
        // Forwards only when the current child supports scrolling; otherwise nothing happens.
        if (mCurrentFragment instanceof Scrollable) {
            ((Scrollable) mCurrentFragment).scrollTop();
        }
    }

    /**
     * Starts as TYPE_LIVE and is updated by addFragment and setDefaultSelect; getSubTab returns
     * it.
     */
    String mCurrentType = TYPE_LIVE;

    @Override
    public String getSubTab() {
        return mCurrentType;
    }
}
