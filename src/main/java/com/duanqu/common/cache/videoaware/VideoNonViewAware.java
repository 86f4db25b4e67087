package com.duanqu.common.cache.videoaware;

import android.view.View;

/**
 * Names a download task that is bound to no view, by its URL; equal URLs name the same task.
 */
public class VideoNonViewAware {
    private final String uri;

    public VideoNonViewAware(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public View getWrappedView() {
        return null;
    }
}
