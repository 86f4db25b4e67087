/*
 * Shows a row of dot images, one per page, with the current page's dot selected. Binding to a
 * ViewPager adds this view as its page change listener and builds the dots, either from the
 * adapter count or from a count the caller supplies. Page events are forwarded to an optional
 * listener, and a selected position is taken modulo the dot count, so a pager with more positions
 * than dots still lands on a dot.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;

import java.util.ArrayList;

/**
 * pager中显示页码的圆点<br>
 */
public class ViewPagerDot extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** icon未选中时 */
    private Drawable unselectedDrawable;

    /** icon选中时 */
    private Drawable selectedDrawable;

    /**
     * Index of the dot last marked selected by the branch in setPage that moves the selection.
     */
    private int currentPage = 0;

    private ViewPager viewPager;

    private ArrayList<ImageView> dots;

    /**
     * Last state from onPageScrollStateChanged; onPageSelected only redraws when it is idle.
     */
    private int scrollState;

    /**
     * 0 until dots are built; onPageSelected ignores selections while it is 0.
     */
    private int pageCount;

    /**
     * Kept for creating the dot ImageViews.
     */
    private Context context;

    ViewPager.OnPageChangeListener pageChangeListener;

    public ViewPagerDot(Context context) {
        super(context);
        this.context = context;
        initDrawables();
    }

    public ViewPagerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDrawables();
    }

    private void initDrawables() {
        Resources resources = getResources();
        // Default dot images; setDotDrawables replaces them, but existing dots keep their images
        // until setPage or initDots runs.
        unselectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.laughing_icon_home_nor);
        selectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.laughing_icon_home_sel);
    }

    public void setDotDrawables(int unselectedResId, int selectedResId) {
        Resources resources = getResources();
        unselectedDrawable = resources.getDrawable(unselectedResId);
        selectedDrawable = resources.getDrawable(selectedResId);
    }

    /*
     * 当pager滑动过程中回调此方法
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Forwarded first, then the view redraws.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
        invalidate();
    }

    /*
     * 当pager选中某页时调用此方法
     */
    @Override
    public void onPageSelected(int arg0) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
        if (pageCount == 0) return;
        // With 3 dots, position 7 selects dot 1.
        setPage(arg0 % pageCount);
    }

    /*
     * pager滑动状态改变时调用此方法
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        this.scrollState = arg0;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    public void bindViewPager(ViewPager viewPager, int pages) {
        if (viewPager.getAdapter() == null) {
            // The pager must already have an adapter before it is bound.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (this.viewPager != null) {
            // Detaching from any earlier pager keeps this view from getting events from two
            // pagers.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // The caller's page count may differ from the adapter count, for example with a looping
        // adapter.
        initDots(pages);
        invalidate();
    }

    /**
     * 绑定viewpager<br>
     * 
     * @param pager
     */
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);

        initDots(pager.getAdapter().getCount());
        invalidate();
    }

    /**
     * 绑定的viewpager<br>
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 生成对应数目的圆点<br>
     * 
     * @param dotCount
     */
    private void initDots(int dotCount) {

        pageCount = dotCount;
        dots = new ArrayList<ImageView>();
        // Rebinding discards old dots and the old list, so the row always matches the newest
        // count.
        removeAllViews();
        LayoutParams params;
        ImageView dot;
        for (int index = 0; index < dotCount; index++) {
            dot = new ImageView(context);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            dot.setLayoutParams(params);
            // Each dot gets 8 px of padding on both sides.
            dot.setPadding(0 + 8, 0, 8, 0);
            addView(dot);
            // The first dot starts selected and every other dot starts unselected.
            if (index == 0) {
                dot.setImageDrawable(selectedDrawable);
                dots.add(dot);
            } else {
                dot.setImageDrawable(unselectedDrawable);
                dots.add(dot);
            }
        }
    }

    /**
     * 设置某圆点状态<br>
     * 
     * @param index
     */
    public void setPage(int index) {
        try {
            // Dot 0 is cleared first. A valid index that differs from currentPage selects the new
            // dot, clears the old one and updates currentPage; otherwise the index modulo the
            // count is marked selected again. For example, with currentPage 2 and index 0, dot 0
            // is cleared then selected, dot 2 is cleared, and currentPage becomes 0.
            dots.get(0).setImageDrawable(unselectedDrawable);
            if (index < pageCount && index >= 0 && index != currentPage) {
                dots.get(index % pageCount).setImageDrawable(selectedDrawable);
                dots.get(currentPage % pageCount).setImageDrawable(unselectedDrawable);
                currentPage = index;
            } else {
                dots.get(index % pageCount).setImageDrawable(selectedDrawable);
            }
        } catch (Exception e) {
            // Errors such as an index out of range, or calling this before any dots exist, are
            // logged and then ignored.
            Logs.e(e.toString());
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener gets every page event this view receives.
        pageChangeListener = listener;
    }
}
