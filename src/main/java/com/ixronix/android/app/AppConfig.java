/*
 * Holds the Application and screen and build values in static fields, and installs MultiDex.
 * Constructing an AppConfig stores the Application statically and then runs initMultiDex.
 * initMultiDex logs the process name before and after MultiDex.install, and then calls
 * AppInitializer.init2.
 */
package com.ixronix.android.app;

import android.app.Application;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.comm.AppInitializer;

public class AppConfig {
    public static String defaultVolleyTab = "default_volley_tab";

    public Handler handler = new Handler();
    public static final String testAppTag = "TEST_APP";
    private static Application application;
    public static boolean debugMode = false;
    /**
     * These start at -1 (scale and sizes at 0), and the getters return those values until
     * something assigns them.
     */
    public static int versionCode = -1;
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static int density = -1;
    private static final String logTag = "Echo.App";
    public static int mode = -1;
    public static float scale = 0;
    public static int widthPx = 0;
    public static int heightPx = 0;
    public static int spacing = 0;

    public AppConfig(Application application) {
        this.application = application;
        initMultiDex(new Handler());
    }

    /**
     * getApplication returns null until the constructor has stored the Application, so this must
     * run after that or the processName lookup throws. Both log calls use the same start time.
     * init2 runs only after install returns, so it can use classes from the secondary dex files.
     */
    public static void initMultiDex(final Handler handler) {
        long start = System.currentTimeMillis();
        String processName = getApplication().getApplicationInfo().processName;
        Logs.timeConsuming(processName + " MultiDex install start", start);
        recordStart(handler, start);
        MultiDex.install(getApplication());
        Logs.timeConsuming(processName + " MultiDex install finish", start);
        AppInitializer.init2();
    }

    private static void recordStart(final Handler pHandler, long pLong) {
    }

    public static Application getApplication() {
        return application;
    }

    public static int getMode() {
        return mode;
    }

    public static int getDensity() {
        return density;
    }
}
