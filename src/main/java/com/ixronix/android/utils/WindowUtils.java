/*
 * Adjusts a window's status bar through window flags and decor-view system UI flags. setupWindow
 * lays content under a transparent bar, and the light-bar methods toggle one flag that gives dark
 * icons; null windows and older API levels are left unchanged.
 */
package com.ixronix.android.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明、浅色（深色图标）
 */
public class WindowUtils {

    /**
     * Draws the content behind a transparent status bar.
     */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        // From API 21 the window draws the bar background itself, in transparent colour, and the
        // layout flags extend content under the bar while keeping insets stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 only offer the translucent status flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons, for a light background (API 23 and above).
     */
    public static void setLightStatusBar(Window window) {
        setLightStatusBar(window, true);
    }

    /**
     * Dark status bar icons when light is true, light icons when false (API 23 and above).
     */
    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // Read-modify-write keeps every other flag, including the layout flags that setupWindow
        // added.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void clearLightStatusBar(Window window) {
        setLightStatusBar(window, false);
    }
}
