/*
 * Builds GradientDrawable backgrounds from chained setters: each setter only stores a field and
 * returns the same builder, and build() reads every field at once to make a new drawable. Setter
 * order matters only between the two corner() forms. ripple() calls build() several times, so the
 * content, mask and pressed layers are separate drawables with the same shape and corners.
 */
package com.ixronix.android.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

/**
 * 代码构建背景 Drawable：填充色或渐变、圆角（dp）、描边（dp）、形状，可带水波纹。
 * <pre>DrawableBuilder.get().color(0xFF6ED56C).corner(2f).ripple(0x33FFFFFF)</pre>
 */
public class DrawableBuilder {

    /**
     * One entry means a solid fill and two mean a gradient; while null, build() fills with
     * transparent.
     */
    private int[] mColors;
    private float mCorner;
    /**
     * Eight dp values, an x and a y radius per corner; when set, build() uses them instead of
     * mCorner.
     */
    private float[] mCorners;
    private float mStrokeWidth;
    private int mStrokeColor;
    private int mShape = GradientDrawable.RECTANGLE;
    private int mGradientType = GradientDrawable.LINEAR_GRADIENT;
    private GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public static DrawableBuilder get() {
        return new DrawableBuilder();
    }

    /**
     * Solid fill.
     */
    public DrawableBuilder color(int color) {
        mColors = new int[]{color};
        return this;
    }

    /**
     * Gradient fill from start to end, along orientation().
     */
    public DrawableBuilder color(int start, int end) {
        mColors = new int[]{start, end};
        return this;
    }

    /**
     * Radius of all four corners, in dp.
     */
    public DrawableBuilder corner(float radiusDp) {
        mCorner = radiusDp;
        // Clearing the four-corner radii lets a later single radius override earlier four-corner
        // radii.
        mCorners = null;
        return this;
    }

    /**
     * Radii in dp of the top-left, top-right, bottom-right and bottom-left corners.
     */
    public DrawableBuilder corner(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // setCornerRadii takes an x and a y radius for each corner, so each value is stored twice;
        // corner(4, 4, 0, 0) rounds only the top two corners.
        mCorners = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    /**
     * Outline of the given width in dp.
     */
    public DrawableBuilder stroke(float widthDp, int color) {
        mStrokeWidth = widthDp;
        mStrokeColor = color;
        return this;
    }

    /**
     * A GradientDrawable shape: RECTANGLE, OVAL, LINE or RING.
     */
    public DrawableBuilder shape(int shape) {
        mShape = shape;
        return this;
    }

    /**
     * A GradientDrawable gradient type: LINEAR_GRADIENT, RADIAL_GRADIENT or SWEEP_GRADIENT.
     */
    public DrawableBuilder gradient(int type) {
        mGradientType = type;
        return this;
    }

    public DrawableBuilder orientation(GradientDrawable.Orientation orientation) {
        mOrientation = orientation;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        // Two colors make a gradient along mOrientation; one color, or none, takes the solid-fill
        // branch.
        if (mColors != null && mColors.length > 1) {
            drawable.setGradientType(mGradientType);
            drawable.setOrientation(mOrientation);
            drawable.setColors(mColors);
        } else {
            drawable.setColor(mColors != null ? mColors[0] : Color.TRANSPARENT);
        }
        if (mCorners != null) {
            float[] radii = new float[mCorners.length];
            for (int i = 0; i < radii.length; i++) {
                radii[i] = ViewUtils.dp2Px(mCorners[i]);
            }
            drawable.setCornerRadii(radii);
        } else if (mCorner > 0) {
            drawable.setCornerRadius(ViewUtils.dp2Px(mCorner));
        }
        if (mStrokeWidth > 0) {
            // The stroke is at least one pixel, so a small dp width that converts to 0 pixels
            // still draws an outline.
            drawable.setStroke(Math.max(1, ViewUtils.dp2Px(mStrokeWidth)), mStrokeColor);
        }
        return drawable;
    }

    /**
     * The built drawable with a touch feedback of rippleColor: a ripple from Lollipop on, the
     * color laid over the drawable while pressed before that.
     */
    public Drawable ripple(int rippleColor) {
        GradientDrawable content = build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mask is its own build(), so setting it white leaves the content's fill
            // unchanged; its shape and corners bound the ripple.
            GradientDrawable mask = build();
            mask.setColor(Color.WHITE);
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
        }
        // Before Lollipop the pressed look is the same shape filled with rippleColor.
        GradientDrawable pressedOverlay = build();
        pressedOverlay.setColor(rippleColor);
        StateListDrawable states = new StateListDrawable();
        // The pressed entry stacks a fresh build() under the overlay, so this state and the
        // default state do not share one drawable.
        states.addState(new int[]{android.R.attr.state_pressed},
                new LayerDrawable(new Drawable[]{build(), pressedOverlay}));
        // An empty state set matches every state, and StateListDrawable picks the first matching
        // entry, so this entry must come after the pressed one.
        states.addState(new int[]{}, content);
        return states;
    }
}
