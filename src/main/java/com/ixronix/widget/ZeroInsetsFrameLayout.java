/*
 * A FrameLayout that consumes only the bottom system-window inset: the left, top and right insets
 * are zeroed before the superclass applies them. On KitKat and later, fitSystemWindows first saves
 * them into an array that getInsets exposes.
 */
package com.ixronix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public final class ZeroInsetsFrameLayout extends FrameLayout {

    /**
     * Holds left, top and right at indexes 0 to 2; index 3 is never written here and stays 0.
     */
    private int[] insets;

    public ZeroInsetsFrameLayout(Context context) {
        super(context);
        insets = new int[4];
    }

    public ZeroInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        insets = new int[4];
    }

    public ZeroInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insets = new int[4];
    }

    /**
     * Returns the array itself, so callers see later updates and can change it.
     */
    public final int[] getInsets() {
        return insets;
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // 只保留底部边距
        outLocalInsets.left = 0;
        outLocalInsets.top = 0;
        outLocalInsets.right = 0;
        return super.computeSystemWindowInsets(in, outLocalInsets);
    }

    @Override
    protected final boolean fitSystemWindows(@NonNull Rect insets) {
        // Before KitKat the insets go through unchanged and the array keeps its zeros.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 记录左、上、右边距后清零，只保留底部边距
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }
}
