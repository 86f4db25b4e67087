/*
 * Callbacks a hosted component exposes to its activity: attaching it, swipe-back, status bar,
 * night mode and title, plus ShareHelper2.
 */
package com.ixronix.echo.base;

import android.app.Activity;

public interface ActivityCallbacks extends BaseActivity.ShareHelper2 {
    void attachActivity(Activity masterActivity);

    void setSwipeBackEnabled(boolean canBackEnable);

    void setStatusBarVisible(boolean visibility);

    void setNightMode(boolean enable);

    String getTitle();
}
