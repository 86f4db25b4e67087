/*
 * True when the running Android API level is Jelly Bean or later.
 */
package com.garvobex.utils;

import android.os.Build;

public class SdkUtils {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
