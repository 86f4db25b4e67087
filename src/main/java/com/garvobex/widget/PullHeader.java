package com.garvobex.widget;

import android.view.View;

/**
 * The pull-to-refresh header of XListView. States: 0 normal, 1 ready to refresh, 2 refreshing,
 * 3 showing a search log.
 */
public interface PullHeader {

    View getContentVew();

    View getView();

    void setId(int id);

    int getVisibleHeight();

    void setVisibleHeight(int height);

    void setState(int state);

    /** Replaces the pull animation with view, on the background resource bgId. */
    void addContentView(View view, int bgId);
}
