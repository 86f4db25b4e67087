package com.ixronix.echo.ui2.live;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch handling for guest rows: a short press is a tap, holding the row is a long press (the
 * heart-giving gesture), and lifting or cancelling the finger is a release, reported after every
 * press. One instance serves all rows; the fields let the owner keep the start of the current
 * long press between onLongPressed and onReleased.
 */
public abstract class GuestTouchListener implements View.OnTouchListener {
    private static final int LONG_PRESS_DELAY_MS = 500;

    protected long pressStartTime;
    protected long longPressTime;
    protected int longPressPosition;

    private View pressedView;
    private boolean longPressFired;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressFired = true;
            onLongPressed(pressedView);
        }
    };

    public abstract void onTap(View view);

    public abstract void onLongPressed(View view);

    public abstract void onReleased(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = view;
                longPressFired = false;
                view.postDelayed(longPressRunnable, LONG_PRESS_DELAY_MS);
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the row before the long press starts cancels it.
                if (!longPressFired && !isInside(event, view)) {
                    view.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                view.removeCallbacks(longPressRunnable);
                if (!longPressFired && isInside(event, view)) {
                    onTap(view);
                }
                onReleased(view);
                break;
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPressRunnable);
                onReleased(view);
                break;
            default:
                break;
        }
        return true;
    }

    private static boolean isInside(MotionEvent event, View view) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float x = event.getX();
        float y = event.getY();
        return x >= -slop && y >= -slop && x < view.getWidth() + slop && y < view.getHeight() + slop;
    }
}
