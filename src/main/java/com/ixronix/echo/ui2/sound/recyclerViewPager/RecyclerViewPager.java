package com.ixronix.echo.ui2.sound.recyclerViewPager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical RecyclerView that moves one page (one item) at a time. A fling goes to the next or
 * previous page; a drag that stops settles on the page it moved to once it has passed the
 * trigger offset (a share of the page height), else it goes back.
 */
public class RecyclerViewPager extends RecyclerView {
    private float mTriggerOffset = 0.25f;
    private float mFlingFactor = 0.15f;
    private int mPositionBeforeScroll = NO_POSITION;
    private boolean mFlung;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    /** The adapter position of the child nearest to the middle of the pager. */
    public int getCurrentPosition() {
        int center = getHeight() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int current = getCurrentPosition();
        if (current == NO_POSITION || getAdapter() == null) {
            return super.fling(velocityX, velocityY);
        }
        // The scaled velocity decides how many pages the fling moves, at least one.
        int pages = Math.max(1, (int) (Math.abs(velocityY) * mFlingFactor / Math.max(1, getHeight())));
        int target = velocityY > 0 ? current + pages : current - pages;
        target = Math.max(0, Math.min(target, getAdapter().getItemCount() - 1));
        mFlung = true;
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mFlung = false;
            mPositionBeforeScroll = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE) {
            if (!mFlung) {
                settle();
            }
            mFlung = false;
        }
    }

    /** After a drag: keeps the page unless the next one came in by more than the trigger offset. */
    private void settle() {
        if (getChildCount() == 0 || getAdapter() == null) {
            return;
        }
        int target = getCurrentPosition();
        View child = findViewByPositionInChildren(mPositionBeforeScroll);
        if (child != null) {
            int moved = -child.getTop();
            int trigger = (int) (child.getHeight() * mTriggerOffset);
            if (moved > trigger) {
                target = mPositionBeforeScroll + 1;
            } else if (moved < -trigger) {
                target = mPositionBeforeScroll - 1;
            } else {
                target = mPositionBeforeScroll;
            }
        }
        target = Math.max(0, Math.min(target, getAdapter().getItemCount() - 1));
        View targetView = findViewByPositionInChildren(target);
        if (targetView == null || targetView.getTop() != 0) {
            smoothScrollToPosition(target);
        }
    }

    private View findViewByPositionInChildren(int position) {
        if (position == NO_POSITION) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == position) {
                return child;
            }
        }
        return null;
    }
}
