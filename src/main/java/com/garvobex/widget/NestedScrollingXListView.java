/*
 * A list view that acts as a nested-scrolling child, with every NestedScrollingChild call
 * delegated to one NestedScrollingChildHelper created in each constructor. The touch handler
 * tracks the active pointer and its last rounded position, and starts a vertical nested scroll on
 * down. On each move it offers the finger delta to the nested-scrolling parent before and after
 * the superclass handles the event. Window offsets reported by the parent are added into the last
 * touch position and into a running per-gesture offset that resets on down. Up and cancel stop the
 * nested scroll.
 */
package com.garvobex.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixronix.android.utils.Logs;

/**
 * 嵌套滑动，需要有与之嵌套的滑动view
 */
public class NestedScrollingXListView extends XListView implements NestedScrollingChild {

    private NestedScrollingChildHelper scrollingChildHelper;
    public final static int NO_POINTER = -1;
    private static final int INVALID_POINTER = -1;

    public NestedScrollingXListView(Context context) {
        super(context);
        initEmptyHead();
    }

    public NestedScrollingXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmptyHead();
    }

    public NestedScrollingXListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEmptyHead();
    }

    /**
     * Must run in every constructor before any nested-scrolling method is used, since each of them
     * dereferences the helper; it also turns nested scrolling on by default.
     */
    private void initEmptyHead() {
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        return scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Id of the pointer whose movement drives the nested-scroll deltas; it is replaced on pointer
     * down and when that pointer lifts.
     */
    private int activePointerId = 0;
    private int lastTouchX;
    private int lastTouchY2;
    /**
     * Reused output arrays for the helper calls: the view's shift in the window as reported by the
     * parent, and the x and y the parent consumed during pre-scroll.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumedScroll = new int[2];
    /**
     * Total window shift accumulated over the current gesture, zeroed on each down.
     */
    private final int[] nestedScrollOffset = new int[2];

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        //拷贝事件
        final MotionEvent vtev = MotionEvent.obtain(ev);
        final int actionMasked = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedScrollOffset[0] = nestedScrollOffset[1] = 0;

        }
        // The copy is shifted by the window offset accumulated so far in this gesture.
        vtev.offsetLocation(nestedScrollOffset[0], nestedScrollOffset[1]);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Coordinates are rounded to the nearest pixel by adding 0.5 before truncating,
                // e.g. 120.6 becomes 121 (for non-negative values).
                lastTouchX = (int) (ev.getX() + 0.5f);
                lastTouchY2 = (int) (ev.getY() + 0.5f);
                nestedScrollOffset[0] = nestedScrollOffset[1] = 0;
                // startNestedScroll is called inside this log expression, so deleting the log line
                // would also stop the nested scroll from starting.
                Logs.e("NestedScrollingXListView", "action_down" + startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL) + "mLastTouchX:" + lastTouchX + "mLastTouchY:" + lastTouchY2);
                result = super.onTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                Logs.e("NestedScrollingXListView", "action_point_down" + "mScrollPointerId:" + activePointerId);
                lastTouchX = (int) (MotionEventCompat.getX(ev, actionIndex) + 0.5f);
                lastTouchY2 = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                result = super.onTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                // The delta is previous minus current, so an upward finger move gives a positive
                // dy: moving from y 300 to y 280 gives dy 20.
                int dx = lastTouchX - x;
                int dy = lastTouchY2 - y;
                int scrollY = getScrollY();
                Logs.e("NestedScrollingXListView", "action_move="+ "===y====:" + y + "dy:" + dy);
                // The parent gets first claim on the delta, and whatever it consumed is
                // subtracted, e.g. dy 20 with 15 consumed leaves 5; its window shift is added to
                // the gesture offset.
                if (dispatchNestedPreScroll(dx, dy, consumedScroll, offsetInWindow)) {
                    dx -= consumedScroll[0];
                    dy -= consumedScroll[1];
                    vtev.offsetLocation(offsetInWindow[0], offsetInWindow[1]);
                    nestedScrollOffset[0] += offsetInWindow[0];
                    nestedScrollOffset[1] += offsetInWindow[1];
                }

                // The last position is stored relative to the view's shifted window position, so a
                // shift caused by the parent is not read as another finger move on the next event.
                lastTouchX = x - offsetInWindow[0];
                lastTouchY2 = y - offsetInWindow[1];
                result = super.onTouchEvent(ev);
                scrollY = getScrollY();
                Logs.e("NestedScrollingXListView", "action_move"+ "mLastTouchY:" + lastTouchY2);
                // After the superclass handles the move, the remaining delta is reported as
                // consumed by this view, with nothing unconsumed; any further window shift again
                // adjusts the last position and the gesture offset.
                if (dispatchNestedScroll(dx, dy, 0, 0, offsetInWindow)) {
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    lastTouchX -= offsetInWindow[0];
                    lastTouchY2 -= offsetInWindow[1];
                    nestedScrollOffset[0] += offsetInWindow[0];
                    nestedScrollOffset[1] += offsetInWindow[1];
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                if (MotionEventCompat.getPointerId(ev, actionIndex) == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to the other of the first two
                    // pointers: index 1 if the lifted one was at index 0, otherwise index 0.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newIndex);
                    lastTouchX = (int) (MotionEventCompat.getX(ev, newIndex) + 0.5f);
                    lastTouchY2 = (int) (MotionEventCompat.getY(ev, newIndex) + 0.5f);
                }
                result = super.onTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ends the nested scroll before the superclass sees the up or cancel event.
                stopNestedScroll();
                result = super.onTouchEvent(ev);

            }
            break;
        }

        return result;
    }
}
