/*
 * Hands a banner and its host activity to the BannerAction object looked up from APPConfig, and
 * returns that handler's result.
 */
package com.ixronix.echo.utils;

import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.data.model2.news.Banner;

public class BannerUtils {
    public static boolean openBanner(FragmentActivity a, Banner data) {
        return APPConfig.getObject(BannerAction.class).handleBanner(a, data);
    }
}
