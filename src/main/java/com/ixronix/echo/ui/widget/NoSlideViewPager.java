/*
 * A ViewPager whose swiping is off until setScanScroll(true) is called. While it is off, both
 * touch methods return false without calling super, so the pager ignores drags and leaves the
 * touches to its children.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭scroll的view pager
 * 
 */
public class NoSlideViewPager extends ViewPager {
    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false, so a newly built pager does not swipe until it is enabled.
     */
    private boolean scanScroll=false;
    
    public void setScanScroll(boolean scanScroll){
        this.scanScroll=scanScroll;
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll ? super.onInterceptTouchEvent(ev) : false;
    }
}
