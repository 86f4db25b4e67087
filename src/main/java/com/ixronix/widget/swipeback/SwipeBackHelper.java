package com.ixronix.widget.swipeback;

import android.app.Activity;

/**
 * Wraps an activity's content in a SwipeBackLayout: onActivityCreate() when the activity is created,
 * onPostCreate() after its content exists, getSwipeBackLayout() for the layout.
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
    public void onActivityCreate() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(mActivity);
        }
    }

    /**
     * Moves the activity's content into the layout, once.
     */
    public void onPostCreate() {
        onActivityCreate();
        if (!mAttached) {
            mSwipeBackLayout.attachToActivity(mActivity);
            mAttached = true;
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        onActivityCreate();
        return mSwipeBackLayout;
    }
}
