/*
 * Draws the playback rings from one list of start times: start runs a runnable that reposts itself
 * and adds a start time every speed milliseconds, and each onDraw turns every time's age into a
 * radius and an alpha. Drawing drops finished rings and asks for frames until none are left. stop
 * ends scheduling and wipes the rings at once, while detaching only ends scheduling.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that spread from the centre while a channel or scene plays: every speed milliseconds a new
 * ring starts at the initial radius and grows to the edge of the view, fading out on the way.
 */
public class WaveView extends View {

    /** Time one ring takes from the initial radius to the edge. */
    private static final long RING_DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in milliseconds, oldest first; onDraw removes each once it is RING_DURATION old.
     */
    private final List<Long> ringStarts = new ArrayList<>();
    private float initialRadius;
    private long speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastRingTime;

    private final Runnable ringCreator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addRing();
                // Reposts itself, so rings keep coming until running is cleared or the callback is
                // removed.
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /** Milliseconds between two rings. */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            ringCreator.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(ringCreator);
        ringStarts.clear();
        invalidate();
    }

    private void addRing() {
        long now = System.currentTimeMillis();
        // Keeps rings at least speed ms apart; lastRingTime starts at 0, so the first ring is
        // added at once.
        if (now - lastRingTime < speed) {
            return;
        }
        lastRingTime = now;
        ringStarts.add(now);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves the rings in place and clears running, so start can schedule again once the view
        // is back.
        running = false;
        removeCallbacks(ringCreator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rings end at half the shorter side, so they stay inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int color = paint.getColor();
        long now = System.currentTimeMillis();
        Iterator<Long> it = ringStarts.iterator();
        while (it.hasNext()) {
            // Example with the linear interpolator: initialRadius 20, maxRadius 100, ring 500 ms
            // old gives fraction 0.25, radius 40, alpha 191.
            float fraction = (now - it.next()) / (float) RING_DURATION;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            float radius = initialRadius + (maxRadius - initialRadius) * value;
            paint.setAlpha((int) (255 * (1f - value)));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        // setAlpha changed the paint's colour, so the colour saved before the loop is put back for
        // the next frame.
        paint.setColor(color);
        if (!ringStarts.isEmpty()) {
            // Redraws each frame while any ring lives; with none left, drawing stops until addRing
            // invalidates again.
            postInvalidateOnAnimation();
        }
    }
}
