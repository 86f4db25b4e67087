/*
 * Stand-in for com.android.pc.util.Handler_System of the LoonAndroid ioc framework, which no
 * registry serves. Only the version lookup the project calls.
 */
package com.android.pc.util;

import android.app.Application;
import android.content.pm.PackageInfo;

public class Handler_System {

    /** The app's version code as text; "0" when it cannot be read. */
    public static String getAppVersionCode() {
        Application app = application();
        if (app == null) {
            return "0";
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    /** The running application (the framework holds it from its init). */
    static Application application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
