package com.garvobex.widget;

/**
 * A screen that refreshes and loads more for its XListView and follows the list's drags.
 */
public interface XListViewListener extends XListView.OnXListViewListener, ScrollDeltaListener {
}
