/*
 * Converts dip to pixels by the screen density, rounding to nearest: 3 dip at density 1.5 gives
 * 4.5 + 0.5 = 5.
 */
package com.ralnozo.music.util;

import android.content.Context;

/**
 * Unit conversions of the passport SDK.
 */
public class DimensionUtils {

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
