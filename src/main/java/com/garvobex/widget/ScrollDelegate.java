package com.garvobex.widget;

/**
 * A screen that reacts to the drags of its list (for example by showing or hiding its title
 * bar). It handles them in onScroll; the drags XListView reports through delatY are passed on
 * to it.
 */
public interface ScrollDelegate extends OnDragListener, ScrollListener {

    @Override
    default void delatY(float lastTouchY, float lastDeltaY) {
        onScroll(lastTouchY, lastDeltaY);
    }
}
