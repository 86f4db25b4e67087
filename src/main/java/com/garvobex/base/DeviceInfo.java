package com.garvobex.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import java.lang.ref.WeakReference;

/**
 * The old framework's globals: the application, the screen size, the layout units the list and
 * holder code measures with, the app version and the page in front. Everything is read from the
 * running Application as it starts (AppProxy.init), after EchoApplication.onCreate has handed it
 * to AppConfig.
 * <p>
 * The framework grew several names for the same value; callers read all of them, so they are kept
 * side by side and always hold the same number.
 */
public class DeviceInfo {

    // ------------------------------------------------------------------ application

    /** The running Application. */
    public static Context context;
    public static Context appContext;
    public static Context sApplicationContext;

    /** The application with its main-thread handler and activity list. */
    public static App app;
    public static App application;

    /** Request tag of work that belongs to no page (the app-wide Volley tag). */
    public static String appTag = AppConfig.defaultVolleyTab;

    /** versionCode and versionName of the installed package. */
    public static int version;
    public static int VERSION_CODE;
    public static String versionName;

    /** Typeface shared by the framework's text views: the system default. */
    public static Typeface typeface = Typeface.DEFAULT;

    // ------------------------------------------------------------------ screen

    /** Screen width and height in px, at the orientation the app started in. */
    public static int screenWidth;
    public static int SCREEN_WIDTH;
    public static int WIDTH;
    public static int screenHeight;
    public static int HEIGHT;

    /** 1 dp in px (at least 1). */
    public static int density;
    public static int dp;
    public static int dpUnit;
    public static int DP;

    /** 5 dp in px. */
    public static int DIP_5;

    /**
     * 10 dp in px: the unit that paddings, margins, spacings and item sizes are multiples of.
     */
    public static int unit;
    public static int unitSize;
    public static int baseUnit;
    public static int DIP_10;
    public static int padding;
    public static int PADDING;
    public static int PADDING_UNIT;
    public static int paddingUnit;
    public static int spacing;
    public static int margin;
    public static int MARGIN;
    public static int marginSize;
    public static int screenPadding;
    public static int dividerSize;

    /** Height of the system status bar and of the app's title bar, in px. */
    public static int statusBarHeight;
    public static int titleBarHeight;

    private static WeakReference<BaseFragment> currentPane;

    static {
        init();
    }

    /**
     * Reads the application and the screen; AppProxy.init calls it each time an Application
     * starts, so a later Application (and screen) is not served the first one's values.
     */
    public static void init() {
        Application application0 = AppConfig.getApplication();
        Resources res = application0 != null ? application0.getResources() : Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();

        context = application0;
        appContext = application0;
        sApplicationContext = application0;
        if (application0 != null) {
            app = new App(application0);
            application = app;
        }

        screenWidth = SCREEN_WIDTH = WIDTH = metrics.widthPixels;
        screenHeight = HEIGHT = metrics.heightPixels;

        density = dp = dpUnit = DP = Math.max(1, Math.round(metrics.density));
        DIP_5 = getDp(5);
        unit = unitSize = baseUnit = DIP_10 = getDp(10);
        padding = PADDING = PADDING_UNIT = paddingUnit = DIP_10;
        spacing = margin = MARGIN = marginSize = screenPadding = dividerSize = DIP_10;

        statusBarHeight = ViewUtils.TOP_BAR_HEIGHT;
        titleBarHeight = application0 != null ? res.getDimensionPixelSize(R.dimen.bar_height) : getDp(48);

        version = VERSION_CODE = APPConfig.getVersionCode();
        versionName = APPConfig.getVersionName();
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int getDp(float dips) {
        return ViewUtils.dp2Px(dips);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The activity in front (the newest one that is not finishing), or null.
     */
    public static Activity getCurrentActivity() {
        return APPConfig.getFirstActivity();
    }

    public static Activity getFirst() {
        return getCurrentActivity();
    }

    /**
     * The activity in front, or the application when no activity is open.
     */
    public static Context currentContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : appContext;
    }

    /**
     * Support FragmentManager of the activity in front, or null.
     */
    public static FragmentManager getCurrentFragmentManager() {
        return APPConfig.getFragmentManager();
    }

    public static FragmentManager getFragmentManager() {
        return getCurrentFragmentManager();
    }

    /**
     * The pane that was resumed last and has not paused since, or null.
     */
    public static BaseFragment getCurrentPane() {
        return currentPane == null ? null : currentPane.get();
    }

    public static void setCurrentPane(BaseFragment pane) {
        currentPane = pane == null ? null : new WeakReference<>(pane);
    }

    public static void clearCurrentPane(BaseFragment pane) {
        if (getCurrentPane() == pane) {
            currentPane = null;
        }
    }

    public static ComponentName startService(Intent service) {
        return appContext.startService(service);
    }
}
