package com.ixronix.lib;

/**
 * A page that can be closed by swiping it away to the right.
 */
public interface IPageSwipe {
    void setCanSwipeFinish(boolean canFinish);
}
