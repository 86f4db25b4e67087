/*
 * Callbacks for one touch gesture: startSwipe and stopSwipe bracket a swipe with its direction and
 * down event, the directional calls carry a progress ratio, and onSingleTap reports a tap.
 */
package com.ixronix.echo.ui2.video;

import android.view.MotionEvent;

public interface SwipeListener {
    public static final int SWIPE_NONE = 0;
    public static final int SWIPE_HORIZONTAL = 1;
    public static final int SWIPE_VERTICAL = 2;

    void startSwipe(int swipeDirection, MotionEvent downEvent);

    void stopSwipe(int swipeDirection, MotionEvent downEvent);

    void leftSwipe(float ratio);

    void rightSwipe(float ratio);

    void upSwipe(float ratio);

    void downSwipe(float ratio);

    void onSingleTap();
}
