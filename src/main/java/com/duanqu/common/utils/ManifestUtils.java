package com.duanqu.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the host app's manifest values.
 */
public class ManifestUtils {
    /** The app's versionName, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
