package com.garvobex.widget;

/**
 * A screen that follows the drags of its list (EchoListFragment hands it to the XListView).
 */
public interface OnDragListener extends ScrollDeltaListener {
}
