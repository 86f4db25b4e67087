/*
 * A CoordinatorLayout whose touch interception can be switched off, so that its children receive
 * touches without the layout taking them over.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EchoCoordinatorLayout extends CoordinatorLayout {

    boolean interceptEnabled = true;

    public EchoCoordinatorLayout(Context context) {
        super(context);
    }

    public EchoCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EchoCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Passing false makes onInterceptTouchEvent return false; passing true restores the default
     * behavior.
     */
    public void setOnInterceptTouchEvent(boolean focus) {
        interceptEnabled = focus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) {
            return interceptEnabled;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
