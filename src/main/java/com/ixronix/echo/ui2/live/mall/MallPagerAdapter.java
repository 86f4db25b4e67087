/*
 * Pages through five shop and order tabs, each backed by a fragment created once in the
 * constructor. A fragment the FragmentManager already holds under the pager's tag is reused;
 * otherwise a new one is built for the tab type. Titles come from string resources in tab order.
 * setTabLayout swaps each tab for a custom view, whose red point on the VIP tab tracks the unseen
 * live-order count.
 */
package com.ixronix.echo.ui2.live.mall;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.ui.vip.EchoLimitPackageOrderListFragment;
import com.ixronix.echo.ui.vip.EchoShoppingMallFragment;
import com.ixronix.echo.ui2.celebrity.MusicAlbumOrderFragment;
import com.ixronix.echo.ui2.live.newmall.EchoMallFragment;
import com.ixronix.echo.utils.NewNumManager;

import java.util.HashMap;
import java.util.Map;

public class MallPagerAdapter extends FragmentPagerAdapter {
    public static final int TAB_GOODS       = 0;
    public static final int TAB_VIP         = 1;
    public static final int TAB_GIFT        = 2;
    public static final int TAB_SOUND_FARE  = 3;
    public static final int TAB_ALBUM       = 4;
    /**
     * Keyed by the TAB_ constants, so getItem looks up by position and getCount is the number of
     * tabs put in.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    private TabLayout              tabLayout;

    /**
     * The order must follow the TAB_ constants, since getPageTitle indexes this array by position.
     */
    private int[] titleResIds = new int[]{
            R.string.shopping_centre_goods,
            R.string.order_limited_vip,
            R.string.echo_order_gift,
            R.string.order_sound_fare,
            R.string.album_label,
    };

    public MallPagerAdapter(FragmentManager fm, int containerId) {
        super(fm);
        initFragments(fm, containerId);
    }

    private void initFragments(FragmentManager fm, int containerId) {
        fragments = new HashMap<>();
        fragments.put(TAB_GOODS, getOrCreateFragment(fm, containerId, TAB_GOODS));
        fragments.put(TAB_VIP, getOrCreateFragment(fm, containerId, TAB_VIP));
        fragments.put(TAB_GIFT, getOrCreateFragment(fm, containerId, TAB_GIFT));
        fragments.put(TAB_SOUND_FARE, getOrCreateFragment(fm, containerId, TAB_SOUND_FARE));
        fragments.put(TAB_ALBUM, getOrCreateFragment(fm, containerId, TAB_ALBUM));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppConfig.getApplication().getString(titleResIds[position]);
    }

    public Fragment getOrCreateFragment(FragmentManager fm, int containerId, int fragmentType) {
        // The tag has the form FragmentPagerAdapter uses for the fragments it adds, such as
        // "android:switcher:7:0" for the goods tab in container 7, because getItemId returns the
        // position here. This lets fragments restored after recreation be found and reused.
        Fragment fragment = fm.findFragmentByTag(makeFragmentTag(containerId, getItemId(fragmentType)));
        if (fragment == null) {
            // An unknown type leaves the fragment null.
            switch (fragmentType) {
                case TAB_GIFT:
                    fragment = EchoMallFragment.newInstance(LiveApi.SOUND_GOODS_ORDER_TYPE);
                    break;
                case TAB_GOODS:
                    fragment = new EchoShoppingMallFragment();
                    break;
                case TAB_VIP:
                    fragment = new EchoLimitPackageOrderListFragment();
                    break;
                case TAB_SOUND_FARE:
                    fragment = new EchoPayedSoundOrdersFragment();
                    break;
                case TAB_ALBUM:
                    fragment = new MusicAlbumOrderFragment();
                    break;
            }
        }
        return fragment;
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // Each tab present at this point gets the custom view, with its title and the layout's tab
        // text colors.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_red_point_tab_layout);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
            title.setText(getPageTitle(i));
            title.setTextColor(tabLayout.getTabTextColors());
        }
        // Shows the dot from the cached count as soon as the tabs are set up.
        updateRedPoint(NewNumManager.getInstance().getCachedNewNum());
    }

    public void updateRedPoint(MNewNum mNewNum) {
        // Requires setTabLayout to have run; returns early when the VIP tab or its custom view is
        // missing.
        if (tabLayout.getTabAt(TAB_VIP) == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(TAB_VIP);
        if (tab.getCustomView() == null) {
            return;
        }
        View pointView = tab.getCustomView().findViewById(R.id.red_point);
        // A null count hides the dot; otherwise the dot shows only while the unseen count is
        // non-zero.
        if (mNewNum == null) {
            pointView.setVisibility(View.GONE);
            return;
        }

        if (mNewNum.getEcho_live_order_unseenum() == 0) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }
    }
}
