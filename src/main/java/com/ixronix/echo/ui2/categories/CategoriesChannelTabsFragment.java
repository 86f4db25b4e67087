/*
 * Builds a category screen of tabs over a ViewPager, with one EchoCategoryAllFragment page per
 * MChannelTab. The "extra_tag" argument sets the title, tab mode and toolbar flags. onCreate reads
 * that tag and an optional MAlbumType, and findViews collapses the strip and asks the presenter
 * for data. initTabLayoutData then builds the adapter, wires the tabs to the pager and loads the
 * first visible page. Page data is requested by calling getDataByTab on whichever cached page
 * fragment becomes current.
 */
package com.ixronix.echo.ui2.categories;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannelTab;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.search.v5_9_1.FragmentStatePagerAdapter2;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.click.ClickThrottleListener;

import java.lang.ref.WeakReference;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CategoriesChannelTabsPresenter.class)
public class CategoriesChannelTabsFragment extends BaseFragment<CategoriesChannelTabsPresenter> {
    @BindView(R.id.category_channel_tab)
    TabLayout mTabLayout;
    @BindView(R.id.category_channel_vp)
    ViewPager mViewPager;

    private ChannelTabsPagerAdapter mTabAdapter;
    /**
     * Page whose data was last requested, taken from the adapter's cache. It is null when that
     * page has not been created yet.
     */
    private EchoCategoryAllFragment mCurrentFragment;
    /**
     * Screen kind from "extra_tag", such as all_channel, all_album or fans_group. It chooses the
     * title, tab mode, toolbar flags and album filter reset.
     */
    private String mCurrentType;
    /**
     * Set only when EXTRA_DATA is an MAlbumType. It moves the start page to index 1, gives that
     * page the album type and raises the off-screen limit.
     */
    private MAlbumType mAlbumType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set. EXTRA_DATA can hold another type, such as MFamousType for
        // fans_group, so it is type-checked before the cast.
        mCurrentType = (String) getArguments().get("extra_tag");
        if (getArguments().getSerializable("EXTRA_DATA") instanceof MAlbumType) {
            mAlbumType = (MAlbumType) getArguments().getSerializable("EXTRA_DATA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    protected int getToolbarFlags() {
        // Returns 7 unless the overseas app shows all_channel. For example, all_channel in the
        // domestic app gives 7, while all_channel overseas uses the base flags.
        if (!(LanguageManager.isOverseasApp() && "all_channel".equals(mCurrentType))) {
            return 7;
        }
        return super.getToolbarFlags();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The strip is collapsed before data is requested, so it stays hidden until setUpTab knows
        // the tab count.
        initTabLayout();
        getPresenter().initData();
    }

    private boolean isScrollMode() {
        // For example, all_album gives scrollable tabs, while all_musician, all_mv and an empty or
        // null tag give fixed tabs.
        return !TextUtils.isEmpty(mCurrentType) && (mCurrentType.equals("all_channel")
                || mCurrentType.equals("famous_details")
                || mCurrentType.equals("all_album")
                || mCurrentType.equals("fans_group"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The last entry of the activity list is read as a WeakReference, so the list must not be
        // empty. If that activity is the login screen and the user is still logged out, the pager
        // goes back to page 0.
        java.util.List activities = APPConfig.getActivityList();
        WeakReference weakReference = (WeakReference) activities.get(activities.size() - 1);
        if (weakReference.get() instanceof EchoLoginActivity
                && !AccountManager.isLoggedIn()) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Needs mViewPager and mTabLayout bound. Each call replaces the adapter and adds one more page
     * listener.
     */
    public void initTabLayoutData(final List<MChannelTab> tabs) {
        mTabAdapter = new ChannelTabsPagerAdapter(getChildFragmentManager(), tabs);
        if (mAlbumType != null) {
            mTabAdapter.setAlbumType(mAlbumType);
        }
        if ("all_album".equals(mCurrentType)) {
            // Clears AlbumFilterDataManager's selection each time the all_album tabs are rebuilt.
            AlbumFilterDataManager.clearSelection();
        }
        mViewPager.setAdapter(mTabAdapter);
        if (mAlbumType != null) {
            // ViewPager keeps this many pages alive on each side of the current one, so album
            // screens keep more fragments available to getCachedFragment.
            mViewPager.setOffscreenPageLimit(4);
        } else {
            mViewPager.setOffscreenPageLimit(2);
        }
        setUpTab(tabs);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // An open popup is dismissed through the event bus before the newly selected page
                // loads.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DISMISS_POPWINDOW);
                // Null for a page that has not been instantiated, in which case nothing loads
                // here.
                mCurrentFragment = (EchoCategoryAllFragment) mTabAdapter.getCachedFragment(position);
                if (mCurrentFragment != null) {
                    mCurrentFragment.getDataByTab(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 此操作让 第一个tab的fragment 显示出来
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms later so the adapter has created the pages. The explicit load below
                // is needed because setCurrentItem on the page already shown fires no
                // onPageSelected.
                if (mAlbumType != null) {//这个是专辑的类型选择的
                    // Index 1 matches getItem, which gives the album type only to position 1.
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(0);
                }

                mCurrentFragment = (EchoCategoryAllFragment) mTabAdapter.getCachedFragment(mViewPager.getCurrentItem());
                if (mCurrentFragment != null) {
                    mCurrentFragment.getDataByTab(false);
                }
            }
        },50);


    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (mToolbar == null) return;

        setToolbarSearch();
        setTopbarView();


    }

    private void setToolbarSearch() {
        mToolbar.addIconMenuItem(R.drawable.ic_search_black, true, new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                SearchActivity.open(CategoriesChannelTabsFragment.this, "all");
            }
        });
    }

    private void setTopbarView() {
        TextView textView = mToolbar.getTitleView();
        // Unlisted tags leave the title unchanged. fans_group instead calls setTitle with the
        // MFamousType title, and only when EXTRA_DATA has that type.
        if (!TextUtils.isEmpty(mCurrentType)) {
            switch (mCurrentType) {
                case "all_musician":
                    textView.setText(R.string.musican);
                    break;
                case "all_album":
                    textView.setText(R.string.album_label);
                    break;
                case "all_channel":
                    textView.setText(R.string.search_tab_channel);
                    break;
                case "famous_details":
                    textView.setText(R.string.famous_title);
                    break;
                case "fans_group":
                    if (getArguments().getSerializable("EXTRA_DATA") instanceof MFamousType) {
                        setTitle(((MFamousType) getArguments().getSerializable("EXTRA_DATA")).getFamous_type_title());
                    }
                    break;
                case "all_mv":
                    textView.setText(R.string.echo_mv);
                    break;
            }
        }
    }

    private void initTabLayout() {
        mTabLayout.setBackgroundColor(getResource().getColor(R.color.list_comment_nor_color));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTabLayout.getLayoutParams();
        // Zero height hides the strip. setUpTab restores 48 dp only when there is more than one
        // tab, so a one-tab screen shows just the page.
        layoutParams.height = 0;
        layoutParams.leftMargin = ViewUtils.dp2Px(5f);
        layoutParams.rightMargin = ViewUtils.dp2Px(5f);
        mTabLayout.setLayoutParams(layoutParams);
    }

    private void setUpTab(List<MChannelTab> tabs) {
        if (CollectionUtils.size(tabs) > 1) {
            mTabLayout.getLayoutParams().height = ViewUtils.dp2Px(48f);
        }
        // Makes one tab per adapter page. Since the adapter holds this same list, getTabAt finds a
        // tab for every index in the loop below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabAdapter.notifyDataSetChanged();

        if (isScrollMode()) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        int height = ViewUtils.dp2Px(28f);
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            CategoryTabView tv = new CategoryTabView(getContext());
            // MTab entries show getTabName, and other tabs show getName, which getPageTitle also
            // returns.
            if (tabs.get(i) instanceof MChannelTab.MTab) {
                tv.setTitle(((MChannelTab.MTab) tabs.get(i)).getTabName());
            } else {
                tv.setTitle(tabs.get(i).getName());
            }
            tab.setCustomView(tv);
            // Width and height are set after setCustomView, because the new view has no layout
            // params until the tab adds it.
            tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv.getLayoutParams().height = height;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.category_all_channel_tab_viewpager_layout;
    }

    /**
     * Supplies one EchoCategoryAllFragment per entry of the tab list it was given. Only position 1
     * receives the album type when one is set.
     */
    private static class ChannelTabsPagerAdapter extends FragmentStatePagerAdapter2 {

        private List<MChannelTab> tabs;
        private MAlbumType albumType;

        public ChannelTabsPagerAdapter(FragmentManager fm, List<MChannelTab> channelTabs) {
            super(fm);
            tabs = channelTabs;
        }

        public void setAlbumType(MAlbumType albumType) {
            this.albumType = albumType;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each instantiated EchoCategoryAllFragment is given the tab for its position here,
            // whichever fragment the base adapter returned.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof EchoCategoryAllFragment) {
                ((EchoCategoryAllFragment) obj).setCurrentTab(tabs.get(position));
            }
            return obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null or empty name becomes an empty title.
            if (TextUtils.isEmpty(tabs.get(position).getName())) {
                return "";
            } else {
                return tabs.get(position).getName();
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (albumType != null && 1 == position) {
                return EchoCategoryAllFragment.newInstance(tabs.get(position), albumType);
            } else {
                return EchoCategoryAllFragment.newInstance(tabs.get(position));
            }
        }

        @Override
        public int getCount() {
            // The list is held by reference, so the page count follows whatever list
            // initTabLayoutData passed in.
            return tabs.size();
        }
    }
}
