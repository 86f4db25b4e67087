package com.garvobex.widget;

/**
 * Follows a pull header: onPull with its visible height while pulled, onRelease when let go.
 */
public interface PullCallback {
    void onPull(int height);

    void onRelease();
}
