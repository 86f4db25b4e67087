/*
 * Runs a three-tab screen whose tabs swap fragments in and out of one container: upload, a middle
 * recording tab, and cover songs. onCreate may wire a star-singer icon that jumps to the cover
 * tab. It then removes fragments restored into the container and builds the tabs. tabSelected sets
 * the tab's green dot, the container's bottom margin, the mask and the icon visibility, then calls
 * addFragment. addFragment hides every added fragment and adds or shows the one for that position.
 * The middle tab shows one of two fragments, chosen by mCurrentMidShouldShow, which
 * openRecordVideo and openUgc switch.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui2.ugc.audio.EchoShowRecordFragment;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcTabsFragment;
import com.ixronix.echo.ui2.ugc.localupload.UgcUploadFirstFragment;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoFragment;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

public class TuneManagementActivity extends BaseActivity<BasePresenter>
                                    implements EchoShowRecordFragment.RecordVideoListener ,RecordVideoFragment.UgcOpener{
    @BindView(R.id.tabs_tune)
    TabLayout mTabs;
    @BindView(R.id.tabs_mask_iv)
    ImageView mTabsMaskIv;
    @BindView(R.id.tune_container)
    FrameLayout mTuneContainer;
    /**
     * 草根明星入口
     */
    @BindView(R.id.tabs_flag_star_singer)
    ImageView mTabsFlagStarSinger;
    /*****************fragments***********************/
    private UgcUploadFirstFragment mUgcUploadFirstFragment = new UgcUploadFirstFragment();
    private RecordVideoFragment mRecordVideoFragment = RecordVideoFragment.newInstance(true);
    private EchoShowRecordFragment mShowRecordFragment = new EchoShowRecordFragment();
    private CoverSongHScrollFragment mCoverSongHScrollFragment =CoverSongHScrollFragment.newInstance();
    /***************fragments end*******************/
    private final int [] titles= new int[]{
            R.string.tab_tune_manage_upload_rhythm,
            R.string.tab_tune_manage_freedom_compose,
            R.string.tab_tune_manage_cover_song
    };
    /**
     * Tab indexes, in the same order as titles and mTabItems.
     */
    private static final int POSITION_UPLOAD = 0;
    private static final int POSITION_RECORD = 1;
    private static final int POSITION_COVER = 2;

    /**
     * Not a tab index. It is only a value of mCurrentMidShouldShow that makes the middle tab show
     * mUgcTabsFragment instead of mRecordVideoFragment.
     */
    private static final int POSITION_UGC_RECORD=3;
    private EchoUgcTabsFragment mUgcTabsFragment = new EchoUgcTabsFragment();
    /**
     * Starts at the UGC value, so the middle tab first shows mUgcTabsFragment until
     * openRecordVideo is called.
     */
    private int mCurrentMidShouldShow =POSITION_UGC_RECORD;

    /**
     * Filled by setBottomTabs and indexed by tab position. It is null until then, so
     * showOrHideGreenDot must not run earlier.
     */
    private TuneTabItem[] mTabItems;

    /**
     * Clears the UGC file cache each time an instance is created, before onCreate runs.
     */
    public TuneManagementActivity() {
        UgcFileCacheUtils.clean();
    }

    @Override
    public boolean openSuperMode() {
        return super.openSuperMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // The icon is loaded and made clickable only when the star flag is on and the icon source
        // is non-empty. Otherwise it gets no click listener, but tabSelected still toggles its
        // visibility.
        if(MSystem.openStarFlag()&& StringUtils.isNotEmpty(MSystem.getSystemSetting().getStar_singer_icon_src())){
            ImageLoadUtils.loadImage(MSystem.getSystemSetting().getStar_singer_icon_src(), mTabsFlagStarSinger);
            mTabsFlagStarSinger.setOnClickListener(v -> {
                // Selecting index 2 goes through the tab listener into tabSelected, which hides
                // this icon while the cover tab is shown.
                mTabs.getTabAt(POSITION_COVER).select();
            });
        }
        // Fragments restored into tune_container are not the ones held in the fields, so drop them.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        // Runs only when the activity is recreated. The null check guards a missing fragment list.
        // Fragments in other containers are kept.
        if (savedInstanceState != null && restored != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : restored) {
                if (fragment != null && fragment.getId() == R.id.tune_container) {
                    transaction.remove(fragment);
                }
            }
            // Committed before init, so the removal is queued ahead of the add transaction that
            // addFragment commits.
            transaction.commit();
        }
        init();
    }

    private void init() {
        setBottomTabs();
    }

    private void setBottomTabs() {
        // The size 3 matches the titles array and the three POSITION_ tab indexes.
        mTabItems = new TuneTabItem[3];
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            TuneTabItem item = new TuneTabItem(getActivity());
            item.titleView.setText(titles[i]);
            mTabItems[i] = item;
            tab.setCustomView(item.rootView);
            mTabs.addTab(tab);
            // The listener is registered only after the loop, so select() here does not reach
            // tabSelected and it is called directly. currentPos is still 0, so configAnimations
            // takes the slide-right pair, because 1 > 0.
            if(i==POSITION_RECORD){
                tab.select();
                tabSelected(tab);
            }
        }
        mTabs.addOnTabSelectedListener(mTabSelectedListener);
    }

    private void tabUnSelected(TabLayout.Tab tab) {
        showOrHideGreenDot(tab.getPosition(), false);
    }

    /**
     * Example: for the cover tab (2), the container gets a bottom margin of bar_height_min pixels,
     * the mask is shown and the star icon is hidden. For tabs 0 and 1, the margin is 0, the mask
     * is gone and the icon is visible.
     */
    private void tabSelected(TabLayout.Tab tab) {
        showOrHideGreenDot(tab.getPosition(), true);

        //遮罩
        int margin= 0;
        if (tab.getPosition() == POSITION_COVER) {
            margin = getResource().getDimensionPixelSize(R.dimen.bar_height_min);
        }
        ((ViewGroup.MarginLayoutParams) mTuneContainer.getLayoutParams()).setMargins(0,0,0,margin);
        mTabsMaskIv.setVisibility(tab.getPosition() == POSITION_COVER ? View.VISIBLE : View.GONE);
        /**
         * 草根明星入口
         */
        mTabsFlagStarSinger.setVisibility(tab.getPosition() == POSITION_COVER? View.GONE :View.VISIBLE);

        /* fragment 管理 */
        addFragment(tab.getPosition());
    }

    /**
     * position must be 0 to 2, within mTabItems.
     */
    private void showOrHideGreenDot(int position, boolean show) {
        TuneTabItem item = mTabItems[position];
        item.dotView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds one custom tab view. It is inflated with a null parent, so no parent layout params are
     * applied at inflation.
     */
    static class TuneTabItem {

        TextView titleView;// 标题
        View dotView; // 绿色标记
        View rootView;

        public TuneTabItem(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_tune_tab,
                    null);
            titleView = (TextView) rootView.findViewById(R.id.tv_tab_title);
            dotView = rootView.findViewById(R.id.v_thumb_mark);
        }
    }
    /**
     * Reselecting the current tab does nothing, so re-tapping it neither re-adds nor re-shows a
     * fragment.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabSelected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tabUnSelected(tab);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Switches the middle tab to mRecordVideoFragment and shows it at once. It does not change
     * which tab is selected in mTabs.
     */
    @Override
    public void openRecordVideo() {
        mCurrentMidShouldShow=POSITION_RECORD;
        addFragment(POSITION_RECORD);
    }

    /**
     * Switches the middle tab back to mUgcTabsFragment and shows it at once. It does not change
     * which tab is selected in mTabs.
     */
    @Override
    public void openUgc() {
        mCurrentMidShouldShow=POSITION_UGC_RECORD;
        addFragment(POSITION_RECORD);
    }

    /**
     * Each fragment is added once and then only hidden or shown, so it keeps its state across tab
     * switches. Every added fragment is hidden first, so at most one is visible after the commit.
     */
    private void addFragment(int tabPosition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        configAnimations(tabPosition, transaction);
        if (mCoverSongHScrollFragment.isAdded()) {
            transaction.hide(mCoverSongHScrollFragment);
        }
        if (mUgcUploadFirstFragment.isAdded()) {
            transaction.hide(mUgcUploadFirstFragment);
        }

        if (mRecordVideoFragment.isAdded()) {
            transaction.hide(mRecordVideoFragment);
        }
        if(mShowRecordFragment.isAdded()) {
            transaction.hide(mShowRecordFragment);
        }
        if (mUgcTabsFragment.isAdded()) {
            transaction.hide(mUgcTabsFragment);
        }
        switch (tabPosition) {
            case POSITION_UPLOAD:
                ApiRequests.byType("1301");//tab 页的点击
                setTitle(titles[0]);
                if (!mUgcUploadFirstFragment.isAdded()) {
                    transaction.add(R.id.tune_container, mUgcUploadFirstFragment);
                } else {
                    transaction.show(mUgcUploadFirstFragment);
                }
                break;
            case POSITION_RECORD:
                // mCurrentMidShouldShow holds only one of the two values, so exactly one of these
                // branches runs. The UGC branch does not call setTitle and leaves the previous
                // title in place.
                if(mCurrentMidShouldShow==POSITION_RECORD){
                    ApiRequests.byType("1302");//tab 页的点击
                    setTitle(titles[1]);
                    if (!mRecordVideoFragment.isAdded()) {
                        transaction.add(R.id.tune_container, mRecordVideoFragment);
                    } else {
                        transaction.show(mRecordVideoFragment);
                    }
                }
                if(mCurrentMidShouldShow==POSITION_UGC_RECORD){
                    ApiRequests.byType("1302");//tab 页的点击
                    if (!mUgcTabsFragment.isAdded()) {
                        transaction.add(R.id.tune_container, mUgcTabsFragment);
                    } else {
                        transaction.show(mUgcTabsFragment);
                    }
                }
                break;
            case POSITION_COVER:
                    ApiRequests.byType("1303");//tab 页的点击
                    setTitle(titles[2]);
                    if (!mCoverSongHScrollFragment.isAdded()) {
                        transaction.add(R.id.tune_container, mCoverSongHScrollFragment);
                    } else {
                        transaction.show(mCoverSongHScrollFragment);
                    }
                break;
            // Any other position only hides the fragments.
            default:
                break;
        }

        // Allows committing after the state has been saved, for example when openUgc is called
        // late, without throwing. Such a change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The last position passed to configAnimations. It starts at 0.
     */
    private int currentPos;

    /**
     * Example: going from 0 to 2 slides the new fragment in from the right. Going from 2 to 1
     * slides it in from the left. Equal positions, such as calling openRecordVideo while on tab 1,
     * take the else pair.
     */
    private void configAnimations(int tabPosition, FragmentTransaction transaction) {
        if (tabPosition > currentPos) {
            transaction.setCustomAnimations(
                    R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } else {
            transaction.setCustomAnimations(
                    R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
        currentPos = tabPosition;
    }

    public TabLayout getTabs() {
        return mTabs;
    }

    public ImageView getTabsMaskIv() {
        return mTabsMaskIv;
    }

    @Override
    protected void setStartAnim() {
        // Enter animation slides up from the bottom with no exit animation for the previous
        // screen.
        overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected void setFinishAnim() {
        // Exit animation slides down to the bottom.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to four of the fragments after super.onDestroy.
        mUgcUploadFirstFragment = null;
        mRecordVideoFragment = null;
        mCoverSongHScrollFragment = null;
        mShowRecordFragment = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_tune_management;
    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }
}
