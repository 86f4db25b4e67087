package com.ixronix.android.ui.widget.swipeback;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * Swipe-right-to-close layout that first asks the shown pages: a page implementing
 * {@link SwipeEnableCallback} can keep a touch for itself (a seek bar being dragged, say).
 */
public class SwipeBackLayout extends com.garvobex.widget.SwipeBackLayout {

    /**
     * Says whether the swipe gesture may start from this touch.
     */
    public interface SwipeEnableCallback {
        boolean enable(MotionEvent event);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean swipeEnabled(MotionEvent ev) {
        Context context = getContext();
        if (context instanceof SwipeEnableCallback && !((SwipeEnableCallback) context).enable(ev)) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SwipeEnableCallback && fragment.isVisible()
                        && !((SwipeEnableCallback) fragment).enable(ev)) {
                    return false;
                }
            }
        }
        return true;
    }
}
