package com.ixronix.widget.swipeback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.lib.ISwipeCheck;

/**
 * The app's swipe-to-close frame: the garvobex SwipeBackLayout, with the gesture switched on or off
 * per page and kept off the views the page names through ISwipeCheck (seek bars, pagers). A page
 * closed by the gesture finishes.
 */
public class SwipeBackLayout extends com.garvobex.widget.SwipeBackLayout {

    /**
     * A page told when the gesture has closed it.
     */
    public interface SwipeFinishListener {
        void swipeFinish();
    }

    private final Activity mActivity;
    private boolean mEnableGesture = true;
    private boolean mBlocked;

    public SwipeBackLayout(Activity activity) {
        super(activity, null);
        mActivity = activity;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
        setCanFinish(enable);
    }

    public boolean isEnableGesture() {
        return mEnableGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mBlocked = isOnNoSwipeView(ev);
        }
        if (!mEnableGesture || mBlocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture || mBlocked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnNoSwipeView(MotionEvent ev) {
        if (!(mActivity instanceof ISwipeCheck)) {
            return false;
        }
        View[] views = ((ISwipeCheck) mActivity).noSwipeViews(ev);
        if (views == null) {
            return false;
        }
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        Rect rect = new Rect();
        int[] location = new int[2];
        for (View view : views) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
}
