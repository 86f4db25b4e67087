/*
 * Abstract contract for handling a banner tap in an activity and for resuming a banner left
 * pending.
 */
package com.ixronix.echo.action;

import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.data.model2.news.Banner;

public abstract class BannerAction {
    public abstract boolean handleBanner(final FragmentActivity activity, Banner banner);
    public abstract void resumePending(final FragmentActivity activity);
}
