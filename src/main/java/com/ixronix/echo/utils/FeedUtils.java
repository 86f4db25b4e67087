package com.ixronix.echo.utils;

import android.content.Context;

import com.ixronix.echo.data.model2.LanguageManager;

/**
 * The friend-circle feed exists in the domestic app only (the overseas app has no feed tab, see
 * MainTabsController).
 */
public class FeedUtils {

    public static boolean isFeedEnabled(Context context) {
        return !LanguageManager.isOverseasApp();
    }
}
