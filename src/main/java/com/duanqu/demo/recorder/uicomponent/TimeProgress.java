/*
 * Draws a thin horizontal time bar. Each setter stores a value and calls invalidate. onDraw maps
 * every stored time to an x position as width times time over max, then paints the track, the
 * filled progress, a mark ending at each pause and one at the minimum.
 */
package com.duanqu.demo.recorder.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording timeline bar: the recorded length as a filled part of the whole (the maximum
 * record time), a mark where each recorded clip ends, and a mark at the minimum record time.
 * Times are in milliseconds.
 */
public class TimeProgress extends View {
    private static final int TRACK_COLOR = 0x66000000;
    private static final int PROGRESS_COLOR = 0xFFFF4F6D;
    private static final int PAUSE_COLOR = Color.WHITE;
    private static final int MIN_MARK_COLOR = 0xFFFFD200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> pauses = new ArrayList<Long>();
    /**
     * Starts at 1, and setMax keeps it at least 1, so the divisions in onDraw never divide by
     * zero.
     */
    private long max = 1;
    private long min;
    private long progress;

    public TimeProgress(Context context) {
        super(context);
    }

    public TimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(long max) {
        this.max = max <= 0 ? 1 : max;
        invalidate();
    }

    public void setMin(long min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(long progress) {
        // Clamped into 0..max; for example, with max 15000, setProgress(20000) stores 15000 and
        // the bar fills completely.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    /** Marks the end of a recorded clip at the given time. */
    public void addPause(long time) {
        pauses.add(time);
        invalidate();
    }

    /** Drops the mark of the last recorded clip. */
    public void removeLastPause() {
        if (!pauses.isEmpty()) {
            pauses.remove(pauses.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 4dp of height, which resolveSize lets an exact or tighter parent spec override;
        // the width is always taken straight from the spec.
        int wanted = (int) (4 * getResources().getDisplayMetrics().density);
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(TRACK_COLOR);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(PROGRESS_COLOR);
        // Example: a width of 1000 px, max 15000 and progress 6000 fill the bar up to x = 400.
        canvas.drawRect(0, 0, w * (float) progress / max, h, paint);
        float markWidth = Math.max(1, getResources().getDisplayMetrics().density);
        paint.setColor(PAUSE_COLOR);
        for (Long pause : pauses) {
            float x = w * (float) pause / max;
            // Each mark is markWidth wide and ends at x, so it sits just left of the pause point;
            // pause times are not clamped, so a time past max lands beyond the width.
            canvas.drawRect(x - markWidth, 0, x, h, paint);
        }
        // The minimum mark is drawn only when it falls strictly inside the bar.
        if (min > 0 && min < max) {
            float x = w * (float) min / max;
            paint.setColor(MIN_MARK_COLOR);
            canvas.drawRect(x - markWidth, 0, x, h, paint);
        }
    }
}
