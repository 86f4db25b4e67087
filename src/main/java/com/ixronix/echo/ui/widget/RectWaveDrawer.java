/*
 * Computes the bounds of a row of vertical bars for each animation progress value and paints them.
 * Bar width and gap are computed on the first progress call if they are still unset. They come
 * from waveHeight minus the side paddings. Each bar's phase lags the previous one by speed, so the
 * bars grow and shrink in sequence. drawWave paints whatever onWaveProgress last wrote, so before
 * the first progress call every bar is an empty RectF.
 */
package com.ixronix.echo.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectWaveDrawer implements LoadWaveView.WaveListener {
    private static final int DEFAULT_COUNT = 5;
    public static final int POINT_COUNT = 16;

    public static final int MAX_POINTS = 256;

    public static final int STATE_UP = 17;
    public static final int STATE_DOWN = 18;

    public static final int NO_VALUE = -1;
    public static final int NO_COLOR = -1;

    private static final float DEFAULT_SPEED = 0.3f;

    /**
     * Phase lag between neighbouring bars, as a fraction of one cycle.
     */
    private float speed = DEFAULT_SPEED;

    private RectF[] rects;
    private int[] states;


    /**
     * NO_VALUE means the next onWaveProgress derives the width. A value set through setRectWidth
     * is kept as given.
     */
    private float rectWidth = NO_VALUE;

    private float gap = NO_VALUE;

    public RectWaveDrawer() {
        this(DEFAULT_COUNT);
    }

    public RectWaveDrawer(int count) {
        rects = new RectF[count];
        states = new int[count];
        for (int i = 0; i < count; i++) {
            rects[i] = createRect(i);
            states[i] = STATE_UP;
        }
    }


    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public RectF[] getRects() {
        return rects;
    }

    private boolean isUp(int index) {
        return states[index] == STATE_UP;
    }

    private boolean isDown(int index) {
        return states[index] == STATE_DOWN;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public float getGap() {
        return gap;
    }

    /**
     * Takes whole pixels, and any set value stops automatic computation of the gap.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
    }

    @Override
    public void onWaveProgress(float progress,
                               float viewHeight,
                               float waveHeight,
                               float leftPadding,
                               float topPadding,
                               float rightPadding,
                               float bottomPadding) {

        // Runs only while the width is still NO_VALUE, so a later change in view size does not
        // recompute it.
        if (rectWidth == NO_VALUE) {
            computeRectWidth(viewHeight, waveHeight, leftPadding, topPadding, rightPadding, bottomPadding);
        }
        if (gap == NO_VALUE) {
            computeGap(viewHeight, waveHeight, leftPadding, topPadding, rightPadding, bottomPadding);
        }

        // Bars are laid out left to right as gap, bar, gap, bar, and so on.
        float left = leftPadding + gap;
        float right = left + rectWidth;


        float top = topPadding + 0;
        float bottom = 0;


        float offset = 0;
        // Half the view height, the vertical centre that every bar grows from and shrinks back to.
        float baseX = (float)(viewHeight / 2.d);
        float deltaY = 0;

        for (int i = 0; i < rects.length; i++) {

            // Phase in [0,1). Example: progress 0.2, speed 0.3, i = 2 gives (0.2 - 0.6) wrapped into
            // [0,1) = 0.6, which is the shrinking half.
            offset = ((progress - i * speed) % 1 + 1) % 1;
            states[i] = offset < 0.5 ? STATE_UP : STATE_DOWN;
            // Example with height 100: offset 0.2 gives top 30 and bottom 70 (plus topPadding on
            // top). Offset 0.6 gives top 10 and bottom 90. Both halves reach full height at 0.5
            // and shrink to zero height at the centre as the offset nears 1.
            deltaY = (float)((double) offset * viewHeight);

            if (isUp(i)) {
                // 上顶点
                top = baseX - deltaY + topPadding;
                // 底顶点
                bottom = baseX + deltaY;
            }

            if (isDown(i)) {
                // 上顶点
                top = deltaY - baseX + topPadding;
                // 底顶点
                bottom = baseX + viewHeight - deltaY;
            }

            rects[i].set(left, top, right, bottom);
            left = right + gap;
            right = left + rectWidth;
        }

    }


    protected void computeGap(float viewHeight, float waveHeight, float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
        // n bars need n widths and n + 1 gaps, which is 2n + 1 equal slots. Example: span 110 with
        // 5 bars gives 10 per slot.
        gap = (waveHeight - leftPadding - rightPadding) / (2 * rects.length + 1);
    }

    protected void computeRectWidth(float viewHeight, float waveHeight, float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
        rectWidth = (waveHeight - leftPadding - rightPadding) / (2 * rects.length + 1);
    }

    @Override
    public void drawWave(Canvas canvas, Paint paint) {
        for (RectF rect : rects) {
            canvas.drawRect(rect, paint);
        }
    }


    /**
     * The index is not used; every bar starts as an empty RectF.
     */
    private RectF createRect(int index) {
        return new RectF();
    }

}
