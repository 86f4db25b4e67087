package com.duanqu.common.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtil {
    /**
     * A length in pixels expressed in the given unit (the reverse of TypedValue.applyDimension):
     * 1080 px on a density 3 screen is 360 dp.
     */
    public static float getPixelValue(int unit, DisplayMetrics metrics, int pixels) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return pixels;
            case TypedValue.COMPLEX_UNIT_DIP:
                return pixels / metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return pixels / metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return pixels / (metrics.xdpi * (1.0f / 72));
            case TypedValue.COMPLEX_UNIT_IN:
                return pixels / metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return pixels / (metrics.xdpi * (1.0f / 25.4f));
            default:
                return 0;
        }
    }
}
