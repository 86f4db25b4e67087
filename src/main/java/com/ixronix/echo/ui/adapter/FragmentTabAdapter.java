/*
 * Feeds a ViewPager from a list of fragments, each wrapped in a PageInfo, with optional tab
 * titles. setFixedCount can override the page count. destroyItem does nothing and getItemPosition
 * returns POSITION_NONE.
 */
package com.ixronix.echo.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    ViewPager viewPager;
    private String[]         titles;
    private final ArrayList<PageInfo>   pages = new ArrayList<PageInfo>();
    /**
     * Once setFixedCount runs, getCount ignores the page list for good. getItem still indexes
     * pages, so the fixed count must not exceed the number of fragments set.
     */
    private boolean hasFixedCount;
    private int fixedCount;

    public FragmentTabAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * A null array keeps the current pages but still notifies. Each page gets an empty title and
     * no arguments.
     */
    public void setFragments(Fragment[] fragments) {
        if (fragments != null) {
            pages.clear();
            for (Fragment f : fragments) {
                PageInfo pageInfo = new PageInfo("", f, null);
                pages.add(pageInfo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the references held by each PageInfo and empties the list, leaving getCount at 0
     * unless a fixed count is set.
     */
    public void release() {
        viewPager = null;
        if (pages != null) {
            for (PageInfo p : pages) {
                p.clear();
            }
            pages.clear();
        }
    }

    public void setFixedCount(int count) {
        hasFixedCount = true;
        fixedCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hasFixedCount ? fixedCount : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the superclass title when titles are missing or shorter than the position.
        if (titles != null && titles.length > position) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are not detached here.
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Holds a page's fragment and arguments; clear() drops both so release can let go of the
     * fragments.
     */
    static final class PageInfo {
        public Fragment fragment;
        private  Bundle   args;

        PageInfo(String title, Fragment f, Bundle args) {
            fragment = f;
            this.args = args;
        }

        public void clear() {
            fragment = null;
            args = null;
        }
    }
}
