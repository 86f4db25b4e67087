package com.garvobex.widget;

/**
 * An adapter that loads row images and hears from its XListView when scrolling starts
 * (onLoadStart) and when the list comes to rest (onLoadEnd). These are the same notices as
 * ExpandAdapterListener's onScrolling and onScrollIdle, which lists of that kind send.
 */
public interface ImageLoadCallback extends ExpandAdapterListener {

    void onLoadStart();

    void onLoadEnd();

    @Override
    default void onScrollIdle() {
        onLoadEnd();
    }

    @Override
    default void onScrolling() {
        onLoadStart();
    }
}
