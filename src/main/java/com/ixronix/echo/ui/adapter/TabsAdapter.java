/*
 * Supplies fragments as ViewPager pages and can mirror them as tabs in a TabHost whose tab content
 * is only an empty view. Pages come from the tabs list, which setFragments replaces and addTab
 * appends to. setFixedCount overrides the page count. When setPager has been given a
 * JazzyViewPager, instantiateItem registers each fragment with it by position, so setPager should
 * be called before pages are created.
 */
package com.ixronix.echo.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.ixronix.echo.ui.widget.jazzy.JazzyViewPager;
import com.garvobex.framwork.BaseFragment;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter {
    /**
     * Once setFixedCount runs, this stays true and getCount ignores the tab list. fixedCount must
     * not exceed tabs.size(), because getItem indexes tabs directly.
     */
    private boolean hasFixedCount;
    private int fixedCount;

    static final class TabInfo {
        public final Fragment fragment;
        private final Bundle arguments;

        TabInfo(String tag, Fragment fragment, Bundle args) {
            this.fragment = fragment;
            this.arguments = args;
        }
    }

    /**
     * Gives each TabHost tab a blank View with zero minimum size, so the visible content is the
     * pager page.
     */
    static class BlankTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public BlankTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String s) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    private final Context context;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private final TabHost tabHost;

    public TabsAdapter(final FragmentActivity activity, final TabHost tabHost) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
    }

    ViewPager pager;

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    /**
     * A null array leaves the current tabs in place but still notifies. A non-null array replaces
     * every entry, with no tag or arguments.
     */
    public void setFragments(BaseFragment[] panes) {
        if (panes != null) {
            tabs.clear();
            for (BaseFragment p : panes) {
                TabInfo info = new TabInfo("", p, null);
                tabs.add(info);
            }
        }
        notifyDataSetChanged();
    }

    public void setFixedCount(int count) {
        this.hasFixedCount = true;
        fixedCount = count;
        notifyDataSetChanged();
    }

    public void addTab(final TabHost.TabSpec tabSpec, final Fragment fragment, final Bundle args) {
        // The tab itself only shows an empty placeholder view; the page content comes from the fragment
        tabSpec.setContent(new BlankTabContentFactory(context));
        final String tag = tabSpec.getTag();
        final TabInfo info = new TabInfo(tag, fragment, args);
        tabs.add(info);
        // A "sub_tag" spec gets a pager page but no visible tab, so later indexes diverge. For
        // example, adding "a", "sub_tag" and "b" gives pages 0–2 but only tabs 0–1.
        if (tabHost != null && !"sub_tag".equals(tag)) {
            tabHost.addTab(tabSpec);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hasFixedCount ? fixedCount : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The superclass reuses a fragment already held by the FragmentManager for this position,
        // or else calls getItem.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        // With no pager set, or with a plain ViewPager, the fragment is returned without
        // registration.
        if (pager instanceof JazzyViewPager) {
            ((JazzyViewPager) pager).setObjectForPosition(f, position);
        }

        return f;
    }

}
