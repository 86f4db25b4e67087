/*
 * Shows at most one colored text bar as a system overlay window at the top of the screen, and
 * removes it again. The bar lives in the static statusBar field, which showStatusBar sets and
 * hideStatusBar clears. isStatusBarShown reads that field, and a second show call returns null
 * without adding another window.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.ui.widget.FluxStatusBar;

/**
 * 在屏幕顶部出一个通知条的效果.
 */
public class StatusBarOverlay {

    static FluxStatusBar statusBar = null;

    public static boolean isStatusBarShown() {
        return statusBar != null;
    }

    public static View showStatusBar(Context context, CharSequence text) {

        if (statusBar != null) {
            return null;
        }

        FluxStatusBar view = new FluxStatusBar(context);
        view.setBackgroundColor(0xFF6ED56C);
        // Stored before the window is added, so isStatusBarShown reports true from here on, unless
        // addView fails below.
        statusBar = view;
        view.setText(text);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A non-focusable, full-width system overlay whose height is the system status bar height,
        // or 25 dp when that height is not positive.
        WindowManager.LayoutParams aLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
        aLayoutParams.format = PixelFormat.RGBA_8888;
        aLayoutParams.gravity = Gravity.TOP;
        aLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        final int defaultHeight = ViewUtils.dp2Px(25);
        final int statusBarHeight = ViewUtils.getStatusBarHeight(Resources.getSystem());
        aLayoutParams.height = statusBarHeight > 0 ? statusBarHeight : defaultHeight;

        aLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        aLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        try {
            windowManager.addView(view, aLayoutParams);
        } catch (RuntimeException e) {
            statusBar = null;
            throw e;
        }
        return statusBar;
    }

    public static void hideStatusBar(Context context) {
        if (statusBar != null) {
            WindowManager windowMana = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The view is removed from the window manager before its children are cleared and the
            // field is reset.
            windowMana.removeView(statusBar);
            statusBar.removeAllViews();
            statusBar = null;
        }
    }
}
