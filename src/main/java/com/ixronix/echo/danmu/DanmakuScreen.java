/*
 * Holds static screen-size helpers and shared bitmaps for danmaku layout; the helpers read sizes
 * from AppConfig on each call.
 */
package com.ixronix.echo.danmu;

import android.graphics.Bitmap;

import com.ixronix.android.app.AppConfig;

public class DanmakuScreen {
    public final static float SCALE_FACTOR = 2.2f;

    public static Bitmap headBitmap;
    public static Bitmap tailBitmap;
    public static Bitmap defaultBitmap;

    public static int screenWidth;
    public static int screenHeight;
    public static float screenWidthF;
    public static float density;

    static{
        screenWidthF = getScreenWidth();
        // Widened to float from DanmuItem.defaultSize.
        density = DanmuItem.defaultSize * 1.0f;
    }

    public static int getScreenWidth() {
        return  AppConfig.screenHeight;
    }


    public static int getScreenHeight() {
        return  AppConfig.screenHeight;
    }


    /**
     * Multiplies AppConfig.screenHeight by 1.6 and truncates to int, e.g. 1080 gives 1728;
     * getDoubleScaledWidth then gives 3456.
     */
    public static int getScaledWidth() {
        return (int) (AppConfig.screenHeight * 1.6);
    }


    public static int getDoubleScaledWidth() {
        return getScaledWidth() * 2;
    }

}
