package com.ixronix.lib;

import android.view.MotionEvent;
import android.view.View;

/**
 * A screen (or its pane) that has views where a swipe must not close the screen, such as seek bars
 * and pagers; the swipe-back layout asks it at the start of each gesture.
 */
public interface ISwipeCheck {
    /**
     * Views under which the gesture belongs to the view, or null for none.
     */
    View[] noSwipeViews(MotionEvent event);
}
