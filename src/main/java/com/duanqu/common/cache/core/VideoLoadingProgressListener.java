package com.duanqu.common.cache.core;

import android.view.View;

/**
 * Bytes downloaded so far (current) of total, on the main thread.
 */
public interface VideoLoadingProgressListener {
    void onProgressUpdate(String uri, View view, int current, int total);
}
