/*
 * Supplies fixed answers for the hooks that b_2 declares. Three of the overrides return constants,
 * and c builds a qualifier from the installed package's version code and version name, followed by
 * an "_echo" suffix.
 */
package com.ixronix.echo.comm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.a.a.b_2;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;

public class AppContext extends b_2 {

    private static final String TAG = "AppContext";

    @Override
    public boolean o() {
        return false;
    }

    @Override
    public int g() {
        return 100;
    }

    /**
     * 格式: versionCode_versionName_echo
     */
    @Override
    public String c() {
        // The qualifier starts as "" so that a failed package lookup returns that instead of null.
        // For example, versionCode 12 with versionName 1.2 gives "12_1.2_echo".
        String qualifier = "";
        PackageInfo info;
        try {
            info = AppProxy.getApp().getPackageManager().getPackageInfo(AppProxy.getApp().getPackageName(), 0);
            qualifier = info.versionCode + "_" + info.versionName + "_echo";
        } catch (PackageManager.NameNotFoundException e) {
            Logs.e(TAG, "provideQualifier exception" + e);
        }
        return qualifier;
    }

    @Override
    public boolean j() {
        return false;
    }
}
