/*
 * A ViewPager whose swiping can be turned off and is off by default. setCurrentItem(int) always
 * jumps to the page without smooth scrolling.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EchoViewPager extends ViewPager {
    /**
     * While true, both touch methods return false, so swipes neither move pages nor get taken from
     * children; setCurrentItem still changes pages.
     */
    private boolean noScroll = true;

    public EchoViewPager(Context context) {
        super(context);
    }

    public EchoViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // One-argument calls jump straight to the page; use the two-argument form for smooth
        // scrolling.
        super.setCurrentItem(item, false);
    }
}
