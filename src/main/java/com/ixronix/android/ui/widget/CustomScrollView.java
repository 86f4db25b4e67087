/*
 * A ScrollView whose scrolling can be switched off: while disabled, it does not intercept its
 * children's touches and does not accept a down event, so gestures go to the children or up to the
 * parent.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent e) {
        // Only ACTION_DOWN is filtered. Refusing it means this view receives no later events of
        // that gesture, so moves never reach the scrolling code.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled) {
                    return super.onTouchEvent(e);
                }
                // if scrolling is not enabled, do not start any action that might trigger scrolling
                return scrollingEnabled;
            default:
                return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
