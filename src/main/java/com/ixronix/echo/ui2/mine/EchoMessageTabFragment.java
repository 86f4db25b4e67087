package com.ixronix.echo.ui2.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.ui.BaseTabFragment;
import com.garvobex.widget.MViewPager;

/**
 * Message center of the Me tab: the notice lists (echo, friends, system) under tabs. The opening
 * intent's "EXTRA_STRING" picks what to show: SYSTEM_MESSAGE opens the system tab, a notice id
 * opens the first tab scrolled to that notice.
 */
public class EchoMessageTabFragment extends BaseTabFragment {

    public static final String SYSTEM_MESSAGE = "system_message";
    /**
     * The customer-service entry the list puts first; there is no notice to scroll to.
     */
    public static final String FEED_BACK_MESSAGE = "feed_back_message";

    /**
     * Server tab of each page: 2 echo notices, 3 friend notices, 4 system messages.
     */
    private static final int[] SERVER_TABS = {2, 3, 4};
    private static final int[] PAGE_TITLES = {
            R.string.profile_entry_echo,
            R.string.profile_entry_friend,
            R.string.profile_entry_system_msg,
    };
    /**
     * The overseas build has no friend notices.
     */
    private static final int[] SERVER_TABS_ABROAD = {2, 4};
    private static final int[] PAGE_TITLES_ABROAD = {
            R.string.profile_entry_echo,
            R.string.profile_entry_system_msg,
    };

    private int[] mPageTitles;

    public static EchoMessageTabFragment newInstance() {
        return new EchoMessageTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean abroad = LanguageManager.isOverseasApp();
        int[] tabs = abroad ? SERVER_TABS_ABROAD : SERVER_TABS;
        mPageTitles = abroad ? PAGE_TITLES_ABROAD : PAGE_TITLES;
        LibFragment[] pages = new LibFragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            EchoNewMessageFragment page = new EchoNewMessageFragment();
            page.setTab(tabs[i]);
            pages[i] = page;
        }
        setmSubFragments(pages);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.notification_tab_fragment;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mViewPager = (MViewPager) findViewById(R.id.channel_pager);
    }

    @Override
    protected int[] getPageTitles() {
        return mPageTitles;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.notice_title);
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        String message = getArguments() == null ? null : getArguments().getString("EXTRA_STRING");
        LibFragment[] pages = getmSubFragments();
        int page = 0;
        if (SYSTEM_MESSAGE.equals(message)) {
            page = pages.length - 1;
        } else if (!TextUtils.isEmpty(message)) {
            ((EchoNewMessageFragment) pages[0]).setCurrentMessage(message);
        }
        mViewPager.setCurrentItem(page);
        onPageSelected(page);
    }
}
