package com.garvobex.widget;

/**
 * Told by XListView when a touch gesture ends: the last touch y and the last move's delta
 * (positive when the finger moved down).
 */
public interface ScrollDeltaListener {
    void delatY(float lastTouchY, float lastDeltaY);
}
