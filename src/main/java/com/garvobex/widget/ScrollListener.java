package com.garvobex.widget;

/**
 * Receives the scroll offset of a content view.
 */
public interface ScrollListener {
    void onScroll(float deltaX, float deltaY);
}
