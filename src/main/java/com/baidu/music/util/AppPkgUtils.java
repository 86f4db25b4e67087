package com.baidu.music.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's package facts.
 */
public class AppPkgUtils {

    /**
     * The app's version code, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
