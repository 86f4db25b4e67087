/*
 * A TabLayout that can be switched off: while disabled, it intercepts and consumes every touch
 * without passing it to TabLayout, so tabs cannot be selected or scrolled by touch.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EchoTabLayout extends TabLayout {

    private boolean disabled = false;

    public EchoTabLayout(Context context) {
        super(context);
    }

    public EchoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EchoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to onTouchEvent below, which also consumes it.
        return disabled ? disabled : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return disabled ? disabled : super.onTouchEvent(event);
    }
}
