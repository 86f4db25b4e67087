/*
 * Hosts three child fragments (recommendations, short videos, bells) beneath a TabLayout and
 * switches between them inside one container. Each tab is tagged with its title string id.
 * onTabSelected passes that tag to addFragment, which hides every child already added, adds or
 * shows the chosen one and sets which header control rows are visible. Header clicks arrive
 * through onViewClicked: they change the recommend list/grid style, open a preferences dialog
 * loaded over the network, re-run the default channel selection, or pick the latest/hottest type
 * for the video list. Children report scrolling through showHideTitleBar, which slides the header
 * and the content, and mCurrentFragment decides where clicks, scroll-to-top and reloads are
 * dispatched.
 */
package com.ixronix.echo.ui2.sound;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.fragment.ScrollableFragment;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.voice.MLabelList;
import com.ixronix.echo.data.model2.voice.RespPreferenceSetting;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.ui2.bell.EchoBellsFragment;
import com.garvobex.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The presenter type named here is the one the BaseFragment machinery creates for this fragment.
 * The implemented interfaces let outside code ask for the analytics sub-tab, request
 * scroll-to-top, report login changes and receive child scroll callbacks.
 */
@RequiresPresenter(RecommendTabsPresenter.class)
public class RecommendNewTabsFragment extends BaseFragment<RecommendTabsPresenter>
        implements ScrollableFragment, PlayMarkApi.SubTabProvider, LoginStatusListener, RecommendFragment.ScrollTitleListener {
    @BindView(R.id.fl_fragment_container)
    FrameLayout mFlFragmentContainer;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.iv_hobbies_setting)
    ImageView mIvHobbiesSetting;
    @BindView(R.id.iv_card_list)
    ImageView mIvCardList;
    @BindView(R.id.iv_card_grid)
    ImageView mIvCardGrid;

    /**
     * addFragment shows this row for the recommend and video tabs and hides it for the bells tab.
     */
    @BindView(R.id.rl_style_control_all)
    RelativeLayout mRlStyleControl;
    @BindView(R.id.rl_play_container)
    RelativeLayout mRlPlayContainer;

    @BindView(R.id.tv_click_retry)
    TextView mTvClickRetry;

    @BindView(R.id.l_not_login)
    LinearLayout mLNotLogin;
    @BindView(R.id.tv_not_login)
    TextView mTvNotLoginLabel;
    @BindView(R.id.tv_latest)
    TextViewPlus mTvLatest;
    /**
     * addFragment sets this row to GONE for each of the three tabs.
     */
    @BindView(R.id.ll_hot_new_container)
    LinearLayout mLlHotNewContainer;
    /**
     * addFragment makes this row visible only while the recommend tab is current.
     */
    @BindView(R.id.ll_action_container)
    LinearLayout mLlActionContainer;
    @BindView(R.id.tv_hottest)
    TextViewPlus mTvHottest;
    /**
     * Set in onCreateView and released in onDestroyView; its holder throws if unbound twice.
     */
    Unbinder unbinder;
    protected static final String RECOMMEND_SHORT_VIDEO = "recommend";
    /**
     * The hot and new values are handed to the video child through setCurrentType whenever the
     * latest or hottest label is tapped.
     */
    protected static final String HOTTEST_SHORT_VIDEO = "hot";
    protected static final String LATEST_SHORT_VIDEO = "new";
    /**
     * Last header state sent to showHideTitleBar, where true means the header is slid fully in.
     * Tab selection resets it to false so the next scroll callback from the new child compares
     * against a known state.
     */
    private boolean mCurrentScrollStatus = false;
    /**
     * Starts as "hot", so the hottest list is assumed until the latest label is tapped.
     */
    private String mCurrentType = HOTTEST_SHORT_VIDEO;

    public static RecommendNewTabsFragment newInstance() {
        return new RecommendNewTabsFragment();
    }

    /**
     * These are kept only as references to the most recently started header and content
     * animations.
     */
    private Animator mAnimatorTitle;
    private Animator mAnimatorContent;

    RecommendFragment mRecommendFragment;
    EchoBellsFragment mEchoBellsFragment;
    EchoShortVideoListFragment mEchoShortVideoListFragment;
    /**
     * Each child is created lazily and appended here once, when its field is still null.
     * addFragment hides every entry that is already added before it shows the chosen child.
     */
    List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected int contentLayoutRes() {
        return R.layout.recommend_top_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated contentLayoutRes, so the ids searched
        // by the view binder exist in the returned view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void findViews() {
        super.findViews();
        init();
        onLoginStatusChange();
    }

    private void init() {
        // For Japanese or English, the tab bar is fixed at 250dp and scrolls. Otherwise fixed mode
        // spreads the tabs across the bar's width.
        if (LanguageManager.isJpOrEn()) {
            mTabLayout.getLayoutParams().width = ViewUtils.dp2Px(250);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // mIcons and mTitles are parallel arrays: index i gives tab i its icon and title.
        // setupTabs loops over mIcons.length, so both arrays must keep the same length.
        mIcons = new int[]{R.drawable.first_page_recommend,
                R.drawable.first_page_short_video,
                R.drawable.discover_bell
        };
        mTitles = new int[]{R.string.common_recommend, R.string.common_video, R.string.search_tab_bell};
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // the first selection happens while the tabs are built and is not marked
            public int selectCount = 0;
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting any tab forgets the previous child's header state before the new child
                // starts reporting scrolls.
                mCurrentScrollStatus = false;
                // The unboxing cast requires every tab tag to be an Integer title id, because a
                // missing tag would fail here.
                addFragment((int) tab.getTag());
                if (selectCount > 0) {
                    // The selected position has already changed, so getSubTab names the new tab;
                    // for example, selecting tab 1 marks "v6_recommend_mv" for both arguments.
                    PlayMarkApi.getInstance().markTab(getSubTab(), getSubTab());
                }
                selectCount++;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab only changes state when the video child is current. The status
                // is set to true there before that child is asked to hide its title bar.
                mCurrentScrollStatus = false;
                Logs.e("onTabReselected: ", getString((int) tab.getTag()));
                if (mCurrentFragment != null && mCurrentFragment instanceof EchoShortVideoListFragment) {
                    mCurrentScrollStatus = true;
                    ((EchoShortVideoListFragment) mCurrentFragment).clickTabHideTitleBar();
                }
            }
        });
        // Adding the first tab to the emptied bar selects it, which fires onTabSelected with the
        // recommend title and creates the recommend child. The listener therefore has to be
        // registered before this call.
        setupTabs();
        // getChannelType reselects tab 0 and then pushes the default channel into the recommend
        // child.
        getChannelType();
    }

    /**
     * Also runs from the retry label. It only reaches the child when setDefaultSelect has made the
     * recommend child current, which it always does, so the channel with id "0" and type 1 is
     * applied on each call.
     */
    private void getChannelType() {
        setDefaultSelect();
        MChannelType mChannelType = new MChannelType();
        mChannelType.setId("0");
        mChannelType.setType(1);
        if (mCurrentFragment instanceof RecommendFragment) {
            ChannelTabManager.selectItem(mChannelType);
            ((RecommendFragment) mCurrentFragment).setCurrentChannelType(mChannelType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerProxy.getInstance().reset();
    }

    /**
     * Forces tab 0 and the recommend child to be current. When tab 0 is already selected, the
     * listener receives a reselect rather than a select, so addFragment is not re-run from here.
     */
    private void setDefaultSelect() {
        mTabLayout.getTabAt(0).select();
        if (mRecommendFragment == null) {
            mRecommendFragment = new RecommendFragment();
            mFragmentList.add(mRecommendFragment);
        }
        mRecommendFragment.setScrolledListener(this);
        mCurrentFragment = mRecommendFragment;
        getChildFragmentManager().beginTransaction().show(mFragmentList.get(0));
        // Makes the list/grid icons match the stored style as soon as the recommend child becomes
        // current.
        firstInitStyle();
    }

    private void firstInitStyle() {
        // The stored flag defaults to false, so a fresh install shows the list icon selected and
        // the grid icon normal.
        boolean currentCardGrid = PrefsHelper.getDefault().getBoolean("RECOMMEND_CARD_GRID", false);
        if (currentCardGrid) {
            mIvCardGrid.setImageResource(R.drawable.ic_card_grid_selected);
            mIvCardList.setImageResource(R.drawable.ic_card_list_normal);
        } else {
            mIvCardGrid.setImageResource(R.drawable.ic_card_grid_normal);
            mIvCardList.setImageResource(R.drawable.ic_card_list_selected);
        }
    }

    private void setupTabs() {
        // Clearing the bar first keeps repeated setup from duplicating the three tabs.
        mTabLayout.removeAllTabs();
        int length = mIcons.length;
        for (int i = 0; i < length; i++) {
            TabLayout.Tab mTab = mTabLayout.newTab();
            RecommendTabView mRecommendTabView = new RecommendTabView(getContext());
            mRecommendTabView.setTitle(mTitles[i]);
            mRecommendTabView.setIcon(mIcons[i]);
            mTab.setCustomView(mRecommendTabView);
            // the tab's tag is its title res id, which addFragment switches on
            mTab.setTag(mTitles[i]);
            // Both branches size the tab view to its content width. Japanese and English get a
            // 25dp height and other languages 28dp.
            if (LanguageManager.isJpOrEn()) {
                mRecommendTabView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRecommendTabView.getLayoutParams().height = ViewUtils.dp2Px(25);
            } else {
                mRecommendTabView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRecommendTabView.getLayoutParams().height = ViewUtils.dp2Px(28);
            }
            mTabLayout.addTab(mTab);
        }
    }


    /**
     * Static, so these arrays are shared by every instance and reassigned each time init runs.
     */
    static int[] mIcons;
    static int[] mTitles;

    /**
     * The child most recently chosen by addFragment or setDefaultSelect. Clicks, reloads,
     * refreshes and scrollTop reach it through instanceof checks.
     */
    Fragment mCurrentFragment;

    /**
     * Builds one transaction that hides each added child and then adds the chosen one on first use
     * or shows it later. This leaves only one child visible. Example: going from recommend to
     * video the first time hides recommend, adds the video child, keeps the style row visible and
     * hides the action row. An unknown title still commits the hides, so the container is left
     * empty.
     */
    private void addFragment(int title) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0, size = mFragmentList.size(); i < size; i++) {
            if (mFragmentList.get(i).isAdded()) {
                beginTransaction.hide(mFragmentList.get(i));
            }
        }
        switch (title) {
            case R.string.common_recommend:
                if (mRecommendFragment == null) {
                    mRecommendFragment = new RecommendFragment();
                    mFragmentList.add(mRecommendFragment);
                }
                if (!mRecommendFragment.isAdded()) {
                    beginTransaction.add(R.id.fl_fragment_container, mRecommendFragment);
                } else {
                    beginTransaction.show(mRecommendFragment);
                }
                // The scroll listener is set on every switch, so the child always reports to this
                // fragment.
                mRecommendFragment.setScrolledListener(this);
                mCurrentFragment = mRecommendFragment;
                mRlStyleControl.setVisibility(View.VISIBLE);
                mLlActionContainer.setVisibility(View.VISIBLE);
                mLlHotNewContainer.setVisibility(View.GONE);
                break;
            case R.string.common_video:
                if (mEchoShortVideoListFragment == null) {
                    mEchoShortVideoListFragment = new EchoShortVideoListFragment();
                    mFragmentList.add(mEchoShortVideoListFragment);
                }
                if (!mEchoShortVideoListFragment.isAdded()) {
                    beginTransaction.add(R.id.fl_fragment_container, mEchoShortVideoListFragment);
                } else {
                    beginTransaction.show(mEchoShortVideoListFragment);
                }
                mEchoShortVideoListFragment.setScrolledListener(this);
                mCurrentFragment = mEchoShortVideoListFragment;
                mRlStyleControl.setVisibility(View.VISIBLE);
                mLlActionContainer.setVisibility(View.GONE);
                mLlHotNewContainer.setVisibility(View.GONE);
                // For Japanese and English, the latest and hottest labels get 5dp side padding and
                // 11sp text so they fit.
                if (LanguageManager.isJpOrEn()) {
                    mTvLatest.setPadding(ViewUtils.dp2Px(5), 0, ViewUtils.dp2Px(5), 0);
                    mTvHottest.setPadding(ViewUtils.dp2Px(5), 0, ViewUtils.dp2Px(5), 0);
                    mTvLatest.setTextSize(11);
                    mTvHottest.setTextSize(11);
                }
                break;
            case R.string.search_tab_bell:
                if (mEchoBellsFragment == null) {
                    mEchoBellsFragment = new EchoBellsFragment();
                    mFragmentList.add(mEchoBellsFragment);
                }
                if (!mEchoBellsFragment.isAdded()) {
                    beginTransaction.add(R.id.fl_fragment_container, mEchoBellsFragment);
                } else {
                    beginTransaction.show(mEchoBellsFragment);
                }
                // The bells child gets no scroll listener, so the header never slides while it is
                // shown.
                mCurrentFragment = mEchoBellsFragment;
                mRlStyleControl.setVisibility(View.GONE);
                mLlActionContainer.setVisibility(View.GONE);
                mLlHotNewContainer.setVisibility(View.GONE);
                break;
        }

        // The state-loss variant lets a tab switch commit even after the host state has been
        // saved, instead of throwing.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Closes any preferences dialog still open so it does not outlive the view.
        if (mPreferencesDialog != null) {
            mPreferencesDialog.dismiss();
        }
        if (mRlPlayContainer != null) {
            mRlPlayContainer.clearAnimation();
        }
        // Only the recommend child is removed and forgotten, so a new view creates a new one. The
        // video and bells children stay in mFragmentList and in the child manager.
        if (mRecommendFragment != null) {
            mFragmentList.remove(mRecommendFragment);
            getChildFragmentManager().beginTransaction().remove(mRecommendFragment).commitAllowingStateLoss();
        }
        mRecommendFragment = null;
    }

    @Override
    public void onLoginStatusChange() {
        if (mLNotLogin == null) {
            return;
        }
    }

    /**
     * These six ids match the views the view binder wires to this method.
     */
    @OnClick({R.id.iv_hobbies_setting, R.id.iv_card_list, R.id.iv_card_grid, R.id.tv_click_retry, R.id.tv_latest, R.id.tv_hottest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hobbies_setting:
                getPreferencesSetting();
                break;
            case R.id.iv_card_list:
                if (!isRecommendTab()) {
                    return;
                }
                // This local shadows the field. Because all cases share one switch scope, the grid
                // case below assigns this local rather than the field.
                RecommendFragment mCurrentFragment = (RecommendFragment) this.mCurrentFragment;
                // Tapping the list icon while already in list mode does nothing. Otherwise the
                // style is set, the list is rebuilt, and clickToggle reads isGrid back to update
                // both icons.
                if (!mCurrentFragment.isGrid()) {
                    return;
                }
                mCurrentFragment.setStyle(false);
                mCurrentFragment.toggleList(true);
                clickToggle();
                break;
            case R.id.iv_card_grid:
                if (!isRecommendTab()) {
                    return;
                }
                mCurrentFragment = (RecommendFragment) this.mCurrentFragment;
                // This is the mirror of the list case: nothing happens when the child is already
                // in grid mode.
                if (mCurrentFragment.isGrid()) {
                    return;
                }
                mCurrentFragment.setStyle(true);
                mCurrentFragment.toggleList(true);
                clickToggle();
                break;
            case R.id.tv_click_retry:
                if (!isRecommendTab()) {
                    return;
                }
                // Retry re-selects tab 0 and reapplies the default channel, but only while the
                // recommend tab is current.
                getChannelType();
                break;
            case R.id.tv_latest:
                switchHotNew(mTvLatest);
                break;
            case R.id.tv_hottest:
                switchHotNew(mTvHottest);
                break;
            default:
                break;
        }
    }

    /**
     * Stops playback, then colours the tapped label green and the other one gray and records the
     * matching type. Example: tapping latest sets "new" and passes it to the video child if that
     * child is current.
     */
    private void switchHotNew(View view) {
        MediaPlayerProxy.getInstance().stop();
        if (view == mTvLatest) {
            mTvLatest.setTextColor(getResource().getColor(R.color.main_page_tab_green));
            mTvHottest.setTextColor(getResource().getColor(R.color.gray));
            mCurrentType = LATEST_SHORT_VIDEO;
        } else if (view == mTvHottest) {
            mTvLatest.setTextColor(getResource().getColor(R.color.gray));
            mTvHottest.setTextColor(getResource().getColor(R.color.main_page_tab_green));
            mCurrentType = HOTTEST_SHORT_VIDEO;
        }
        reLoadData();
    }

    private void reLoadData() {
        // When another child is current, the type is only stored and is not delivered until the
        // next tap while the video tab is shown.
        if (!TextUtils.isEmpty(mCurrentType) && mCurrentFragment != null && mCurrentFragment instanceof EchoShortVideoListFragment) {
            ((EchoShortVideoListFragment) mCurrentFragment).setCurrentType(mCurrentType);
        }
    }

    /**
     * Derives both icons from the child's isGrid, so the header follows the child's actual state
     * rather than which icon was tapped.
     */
    private void clickToggle() {
        if (mCurrentFragment == null || !(mCurrentFragment instanceof RecommendFragment)) {
            return;
        }
        RecommendFragment recommendFragment = (RecommendFragment) mCurrentFragment;
        if (recommendFragment.isGrid()) {
            mIvCardGrid.setImageResource(R.drawable.ic_card_grid_selected);
            mIvCardList.setImageResource(R.drawable.ic_card_list_normal);
        } else {
            mIvCardGrid.setImageResource(R.drawable.ic_card_grid_normal);
            mIvCardList.setImageResource(R.drawable.ic_card_list_selected);
        }
    }

    private boolean isRecommendTab() {
        if (mCurrentFragment instanceof RecommendFragment) {
            return true;
        }
        return false;
    }


    /**
     * The server's preference labels are unwrapped, loaded behind a progress bar, and shown in a
     * dialog unless the fragment has been destroyed in the meantime. Errors are swallowed, so a
     * failed request only closes the progress bar.
     */
    private void getPreferencesSetting() {
        RetrofitApi.create2(ApiSound.class).getPreferenceSetting()
                .map(RespPreferenceSetting::getResult)
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(mLabelLists -> {
                    if (isDestroy()) {
                        return;
                    }
                    showPreferenceDialog(mLabelLists);
                }, e -> {
                });
    }

    private PreferencesDialog mPreferencesDialog;

    private void showPreferenceDialog(List<MLabelList> mLabelLists) {
        // A null or empty label list creates no dialog, and any earlier dialog reference is kept.
        if (CollectionUtils.isNotEmpty(mLabelLists)) {
            mPreferencesDialog = PreferencesDialog.create(getActivity(), mLabelLists);
            // The dialog's chosen value is posted back to the server through postPreferences.
            mPreferencesDialog.setCallback(s -> postPreferences(s));
        }

    }


    /**
     * After the server accepts the choice, the recommend child reloads, but only if it is still
     * the current child.
     */
    private void postPreferences(String createId) {
        RetrofitApi.create2(ApiSound.class).addPreferenceSetting(createId)
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(baseResponse -> {
                    if (isDestroy()) {
                        return;
                    }
                    if (mCurrentFragment instanceof RecommendFragment) {
                        ((RecommendFragment) mCurrentFragment).onRefresh();
                    }
                }, e -> {
                });
    }

    @Override
    public void showHideTitleBar(PtrEchoFrameLayout mPtrEchoFrameLayout, boolean isCurrentStatus) {
        // Animates only when the state flips. Repeated reports of the same state just log.
        if (mCurrentScrollStatus != isCurrentStatus) {
            mCurrentScrollStatus = isCurrentStatus;
            // Showing moves the header back to 0 and pushes the content down 48dp below it. Hiding
            // moves the header up by its full height and returns the content to 0. Both animations
            // start from the views' current translation, so an interrupted slide continues
            // smoothly.
            if (mCurrentScrollStatus) {
                mAnimatorTitle = ObjectAnimator.ofFloat(mRlPlayContainer, "translationY", mRlPlayContainer.getTranslationY(), 0);
                mAnimatorContent = ObjectAnimator.ofFloat(mPtrEchoFrameLayout, "translationY", mPtrEchoFrameLayout.getTranslationY(), ViewUtils.dp2Px(48));
            } else {
                mAnimatorTitle = ObjectAnimator.ofFloat(mRlPlayContainer, "translationY", mRlPlayContainer.getTranslationY(), -mRlPlayContainer.getHeight());
                mAnimatorContent = ObjectAnimator.ofFloat(mPtrEchoFrameLayout, "translationY", mPtrEchoFrameLayout.getTranslationY(), 0);
            }
            mAnimatorTitle.start();
            mAnimatorContent.start();
        } else {
            Logs.e("showHideTitleBar: ", "mCurrentScrollStatus==isCurrentStatus   上拉隐藏");
        }
    }

    @Override
    public String getSubTab() {
        // Before the view exists, the recommend sub-tab is reported. A position outside 0 to 2,
        // such as -1 when nothing is selected, yields an empty string.
        if (null == mTabLayout) {
            return "v6_recommend";
        }
        switch (mTabLayout.getSelectedTabPosition()) {
            case 0:
                return "v6_recommend";
            case 1:
                return "v6_recommend_mv";
            case 2:
                return "v6_recommend_bell";
            default:
                return "";
        }
    }

    @Override
    public void scrollTop() {
        // Only children that implement ScrollableFragment are scrolled, and any other child
        // ignores the request.
        if (mCurrentFragment instanceof ScrollableFragment) {
            ((ScrollableFragment) mCurrentFragment).scrollTop();
        }
    }
}
