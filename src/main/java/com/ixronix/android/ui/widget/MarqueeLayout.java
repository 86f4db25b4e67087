package com.ixronix.android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * List that scrolls on its own, slowly and without end, like a marquee: when it has scrolled
 * through all items it starts again from the first. It takes no drag from the user.
 */
public class MarqueeLayout extends RecyclerView {

    /** One step about every frame, on the clock rather than on each drawn frame. */
    private static final long TICK_MS = 16;
    private final int mStep;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            Adapter adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
                boolean more = horizontal ? canScrollHorizontally(1) : canScrollVertically(1);
                if (more) {
                    if (horizontal) {
                        scrollBy(mStep, 0);
                    } else {
                        scrollBy(0, mStep);
                    }
                } else {
                    scrollToPosition(0);
                }
            }
            postDelayed(this, TICK_MS);
        }
    };

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStep = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRunning = true;
        removeCallbacks(mTick);
        postDelayed(mTick, TICK_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        mRunning = false;
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
