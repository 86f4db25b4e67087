/*
 * Replaces an activity's screen-size configuration with one measured from the display's real
 * metrics, and hides the status and navigation bars while the window has focus. attachBaseContext
 * feeds the incoming context's configuration through applyConfiguration, which builds a copy with
 * getConfiguration and installs it as the activity's override. Below KitKat every method leaves
 * the activity and configuration untouched.
 */
package com.duanqu.common.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.duanqu.common.utils.DisplayUtil;

public final class ImmersiveSupport {

    /**
     * Must run while the activity is attaching its base context, before it first obtains
     * resources, because applyOverrideConfiguration rejects calls made after that point.
     */
    public static void attachBaseContext(Activity activity, Context newBase) {

        Configuration origin = newBase.getResources().getConfiguration();

        applyConfiguration(activity, origin);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Flags are applied only when focus is gained, so they are set again each time the window
        // returns to the foreground.
        if (hasFocus) {
            Window window = activity.getWindow();

            window.getDecorView().setSystemUiVisibility(0
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Configuration getConfiguration(Context c, Configuration origin) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return origin;
        }

        WindowManager windowManager = (WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();

        // getRealMetrics includes areas taken by system bars, so the sizes below describe the
        // whole screen rather than the space left for the app.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        // The copy keeps every other field of origin, so only the three size fields differ from
        // the caller's configuration.
        Configuration config = new Configuration(origin);

        float widthDp = DisplayUtil.getPixelValue(TypedValue.COMPLEX_UNIT_DIP, metrics, (int) metrics.widthPixels);

        float heightDp = DisplayUtil.getPixelValue(TypedValue.COMPLEX_UNIT_DIP, metrics, (int) metrics.heightPixels);

        int widthDpInt = Math.round(widthDp);

        int heightDpInt = Math.round(heightDp);

        config.screenWidthDp = widthDpInt;

        config.screenHeightDp = heightDpInt;

        // The smaller side becomes the smallest width, e.g. 360 and 640 give 360 regardless of
        // orientation.
        config.smallestScreenWidthDp = Math.min(widthDpInt, heightDpInt);

        return config;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyConfiguration(Activity activity, Configuration origin) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        Configuration config = getConfiguration(activity, origin);

        activity.applyOverrideConfiguration(config);
    }
}
