package com.ixronix.echo.ui2.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lantavel.utils.KeyboardUtils;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.ui.BaseTabFragment;
import com.ixronix.echo.ui.index.EchoMessageFragment;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.widget.badgeview.BadgeItemView;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.MViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 通知聚合页
 */
public class EchoNotificationFragment extends BaseTabFragment {

    /**
     * The array is stored before any view is built, because createView, change2Abroad, initView
     * and initListener all read it.
     */
    public static EchoNotificationFragment newInstance(BaseFragment[] subFragments) {
        EchoNotificationFragment fragment = new EchoNotificationFragment();
        fragment.setmSubFragments(subFragments);
        return fragment;
    }

    /**
     * This is static, so once change2Abroad sets it to 2, every later instance in the process also
     * sees 2.
     */
    private static int TABSCOUNT = 3;   //tab个数
    private int[] pageTitles = new int[]{
            R.string.profile_entry_echo,
            R.string.profile_entry_friend,
            R.string.profile_entry_system_msg,
    };
    private View indicator_bar;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabTitle = bundle.getStringArray("tab_title");
            mDrawableTopIds = bundle.getIntArray("TITLE_ICON");
            mBackgroundId = bundle.getInt("BACKGROUND_ID");
        }
        mContentView = (ViewGroup) inflate(R.layout.notification_tab_fragment, null);
        change2Abroad();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The pager and indicator are looked up in the activity, not in this fragment's content
        // view.
        this.mViewPager = (MViewPager) getActivity().findViewById(R.id.channel_pager);
        indicator_bar = getActivity().findViewById(R.id.indicator_bar);
        width = KeyboardUtils.getScreenWidth(getActivity());
        ViewGroup.LayoutParams mLayoutParams = indicator_bar.getLayoutParams();
        // Each indicator spans one tab. For example, a 1080 px screen with 3 tabs gives 360 px.
        mLayoutParams.width = width / TABSCOUNT;
        indicator_bar.setLayoutParams(mLayoutParams);
    }

    private int width;
    private int currentPage = 0;


    @Override
    protected int[] getPageTitles() {
        return pageTitles;
    }

    /**
     * Expects the 3-tab page numbering (0, 1, 2), or 3 for the single-list mode with no tabs. Set
     * it before initTabs runs.
     */
    public void setCurrent_pos(int current_pos) {
        this.currentPage = current_pos;
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        if (null != this.mViewPager) {
            this.mViewPager.setOffscreenPageLimit(0);
        }

        // In mode 3 the tabs and indicator are hidden, and slot 0 of the cached counts is cleared
        // and posted. The method returns before badge layout.
        if (currentPage == 3) {
            mTabs.setVisibility(View.GONE);
            indicator_bar.setVisibility(View.GONE);
            MNewNum item = NewNumManager.getInstance().getCachedNewNum();
            if (item != null && item.getTabs_new_num() != null) {
                ArrayList<Integer> temp = item.getTabs_new_num();
                temp.set(0, 0);
                EventBus.getDefault().post(item);
            }

            EchoMessageFragment fragment0 = (EchoMessageFragment) getmSubFragments()[0];
            return;
        }

        if (currentPage != 3) {

            if (this.mViewPager != null) {
                // currentPage uses the 3-tab numbering, so it is converted to a tab position
                // first.
                mTabs.setCurrentItem(getPosition(currentPage));
                onPageSelected(getPosition(currentPage));
            }
        }

        for (int i = 0, l = mTabViews.length; i < l; i++) {

            final BadgeItemView tabView = mTabViews[i];

            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            badgeParams.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
            badgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tabView.badgeView.setLayoutParams(badgeParams);
        }

    }

    @Override
    protected int getTitleTextSize() {
        return 14;
    }

    @Override
    protected int getTabWidth() {
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int lineWidth = width / TABSCOUNT;
        RelativeLayout.LayoutParams mLayoutParams =
                (RelativeLayout.LayoutParams) indicator_bar.getLayoutParams();
        // Moves the bar with the swipe. With a 360 px tab, position 1 at offset 0.5 gives a 540 px
        // left margin.
        mLayoutParams.setMargins(position * lineWidth + (int) (positionOffset * lineWidth), 0, 0, 0);
        indicator_bar.setLayoutParams(mLayoutParams);
    }

    @Override
    public void initView() {
        super.initView();

        // With no sub fragments there is nothing to show, so the page closes.
        if (null == getmSubFragments()) {
            finish();
            return;
        }
        findViewById(R.id.top_line).setVisibility(View.GONE);
        setTitle(R.string.notice_title);
        if (getmSubFragments().length == 1) {
            setTitle(R.string.echo_message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showOrHideRedPoint();
    }

    private void showOrHideRedPoint() {

        if (null == mTabViews) return;
        try {
            MNewNum item = NewNumManager.getInstance().getCachedNewNum();

            ArrayList<Integer> temps = null;

            if (item != null && item.getTabs_new_num() != null) {
                temps = item.getTabs_new_num();
            }

            if (temps == null) {
                return;
            }

            // Count slot i+1 belongs to page i. The current page always shows 0.
            int N = Math.min(mTabViews.length, 3);

            // In mode 3 no badge is updated.
            for (int i = 0; i < N && currentPage != 3; ++i) {
                if (N == 3) {
                    int num = temps.get(i + 1);
                    if (currentPage == i) {
                        num = 0;
                    }

                    mTabViews[i].setNum(num);

                }
            }

            // With two tabs, tab 0 is page 0 and tab 1 is page 2, so their counts are slots 1 and
            // 3.
            if (N == 2) {//因为国际化只显示两个 需要判断
                if (currentPage == 0) {
                    mTabViews[0].setNum(0);
                    mTabViews[1].setNum(temps.get(3));
                }

                if (currentPage == 2) {
                    mTabViews[0].setNum(temps.get(1));
                    mTabViews[1].setNum(0);
                }
            }

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void initListener() {
        if (null == getmSubFragments()) {
            finish();
            return;
        }
    }

    @Override
    public void onEventMainThread(PlayResult obj) {
        super.onEventMainThread(obj);
    }

    @Override
    public void onPageSelected(int page) {
        mViewPager.setOnInterceptTouchEventFlag(false);
        // The tab position is mapped back to the 3-tab page before its count is cleared.
        setZero(getPage(page));
    }

    /**
     * Builds a new count list with slot current_pos+1 set to 0. notification is set to the sum of
     * the other slots from 1 up. For example, [5,2,3,4] with page 1 gives [5,2,0,4] and
     * notification 6.
     */
    void setZero(int current_pos) {
        MNewNum item = NewNumManager.getInstance().getCachedNewNum();

        if (null == item) return;

        if (item.getTabs_new_num() == null) {
            return;
        }

        Logs.i("XXX", "修改前:" + item.getTabs_new_num().toString());

        ArrayList<Integer> oldNum = item.getTabs_new_num();

        ArrayList<Integer> temp = new ArrayList<Integer>();

        item.notification = 0;

        for (int i = 0, l = oldNum.size(); i < l; i++) {
            if (current_pos + 1 == i) {//这里是把消息tab的页面数字拿出来了, int array中存的是这个tab或下面的消息小红点
                temp.add(0);
            } else {
                //通知中心main_notification = 所有小红点的和
                temp.add(oldNum.get(i));
                if (i > 0)
                    item.notification += oldNum.get(i);
            }
        }

        item.setTabs_new_num(temp);

        Logs.i("xxx", "修改后num:" + item.getTabs_new_num() + "-" + item.getNotification() + "总" +
                item.notification);
        Logs.i("xxx", "修改后temp:" + temp.toString());

        // The badges are redrawn from the updated cache before others are told to refresh.
        showOrHideRedPoint();

        EventBus.getDefault().post(new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.REFRESH_MINE_RED_NUM));
    }

    @Override
    public void refreshDate() {
        if (null == mSubFragments) {
            return;
        }
        for (LibFragment fragment : mSubFragments) {
            // Null entries and fragments of other types are skipped.
            if (null == fragment || !(fragment instanceof BaseFragment))
                continue;
            ((BaseFragment) fragment).refreshDate();
        }
    }

    @Override
    public void change2Abroad() {
        super.change2Abroad();
        // The overseas build drops the middle page. This needs at least 3 sub fragments, with
        // entries 0 and 2 being EchoMessageFragment.
        if (LanguageManager.isOverseasApp()) {
            pageTitles = new int[]{
                    R.string.profile_entry_echo,
                    R.string.profile_entry_system_msg,
            };
            mSubFragments = new EchoMessageFragment[]{
                    (EchoMessageFragment) mSubFragments[0],
                    (EchoMessageFragment) mSubFragments[2],
            };
            TABSCOUNT = 2;
        }
    }

    /**
     * Converts a 3-tab page to a tab position. With 2 tabs, page 2 becomes 1, and any other value
     * passes through.
     */
    private int getPosition(int page) {
        if (TABSCOUNT == 2) {
            if (page == 0) {
                return 0;
            } else if (page == 2) {
                return 1;
            }
        }
        return page;
    }

    /**
     * The inverse of getPosition. With 2 tabs, position 1 becomes page 2.
     */
    private int getPage(int position) {
        if (TABSCOUNT == 2) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 2;
            }
        }
        return position;
    }
}
