/*
 * Hosts two pages, the upload list and the my-echo list, each an EchoMyEchoListFragment in a
 * ViewPager, switched by a TabLayout placed in the toolbar. open puts the starting tab index into
 * the intent as EXTRA_INT, and setupToolbar selects that tab once the pager is connected. finish
 * can first start a stored intent given under KEY_BACK_TO_ACTIVITY. An upload icon is added to the
 * toolbar only when both a language check and a system setting allow it.
 */
package com.ixronix.echo.ui2.record.echolist;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.record.AddEchoActivity;

/**
 * 我的Echo列表、上传列表
 */
public class EchoMyEchoListActivity extends EchoBaseActivity {

    // 返回时要回到的页面，如果为空则关闭当前activity，否则跳转到指定activity
    public static final String KEY_BACK_TO_ACTIVITY = "KEY_BACK_TO_ACTIVITY";

    @Override
    public Integer[] layoutRes() {
        return new Integer[]{R.layout.echo_my_echo_list_activity};
    }

    /**
     * Without the extra this finishes as usual. With one, it starts that intent and then
     * finishes.
     */
    @Override
    public void finish() {
        // The extra has to be an Intent parcelable; when it is absent, getParcelableExtra returns
        // null and the activity just finishes.
        Intent backToActivity = getIntent().getParcelableExtra(KEY_BACK_TO_ACTIVITY);
        if (backToActivity == null) {
            super.finish();
        } else {
            // The target activity is started before this one finishes, so the user goes back to it
            // instead of the previous screen.
            startActivity(backToActivity);
            super.finish();
        }
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The tab strip is created in code, added to the toolbar, then given centred 200dp-wide
        // RelativeLayout parameters.
        TabLayout tabLayout = new TabLayout(this);

        mToolbar.addView(tabLayout);
        // The upload icon needs two conditions: the app is not the overseas build, and
        // echoapp_cover_open equals 1.
        boolean showIcon = !LanguageManager.isOverseasApp()
            && MSystem.getSystemSetting().echoapp_cover_open == 1;
        if (showIcon) {
            mToolbar.addIconMenuItemNext(R.drawable.echo_list_upload_icon, new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    AddEchoActivity.open(getActivity(), 0);
                }
            });
        }
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewUtils.dp2Px(200.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabLayout.setLayoutParams(layoutParams);

        EchoPagerAdapter mPagerAdapter = new EchoPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.view_pager_container);
        mViewPager.setAdapter(mPagerAdapter);

        // setupWithViewPager makes one tab per adapter page, titled by getPageTitle, so the
        // adapter is set first.
        tabLayout.setupWithViewPager(mViewPager);

        // For example, index 1 selects the "my echo" tab. Index 5 fails the count check and stays
        // on the first tab. A negative index gets null from getTabAt and is skipped.
        int type = getIntent().getIntExtra("EXTRA_INT", 0);
        if (type < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(type);
            if (tab != null) {
                tab.select();// 选中
            }
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);

    }

    /**
     * Opens the activity on the first tab, the upload list.
     */
    public static void open(FragmentActivity activity) {
        open(activity, 0);
    }

    public static void open(FragmentActivity activity, int index) {
        Intent intent = new Intent(activity, EchoMyEchoListActivity.class);
        intent.putExtra("EXTRA_INT", index);
        activity.startActivity(intent);
    }

    /**
     * Two pages, whose titles come from the titles array by position.
     */
    private class EchoPagerAdapter extends FragmentPagerAdapter {
        private int[] titles = new int[]{
            R.string.echo_list_tab_upload, R.string.echo_list_tab_my_echo
        };

        public EchoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Position 0 is the upload list and position 1 is the origin list. getCount is 2, so
            // the null branch is not reached.
            if (position == 0) {
                return EchoMyEchoListFragment.newEchoList();
            } else if (position == 1) {
                return EchoMyEchoListFragment.newOriginList();
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // A position outside the two titles would throw ArrayIndexOutOfBoundsException.
            return getString(titles[position]);
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, so adding a page means adding both a title
            // and a getItem branch.
            return titles.length;
        }
    }

}
