/*
 * Builds the sound screen: a top bar whose right button opens the music player, a search field
 * that opens search, and a three-page ViewPager (recommend list, a web page of beats, bells)
 * paired with a TabLayout of custom tab views. Setup runs from onActivityCreated in a fixed order:
 * views are found, pages are attached to the pager, and tabs are built and linked to the pager in
 * both directions. Two asynchronous requests then start: one may put a score hint on the beat tab,
 * and the other shows or hides a badge on the bell tab. The onEventMainThread handlers update the
 * recommend badge, the player button and the web page. Login changes and scroll-to-top are passed
 * on to the child pages, and both subscriptions are released in onDestroy.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.android.ui.fragment.IconFonts;
import com.ixronix.android.ui.widget.BaseClickListener;
import com.ixronix.android.ui.widget.TopBar;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoTopBar;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.game.RespBeatBeyond;
import com.ixronix.echo.data.retrofit.ApiGame;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.ui.adapter.FragmentTabAdapter;
import com.ixronix.echo.ui.index.EchoWebViewFragment;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.ui2.EchoExploreAdapter;
import com.ixronix.echo.ui2.bell.EchoBellsFragment;
import com.ixronix.echo.ui2.bell.BellDownloader;
import com.ixronix.echo.ui2.bell.EchoBellsPresenter;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DrawableUtils;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.widget.badgeview.BadgeView;

import rx.Subscription;
import rx.functions.Actions;

import java.util.List;

/**
 * 声音主界面
 */
public class MainSoundFragment extends BaseFragment implements IconFonts,EchoExploreAdapter {

    /**
     * Page indices used for both fragments and tabs, so they must match the order of the arrays
     * built in initFragments and initTabs.
     */
    public static final int POSITION_RECOMMEND = 0;
    public static final int POSITION_BEAT = 1;
    public static final int POSITION_BELL = 2;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabAdapter adapter;
    /**
     * Pages in tab order; null until initFragments runs, which is why onLoginStatusChange and
     * scrollTop check it first.
     */
    private Fragment[] fragments;
    private RecommendFragment recommendFragment;
    private EchoWebViewFragment webFragment;
    /**
     * One holder per tab, indexed by the POSITION_ constants and filled by initTabs; the badge,
     * hint and page-listener code reads it without a null check, so it relies on initViews having
     * run.
     */
    private TabHolder[] tabs;
    private View searchView;
    /**
     * Kept so onDestroy can cancel the request if it is still pending.
     */
    private Subscription beyondSubscription;
    private Subscription bellSubscription;

    public static MainSoundFragment newInstance() {
        return new MainSoundFragment();
    }

    /**
     * Must run after viewPager has been found; the web page is also kept in webFragment so that
     * events can call its script.
     */
    private void initFragments() {
        adapter = new FragmentTabAdapter(getActivity());
        recommendFragment = new RecommendFragment();
        webFragment = EchoWebViewFragment.newInstance("", "http://www.sound-site.example/beat/beat/beat-list", false, false);
        fragments = new Fragment[]{recommendFragment, webFragment, new EchoBellsFragment()};
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The right margin is always 68 dp, while the left margin is 10 dp when logged out and 68
        // dp when logged in; recomputing on every resume keeps it in step with the current login
        // state.
        int dp = DeviceInfo.getDp(68);
        if(!AccountManager.isLoggedIn()){
            ((ViewGroup.MarginLayoutParams)searchView.getLayoutParams()).setMargins(DeviceInfo.DIP_10, 0, dp, 0);
        }else {
            ((ViewGroup.MarginLayoutParams)searchView.getLayoutParams()).setMargins(dp, 0, dp, 0);
        }
        // Changing the margins on the existing layout params does not lay the view out again by
        // itself.
        searchView.requestLayout();
    }
    @Override
    public void onLoginStatusChange(){
        // Only pages that implement EchoExploreAdapter are told; the null check covers a call that
        // arrives before the views are built.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof EchoExploreAdapter) {
                    EchoExploreAdapter exploreAdapter = (EchoExploreAdapter) fragment;
                    exploreAdapter.onLoginStatusChange();
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_sound, container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built here rather than in onCreateView, so getView() already returns the
        // inflated layout.
        initViews();

    }

    private void initViews() {
        // mContentView and mTopBar are inherited fields.
        mContentView = (ViewGroup) getView();
        mTopBar = new EchoTopBar((ViewGroup) getView().findViewById(R.id.top));
        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onRightClick(View v) {
                EchoMusicPlayActivity.open(getActivity(), MusicManager.getCurrentDetails());
            }
        });
        searchView = mContentView.findViewById(R.id.l_search);
        tabLayout = (TabLayout) mContentView.findViewById(R.id.tabs_sound);
        viewPager = (ViewPager) mContentView.findViewById(R.id.vp_sound);
        // Rounded background for the search field with a 4 dp corner radius.
        GradientDrawable roundDrawable = DrawableUtils.getRoundDrawable(ViewUtils.dp2Px(4), 0xfff4f4f4);
        ViewUtils.setBackground(searchView,roundDrawable);
        searchView.setOnClickListener(new BaseClickListener() {
            @Override
            public void click(View v) {
                APPConfig.getObject(NavigationHandler.class).showSearch(getActivity(), null);
            }
        });
        initFragments();
        initTabs();
        // The score request is sent only when logged in, but the bell query always runs; its
        // errors are dropped by Actions.empty, so the bell badge keeps its current state.
        requestBeyond();
        bellSubscription = new EchoBellsPresenter().getNewHotBell().subscribe(this::refreshBellBadge, Actions.empty());
    }

    /**
     * A non-empty list shows the bell badge as a plain dot, and an empty list hides it.
     */
    void refreshBellBadge(List list) {
        if (list.size() > 0) {
            tabs[POSITION_BELL].badgeView.showIndicator();
        } else {
            tabs[POSITION_BELL].badgeView.hide();
        }
    }

    /**
     * Calls made before the views are built are ignored.
     */
    public void setTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    private void initTabs() {
        // Icons and titles are parallel arrays in POSITION_ order.
        int[] tabIcons = new int[]{R.string.echo_ic_huishengtuijian, R.string.echo_ic_echojiepaituijian, R.string.echo_ic_echolingsheng};
        int[] tabTitles = new int[]{R.string.echo_recommend, R.string.echo_beat_, R.string.echo_bell};
        tabs = new TabHolder[3];
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tabAt = tabLayout.newTab();
            // Only the beat tab keeps its hint view; TabHolder removes it from the other two tabs.
            TabHolder holder = new TabHolder(getActivity(), i == POSITION_BEAT);
            tabs[i] = holder;
            holder.iconView.setText(tabIcons[i]);
            holder.titleView.setText(tabTitles[i]);
            tabAt.setCustomView(holder.view);
            tabLayout.addTab(tabAt);
        }
        // Sets the layout weight of the beat tab's container (the parent of its custom view) to
        // 1.4; this is skipped if the view is not attached or the parent's params are not
        // LinearLayout params.
        View hintView = tabs[POSITION_BEAT].view;
        if (hintView.getParent() != null) {
            View parent = (View) hintView.getParent();
            if (parent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.getLayoutParams();
                lp.weight = 1.4f;
                parent.requestLayout();
            }
        }
        tabs[POSITION_BELL].badgeView.setBadgeBackgroundColor(0xfff2687a);

        // The super call keeps the tab indicator following swipes; the override adds per-page
        // work.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the beat page swaps the score hint back to the title, and it stays
                // that way unless showScore runs again.
                if (position == POSITION_BEAT) {
                    TextView tvTitle = tabs[POSITION_BEAT].titleView;
                    if (tvTitle.getVisibility() != View.VISIBLE) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tabs[POSITION_BEAT].hintView.setVisibility(View.GONE);
                    }
                }
                if (position == POSITION_BELL) {
                    tabs[POSITION_BELL].badgeView.hide();
                } else {
                    // This runs on every selection of the recommend or beat page, not only when
                    // leaving the bell page.
                    BellDownloader.removeBell(null);
                }
                // The page's mark is passed as both arguments.
                String tag = getTabMark(position);
                EchoMarkApi.tabMark(tag, tag);
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Tab taps move the pager, and the page listener above moves the tabs, so the two stay in
        // step.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Falls back to position 0, which gives "v5_recommend", when the pager has not been created
     * yet.
     */
    public String getCurentTabMark(){
        int item = 0;
        if(viewPager != null){
            item = viewPager.getCurrentItem();
        }
        return  getTabMark(item);
    }

    /**
     * Any position other than 0 or 1 maps to the bell mark, so for example 5 gives
     * "recommend_bell".
     */
    private String getTabMark(int position) {
        String tag;
        switch (position) {
            case POSITION_RECOMMEND:
                tag = "v5_recommend";
                break;
            case POSITION_BEAT:
                tag = "recommend_beat";
                break;
            default:
                tag = "recommend_bell";
                break;
        }
        return tag;
    }

    /**
     * Event types other than ECHO_BEAT_LIST_REFRESH are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity baseEntity) {
        switch (baseEntity.getEventBusType()) {
            case ECHO_BEAT_LIST_REFRESH:
                if (webFragment != null) {
                    String beat = (String) baseEntity.getTag();
                    // The tag string is placed in the JSON text unquoted, so it must already be
                    // valid JSON; for example, the tag [1,2] gives {"sound":[1,2]}.
                    String params = "{\"sound\":" + beat + "}";
                    webFragment.jsFun("flush_data", params);
                }
                break;
        }
    }

    /**
     * A positive unread count appears as a number on the recommend badge, for example 3 shows "3";
     * zero or a negative count hides the badge.
     */
    public void onEventMainThread(MNewNum mNewNum) {
        if (isDestroy) {
            return;
        }
        if (mNewNum == null) {
            return;
        }
        TabHolder tabHolder = tabs[POSITION_RECOMMEND];
        if (mNewNum.getCommend_unread() > 0) {
            tabHolder.badgeView.setNum(mNewNum.getCommend_unread());
        } else {
            tabHolder.badgeView.hide();
        }
    }

    /**
     * Nothing happens unless the top bar shows the player control.
     */
    public void onEventMainThread(PlayResult playResult) {
        if (mTopBar == null || playResult == null || !mTopBar.isShowRightPlayer()) {
            return;
        }

        // The progress view replaces the image button only while this fragment is resumed and
        // playback is on; in every other case the button is shown again.
        if (this.isResumed() && playResult.isPlaying()) {// 播放
            if (mTopBar.getTopRightIb() != null) {
                mTopBar.getTopRightIb().setVisibility(View.GONE);
            }
            if (mTopBar.getTopPb() != null) {
                mTopBar.getTopPb().setVisibility(View.VISIBLE);
            }
        } else {
            if (mTopBar.getTopRightIb() != null) {
                mTopBar.getTopRightIb().setVisibility(View.VISIBLE);
            }
            if (mTopBar.getTopPb() != null) {
                mTopBar.getTopPb().setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new ApiGame client is created through RetrofitApi.create2 on each call.
     */
    private ApiGame getGameApi() {
        return RetrofitApi.create2(ApiGame.class);
    }

    /**
     * When logged out, no request is sent and the hint stays hidden. Request errors are ignored.
     */
    private void requestBeyond() {
        if (AccountManager.isLoggedIn()) {
            beyondSubscription = getGameApi().getBeyond()
                    .compose(com.ixronix.android.rx.RxFunctions.applyNetSchedulers())
                    .subscribe(new HttpSubscriber<RespBeatBeyond>() {
                        @Override
                        public void deliverResponse(RespBeatBeyond response) {
                            if (response == null || response.getResult() == null) {
                                return;
                            }
                            // The sign of the fluctuation is dropped, so -12 and 12 both show 12.
                            showScore(Math.abs(response.getResult().getFluctuation()));
                        }

                        @Override
                        public void onErrorResponse(ApiException error) {
                        }
                    });
        }
    }

    /**
     * A score of 0 leaves the title visible. Any other value is formatted into score_over_you and
     * shown in place of the title until the beat page is selected.
     */
    private void showScore(int s) {
        if (s == 0) return;
        tabs[MainSoundFragment.POSITION_BEAT].hintView.setText(DeviceInfo.application.getString(R.string.score_over_you, s));
        tabs[MainSoundFragment.POSITION_BEAT].hintView.setVisibility(View.VISIBLE);
        tabs[MainSoundFragment.POSITION_BEAT].titleView.setVisibility(View.GONE);
    }

    /**
     * The pager's current index is used directly as an index into fragments, which relies on both
     * following the same order.
     */
    @Override
    public void scrollTop() {
        if (fragments != null && viewPager != null) {
            Fragment fragment = fragments[viewPager.getCurrentItem()];
            if (fragment instanceof IconFonts) {
                ((IconFonts) fragment).scrollTop();
            }
        }
    }

    /**
     * Inflates one custom tab view without a parent and caches its subviews. With a hint, the hint
     * gets a rounded background with an 8 sp radius; without one, the hint is removed from the
     * view, but the field still refers to the detached TextView.
     */
    static class TabHolder {
        View view;
        TextView iconView;
        TextView titleView;
        TextView hintView;
        BadgeView badgeView;

        public TabHolder(Context context, boolean hasHint) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sound_tab, null);
            iconView = (TextView) view.findViewById(R.id.iv_tab_icon);
            titleView = (TextView) view.findViewById(R.id.tv_tab_title);
            hintView = (TextView) view.findViewById(R.id.tv_tab_hint);
            badgeView = (BadgeView) view.findViewById(R.id.tv_badge);
            if (hasHint) {
                int radius = ViewUtils.sp2Px(8);
                GradientDrawable roundDrawable = DrawableUtils.getRoundDrawable(radius, 0xffffea83);
                ViewUtils.setBackground(hintView, roundDrawable);
            }else {
                ((ViewGroup)view).removeView(hintView);
            }
        }
    }

    /**
     * Cancels both subscriptions if they are still active and clears the fields, so their
     * callbacks do not touch the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (beyondSubscription != null && !beyondSubscription.isUnsubscribed()) {
            beyondSubscription.unsubscribe();
        }
        beyondSubscription = null;
        if (bellSubscription != null && !bellSubscription.isUnsubscribed()) {
            bellSubscription.unsubscribe();
        }
        bellSubscription = null;
    }
}
