package com.duanqu.common.cache.core;

import android.view.View;

import com.duanqu.common.cache.core.assist.FailReason;

import java.io.File;

/**
 * Events of one download: started, failed, done (with the file, after post-processing) or
 * cancelled. They come on the main thread; the view is the one the task is bound to (may be null).
 */
public interface VideoLoadingListener {
    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, FailReason reason);

    void onLoadingComplete(String uri, View view, File file);

    void onLoadingCancelled(String uri, View view);
}
