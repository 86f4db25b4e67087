/*
 * Holds the screen size, density and density dpi in a lazily created singleton; init copies them
 * from an activity's default display.
 */
package com.duanqu.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen metrics of the device, taken from the recording screen when it starts.
 */
public class MySystemParams {
    private static MySystemParams instance;

    public int screenWidth;
    public int screenHeight;
    public float scale;
    public int densityDpi;

    public static synchronized MySystemParams getInstance() {
        if (instance == null) {
            instance = new MySystemParams();
        }
        return instance;
    }

    /**
     * Until init runs, the fields stay 0; each call overwrites them with the current display's
     * metrics.
     */
    public void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scale = dm.density;
        densityDpi = dm.densityDpi;
    }
}
