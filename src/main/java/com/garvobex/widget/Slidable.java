package com.garvobex.widget;

/**
 * Follows XListView's pull header: openProgress with the header's visible height while it is
 * pulled or animated, open when it is released.
 */
public interface Slidable {
    void openProgress(float value);

    void open();

    void closeProgress(float value);

    void close();
}
