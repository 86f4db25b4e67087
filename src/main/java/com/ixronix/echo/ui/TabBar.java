/*
 * Keeps a horizontal row of tab views and a ViewPager in step. A tap on a tab marks it, moves the
 * pager and notifies the listener; a page change in the pager, heard through mPageListener, marks
 * the matching tab. mCurrent holds the marked position (-1 when none) and tells a new selection
 * from a reselection. A tap finds its tab by child position, not by the index the tab was added
 * with.
 */
package com.ixronix.echo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tab views bound to a pager: tapping a tab selects its page, and the selected tab is
 * marked.
 */
public class TabBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    private ViewPager mPager;
    private OnTabSelectedListener mListener;
    /**
     * removeAllTabs resets this to -1, so the first tap after rebuilding always counts as a
     * selection.
     */
    private int mCurrent = -1;
    private final ViewPager.OnPageChangeListener mPageListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentItem(position);
                }
            };

    public TabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addTab(final int index, View tab, int width) {
        // A positive width fixes the tab's width; otherwise width 0 with weight 1 shares the row
        // equally, so three tabs each take a third.
        LayoutParams lp = width > 0 ? new LayoutParams(width, LayoutParams.MATCH_PARENT)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        // Clamping keeps addView from throwing when index is beyond the current child count; such
        // a tab is appended.
        addView(tab, Math.min(index, getChildCount()), lp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches where the tab sits after any
                // later insertions.
                int position = indexOfChild(v);
                if (position == mCurrent) {
                    if (mListener != null) {
                        mListener.onTabReselected(position);
                    }
                    return;
                }
                setCurrentItem(position);
                if (mPager != null) {
                    // Moving the pager fires onPageSelected on mPageListener, which calls
                    // setCurrentItem again with the same position; that second pass changes
                    // nothing.
                    mPager.setCurrentItem(position);
                }
                if (mListener != null) {
                    mListener.onTabSelected(position);
                }
            }
        });
    }

    public void removeAllTabs() {
        removeAllViews();
        mCurrent = -1;
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops that pager from still driving this row.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        if (mPager != null) {
            mPager.addOnPageChangeListener(mPageListener);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
