/*
 * Builds a stroked drawable with rounded corners, whose ripple color 0x1F000000 is black at alpha
 * 0x1F out of 0xFF.
 */
package com.ixronix.echo.comm;

import android.graphics.drawable.Drawable;

import com.ixronix.android.utils.DrawableBuilder;

public class RippleDrawableFactory {
    public static Drawable createStrokeRippleDrawable(int color, float stroke, int radius) {
        return DrawableBuilder.get()
                .stroke(stroke, color)
                .corner(radius)
                .ripple(0x1F000000);
    }
}
