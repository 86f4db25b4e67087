package com.garvobex.widget;

/**
 * A screen that shows or hides its bars from the vertical drag of its list.
 */
public interface OnDeltaYListener extends ScrollDeltaListener {
}
