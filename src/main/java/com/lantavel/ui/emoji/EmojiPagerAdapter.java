/*
 * Pages a ViewPager over a list of ready-made views, using each view itself as the page key.
 * instantiateItem adds the view to the container and destroyItem removes it. setViews and
 * clearViews change the list and then call notifyDataSetChanged so the pager rebuilds.
 */
package com.lantavel.ui.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view is added as it is, so it must not have a parent yet.
        final View view = views.get(position);
        container.addView(view);
        return view;
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * The list is kept by reference, so a later clearViews empties the caller's list.
     */
    public void setViews(final List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The position may no longer be valid after the list was replaced or cleared, so the
        // page's own view is removed; any exception is logged.
        try {
            container.removeView((View) object);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "test " + position;
    }

    public void clearViews() {
        views.clear();
        notifyDataSetChanged();
    }
}
