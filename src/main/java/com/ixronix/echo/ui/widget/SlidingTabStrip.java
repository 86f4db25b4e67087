/*
 * A row of tab views that draws its own selection marker under them. The owner reports the current
 * page and the swipe fraction through setScrollPosition. onDraw uses them to slide the marker from
 * the selected tab toward the next one and to blend their colours. Marker colours come from the
 * custom colorizer when one is set, otherwise from a default that cycles through an int array. A
 * full-width line at the bottom edge is drawn after the marker, in the theme foreground colour at
 * low alpha.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DP = 3;
    private static final byte DEFAULT_BOTTOM_BORDER_ALPHA = 0x26;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

    private static final int DEFAULT_POSITION = 0;

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int indicatorThickness;
    private final Paint indicatorPaint;

    private final int defaultBottomBorderColor;

    private final SimpleTabColorizer defaultTabColorizer;

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout normally skips onDraw, so without this neither the marker nor the line
        // would be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // Reads the theme's foreground colour; outValue.data holds the colour when the attribute
        // resolves to a colour value.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        defaultBottomBorderColor = withAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_ALPHA);

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        // Zero, so the full-width line in onDraw spans no height.
        indicatorThickness = (int)(0 * density);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(defaultBottomBorderColor);

        // Height of the selection marker: 3dp converted to pixels and truncated, for example 9 at
        // density 3.
        bottomBorderThickness = (int)(DEFAULT_BOTTOM_BORDER_THICKNESS_DP * density);
        bottomBorderPaint = new Paint();
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2. The result is opaque. Example: reds 200
     * and 100 at ratio 0.25 give 125.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int)r, (int)g, (int)b);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Drops any custom colorizer so that these colours take effect.
     */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setColors(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        if (childCount > 0) {
            // selectedPosition is not range-checked here; a position past the last child gives
            // null from getChildAt.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolates only while the user is partway toward a next tab that exists.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The weight on the next tab's colour grows with the offset; at 0.3 it is 30
                    // percent.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: selected tab left 0, next tab left 200, offset 0.25 gives a marker left
                // edge of 50.
                left = (int)(selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int)(selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            bottomBorderPaint.setColor(color);

            canvas.drawRect(left, height - bottomBorderThickness, right,
                    height, bottomBorderPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - indicatorThickness, getWidth(), height, indicatorPaint);
    }


    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat across tabs by modulo. The array must hold at least one colour, or
            // this throws ArithmeticException.
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }

    }

}
