/*
 * 音频和MV录制的双页界面：ViewPager 第 0 页是音频录制 Fragment，其他页是 MV 录制 Fragment，页面由子 FragmentManager 管理，TabLayout
 * 的每个标签使用自定义的 UgcTabItemView。findViews 设置顶栏（只显示取消按钮和标题），然后建立 adapter
 * 和标签。切换页面时改变两个标签标题的颜色，并切换提示区的显示：在音频页按当前用户的首用标记决定，在 MV 页始终隐藏。onResume 在音频页上重新检查这个标记。
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.search.v5_9_1.FragmentStatePagerAdapter2;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 音频和MV录制主界面
 */
public class EchoUgcTabsFragment extends BaseFragment {

    /**
     * 这些视图字段由 ViewBinder 赋值，包内可见，解绑时会被置空。
     */
    @BindView(R.id.ugc_record_tab)
    TabLayout mUgcRecordTab;
    @BindView(R.id.ugc_record_vp)
    ViewPager mUgcRecordVp;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.tv_count_down_title)
    TextView mTvCountDownTitle;
    @BindView(R.id.rl_top_bar)
    RelativeLayout mRlTopBar;
    @BindView(R.id.rl_notify_container)
    RelativeLayout mRlNotifyContainer;

    /**
     * 图标和标题按下标配对，第 i 个标签使用 mTabIcons[i] 和 mTabStrings[i]，所以两个数组的长度要与两个页面一致。
     */
    private Integer[] mTabIcons = {
            R.drawable.ugc_tab_mode_record,
            R.drawable.ugc_tab_mode_mv,
    };

    private Integer[] mTabStrings = {
            R.string.record_mode,
            R.string.mode_mv
    };

    /**
     * 在 findViews 中用 Arrays.asList 包装 mTabIcons 得到，是基于数组的定长列表。
     */
    private List<Integer> mListIcons;

    /**
     * 同时作为 adapter 的标题列表，所以它的长度决定页数和标签数。
     */
    private List<Integer> mListStrings;

    private TabPagerAdapter mTabAdapter;


    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_ugc_tabs_layout;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mListIcons = Arrays.asList(mTabIcons);
        mListStrings = Arrays.asList(mTabStrings);
        // 顶栏：隐藏右侧按钮，左侧按钮显示为取消。
        mRlTopBar.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);
        mTopTitle.setText(R.string.tab_tune_manage_freedom_compose);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.cancel);
        initTabLayout();
    }

    private void initTabLayout() {
        // 用子 FragmentManager，使两个页面 Fragment 归属于本 Fragment，而不是宿主 Activity。
        mTabAdapter = new TabPagerAdapter(getChildFragmentManager(), mListStrings);
        mUgcRecordVp.setAdapter(mTabAdapter);
        // 只有两页，限制为 2 时切换页面后两个页面 Fragment 都会保留。
        mUgcRecordVp.setOffscreenPageLimit(2);
        // 必须在 setAdapter 之后调用，因为标签是根据 adapter 的页数和标题创建的。
        setUpTab();
        mUgcRecordVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // 只有第 0 页算音频页，其他任何位置都按 MV 页处理。
                if (0 == position) {
                    //音频录制Fragment
                    isFirstRecord();
                    // 这里的强制转换依赖 setUpTab 已给第 0、1 个标签设置了 UgcTabItemView，否则会抛出转换异常或空指针。
                    UgcTabItemView tabAudioView = (UgcTabItemView) mUgcRecordTab.getTabAt(0).getCustomView();
                    UgcTabItemView tabMvView = (UgcTabItemView) mUgcRecordTab.getTabAt(1).getCustomView();
                    // 音频页选中时，音频标题为黑色、MV 标题为浅灰；MV 页选中时，音频标题为浅灰、MV 标题为白色。
                    tabAudioView.getTitle().setTextColor(getResource().getColor(R.color.black));
                    tabMvView.getTitle().setTextColor(getResource().getColor(R.color.text_color_light_gray));


                } else {
                    //MV录制Fragment
                    mRlNotifyContainer.setVisibility(View.GONE);
                    UgcTabItemView tabAudioView = (UgcTabItemView) mUgcRecordTab.getTabAt(0).getCustomView();
                    UgcTabItemView tabMvView = (UgcTabItemView) mUgcRecordTab.getTabAt(1).getCustomView();
                    tabAudioView.getTitle().setTextColor(getResource().getColor(R.color.text_color_light_gray));
                    tabMvView.getTitle().setTextColor(getResource().getColor(R.color.white));

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on resume of the audio page so the first-record notice hides once it has stored
        // the current user's first-use flag.
        if (mUgcRecordVp.getCurrentItem() == 0) {
            isFirstRecord();
        }
    }

    /**
     * 名字像查询，实际不返回值，只按偏好项“用户前缀 + _is_first”设置提示区的显示状态；在选中第 0 页和回到音频页时调用。
     */
    private void isFirstRecord() {
        // The notice stays visible until the current user's first-use flag is stored as true.
        if (PrefsHelper.getDefault().getBoolean(EchoUtils.getUserKeyPrefix() + "_is_first")) {
            mRlNotifyContainer.setVisibility(View.GONE);
        } else {
            mRlNotifyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setUpTab() {
        // setupWithViewPager 会按 adapter 的标题重新生成标签，所以自定义视图要在它之后设置。
        mUgcRecordTab.setupWithViewPager(mUgcRecordVp);
        // 放在循环之前，因为数据变化会重建标签，先设置的自定义视图会被丢掉。
        mTabAdapter.notifyDataSetChanged();
        mUgcRecordTab.setTabMode(TabLayout.MODE_FIXED);
        // 以标题列表的长度为准，因此图标列表不能比它短。
        for (int i = 0; i < mListStrings.size(); i++) {
            TabLayout.Tab tab = mUgcRecordTab.getTabAt(i);
            UgcTabItemView tabView = new UgcTabItemView(getContext());
            tabView.setTitle(mListStrings.get(i));
            tabView.setIcon(mListIcons.get(i));
            tab.setCustomView(tabView);
            // 宽度随内容，高度是 28dp 换算成的像素。
            tabView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabView.getLayoutParams().height = ViewUtils.dp2Px(28.0F);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 通过上面的 ViewBinder 给字段赋值，并把 tv_left 的点击接到 onClick。
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_left)
    public void onClick() {
        // 取消会直接结束宿主 Activity，而不只是移除本 Fragment。
        getActivity().finish();
    }


    /**
     * 页数等于标题数；第 0 页是音频录制，其余页是 MV 录制。
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter2 {

        private List<Integer> titleIds;

        public TabPagerAdapter(FragmentManager fm, List<Integer> titleIds) {
            super(fm);
            this.titleIds = titleIds;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Integer 与 int 比较时会拆箱，所以这里比较的是资源 id 的值；等于 R.string.empty 时直接返回空串，不查找资源。
            if (titleIds.get(position) == R.string.empty) {
                return "";
            }
            // 通过 Application 取字符串，adapter 不需要持有 Context。
            return AppConfig.getApplication().getString(titleIds.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // 每次调用都新建实例，第 0 页以外的位置都返回 MV 录制 Fragment。
            if (position == 0) {
                return new EchoShowRecordFragment();
            } else {
                return RecordVideoFragment.newInstance(true);
            }


        }

        @Override
        public int getCount() {
            return titleIds.size();
        }

    }
}
