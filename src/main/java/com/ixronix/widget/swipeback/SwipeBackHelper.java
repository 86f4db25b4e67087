package com.ixronix.widget.swipeback;

import android.app.Activity;

/**
 * Wraps an activity's content in a SwipeBackLayout: a() when the activity is created, b() after
 * its content exists (onPostCreate), c() for the layout.
 */
public class SwipeBackHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;
    private boolean mAttached;

    public SwipeBackHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Creates the layout.
     */
    public void a() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(mActivity);
        }
    }

    /**
     * Moves the activity's content into the layout, once.
     */
    public void b() {
        a();
        if (!mAttached) {
            mSwipeBackLayout.attachToActivity(mActivity);
            mAttached = true;
        }
    }

    public SwipeBackLayout c() {
        a();
        return mSwipeBackLayout;
    }
}
