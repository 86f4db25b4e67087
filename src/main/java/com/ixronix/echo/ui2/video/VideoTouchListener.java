/*
 * Turns raw touch events on a view into swipe and tap callbacks on a SwipeListener. onTouch feeds
 * events to a GestureDetector and keeps a copy of each down event; on up or cancel it ends any
 * active swipe and resets the direction. The first scroll of a gesture fixes it as horizontal or
 * vertical by comparing total displacement on each axis, and later scrolls keep that direction
 * until the gesture ends. Progress is the displacement divided by half the screen width, capped at
 * 1 for large positive moves.
 */
package com.ixronix.echo.ui2.video;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;

public class VideoTouchListener implements View.OnTouchListener {
    private static final String LOG_TAG = "com.ixronix.echo.ui2.video.g";
    /**
     * Computed once when the class loads, so a later change in the value ViewUtils.getWidth
     * returns is not picked up.
     */
    private static final int HALF_SCREEN_WIDTH = ViewUtils.getWidth() / 2;

    /**
     * Shared state: onScroll sets it on the first scroll of a gesture, and onTouch resets it to
     * SWIPE_NONE on up or cancel.
     */
    private int swipeDirection = SwipeListener.SWIPE_NONE;
    private SwipeListener swipeListener;
    private boolean readyForSwipe = true;
    private final GestureDetector gestureDetector;

    private MotionEvent downEvent;

    public VideoTouchListener(Context context, SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            try {
                // Total displacement from the down point, unlike distanceX and distanceY, which
                // hold the step since the previous scroll event (previous position minus current).
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                Logs.d("OnScrollTouchListenerControl", "diffX = " + diffX + " diffY = " + diffY);
                Logs.d("OnScrollTouchListenerControl", "distanceX = " + distanceX + " distanceY = " + distanceY);
                Logs.d("OnScrollTouchListenerControl", "----------------------------");
                if (swipeDirection == SwipeListener.SWIPE_HORIZONTAL) {
                    // With a half width of 540, a diffX of 270 gives 0.5 and a diffX of 800 is
                    // capped at 1; negative diffX is not capped, so -1080 gives -2.
                    float radio = diffX > HALF_SCREEN_WIDTH ? 1 : diffX / HALF_SCREEN_WIDTH;
                    // A negative distanceX means the last step moved right, so the chosen callback
                    // follows the latest step, not the total displacement.
                    if (distanceX < 0) {

                        swipeListener.rightSwipe(radio);
                    } else {
                        swipeListener.leftSwipe(radio);
                    }
                    return true;
                }

                if (swipeDirection == SwipeListener.SWIPE_VERTICAL) {
                    // The vertical ratio also divides by half the screen width and is negated
                    // before the call; a 270 px downward drag with a half width of 540 sends
                    // downSwipe(-0.5).
                    float radio = diffY > HALF_SCREEN_WIDTH ? 1 : diffY / HALF_SCREEN_WIDTH;
                    if (distanceY < 0) {
                        swipeListener.downSwipe(-radio);
                    } else {
                        swipeListener.upSwipe(-radio);
                    }
                    return true;
                }

                // Do we have a left or right swipe??
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    swipeDirection = SwipeListener.SWIPE_HORIZONTAL;
                    swipeListener.startSwipe(swipeDirection, downEvent);
                    float radio = diffX > HALF_SCREEN_WIDTH ? 1 : diffX / HALF_SCREEN_WIDTH;
                    if (distanceX < 0) {
                        swipeListener.rightSwipe(radio);
                    } else {
                        swipeListener.leftSwipe(radio);
                    }
                    return true;
                } else { //Nope, top or bottom swipe..
                    swipeDirection = SwipeListener.SWIPE_VERTICAL;
                    swipeListener.startSwipe(swipeDirection, downEvent);
                    float radio = diffY > HALF_SCREEN_WIDTH ? 1 : diffY / HALF_SCREEN_WIDTH;
                    if (distanceY < 0) {
                        swipeListener.downSwipe(-radio);
                    } else {
                        swipeListener.upSwipe(-radio);
                    }
                    return true;
                }
            } catch (Exception e) {
                // Any exception here, including one thrown by the listener, is printed and the
                // scroll is reported as unhandled.
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            swipeListener.onSingleTap();
            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy is kept and passed to both startSwipe and stopSwipe.
            downEvent = MotionEvent.obtain(event);
            gestureDetector.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            gestureDetector.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // stopSwipe runs only after a scroll has set a direction, and before the reset, so the
            // listener receives the direction that was active.
            if (swipeDirection != SwipeListener.SWIPE_NONE) {
                swipeListener.stopSwipe(swipeDirection, downEvent);
            }
            gestureDetector.onTouchEvent(event);
            readyForSwipe = true;
            swipeDirection = SwipeListener.SWIPE_NONE;

            return true;

        } else if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;

    }
}
