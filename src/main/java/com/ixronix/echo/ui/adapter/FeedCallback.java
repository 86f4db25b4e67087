/*
 * Callback for a feed being refreshed, loading more, or becoming empty.
 */
package com.ixronix.echo.ui.adapter;

public interface FeedCallback {

    void onRefresh2();

    void onLoadMore2();

    void onEmpty();
}
