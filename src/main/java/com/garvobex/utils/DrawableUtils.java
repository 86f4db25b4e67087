package com.garvobex.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Shape drawables built in code: rounded fills, left-to-right gradients and state selectors.
 * Colours are "#RRGGBB" / "#AARRGGBB" strings or ARGB ints; radii are in pixels.
 */
public class DrawableUtils {

    public static GradientDrawable createRoundDrawable(float radius, String color) {
        return getRoundDrawable(radius, Color.parseColor(color));
    }

    public static GradientDrawable getRoundDrawable(float radius, String color) {
        return getRoundDrawable(radius, Color.parseColor(color));
    }

    public static GradientDrawable getRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createBackground(float radius, String color) {
        return createRoundDrawable(radius, color);
    }

    /** Rounded, with the colour running from startColor on the left to endColor on the right. */
    public static GradientDrawable createGradient(float radius, String startColor, String endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundGradient(float radius, String startColor, String endColor) {
        return createGradient(radius, startColor, endColor);
    }

    /** normal by default, pressed while pressed, selected while selected or checked. */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
