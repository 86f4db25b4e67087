/*
 * Turns raw touch events into click, long-press and release callbacks. ACTION_DOWN schedules a
 * long press after 800 ms, and an UP before then posts a click instead. Moving beyond the view's
 * bounds plus the slop cancels both callbacks and suppresses the click. onRelease runs on both UP
 * and CANCEL, and every event is consumed.
 */
package com.ixronix.echo.ui2.live;

import android.view.MotionEvent;
import android.view.View;

public abstract class LongPressTouchListener implements View.OnTouchListener {

    /**
     * Milliseconds from ACTION_DOWN to onLongPress.
     */
    private final int longPressDelay = 800;
    /**
     * Pixels a finger may stray outside the view's bounds before the gesture is dropped.
     */
    private final int touchSlop = 8;

    /**
     * The view of the latest event, retargeted each time because one listener can serve several
     * views.
     */
    private View pressedView;
    private boolean longPressFired;

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            pressedView.removeCallbacks(longPressRunnable);
            onLongPress(pressedView);
            // Set so the following ACTION_UP posts no click.
            longPressFired = true;
        }
    };
    private Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            onClick(pressedView);
        }
    };
    protected long pressStartTime;
    protected int pressCounter;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (pressedView != view) {
            pressedView = view;
        }

        final float x, y;
        x = event.getX();
        y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                longPressFired = false;
                view.postDelayed(longPressRunnable, longPressDelay);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isInside(x, y, view))
                {
                    view.removeCallbacks(longPressRunnable);
                    view.removeCallbacks(releaseRunnable);
                    // Marked as fired so a later UP posts no click, even though no long press ran.
                    longPressFired = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                view.removeCallbacks(longPressRunnable);
                if (!longPressFired) {
                    // The click is posted rather than called, so it runs after onRelease below.
                    view.post(releaseRunnable);
                }
                onRelease(view);
                break;

            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPressRunnable);
                view.removeCallbacks(releaseRunnable);
                onRelease(view);
                break;

            default:
                break;
        }

        return true;
    }

    public abstract void onClick(View v);

    public abstract void onLongPress(View v);

    public abstract void onRelease(View v);

    public boolean isInside(float x, float y, View v) {
        if(v==null){
            return false;
        }
        // Event coordinates are relative to the view. For a view 100 px wide, x counts as inside
        // from -8 up to, but not including, 108.
        return x >= -touchSlop && y >= -touchSlop && x < v.getRight() - v.getLeft() + touchSlop && y < v.getBottom() - v.getTop() + touchSlop;
    }

}
