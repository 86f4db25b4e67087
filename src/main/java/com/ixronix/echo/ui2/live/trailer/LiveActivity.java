/*
 * Hosts LiveFragment and slides that fragment's content view up and down by animating the view's
 * top margin. It moves between a lower rest position, bottomContentTopMargin, and a raised one,
 * minTopMargin, 15 * DIP_10 higher. currentTopMargin holds the margin reached at the end of an
 * animation. scrollOffset is a shift from that margin, which applyTopMargin clamps into the range.
 * When the static mCanScroll flag is false, back lowers the raised content instead of leaving.
 * getContentView casts mFragment to LiveFragment, so the pane built in onCreatePane must stay that
 * type.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.ui.fragment.LibFragment;

public class LiveActivity extends EchoBaseActivity {
    private static final String TAG = "LiveActivity";
    /** Log tag of this screen, set when its pane is created. */
    private String tag;

    /**
     * Static, so it is shared by every instance of this screen and outlives any single one.
     */
    public static boolean mCanScroll;
    private int animDuration = 300;// 放下或是关闭的动画
    private float touchY, touchX;
    private float lastTouchY;
    private float bottomContentTopMargin = LiveFragment.BOTTOM_CONTENT_TOP_MARGIN;
    /**
     * The raised position: a smaller top margin puts the content higher on screen.
     */
    private float minTopMargin = bottomContentTopMargin - 15 * DeviceInfo.DIP_10;
    private float scrollOffset;
    private int currentTopMargin = LiveFragment.BOTTOM_CONTENT_TOP_MARGIN;
    private int touchSlop;
    private int scrollState;
    private boolean isRunning = false;

    public static void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    protected void setStartAnim() {
    }

    @Override
    protected void setFinishAnim() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected LibFragment onCreatePane() {
        // Sets the log tag used by logRecyclerViews.
        tag = TAG;
        setCanSwipeFinish(false);

        FRAGMENT_TAG = "TAG_LIVE_FRAGMENT";
        // Twice the platform slop, so a move must go further before it counts as a drag.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop() * 2;

        return new LiveFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void open(Context context, String id) {
        Bundle data = new Bundle();
        data.putString("EXTRA_ID", id);
        showActivity(context, LiveActivity.class, data);
    }

    @Override
    public void onBackPressed() {
        if (!mCanScroll) {
            // This is an exact match between the int margin and the float limit. Only content
            // sitting exactly at the raised position is lowered, and that press is consumed.
            if (getContentParams().topMargin == minTopMargin) {
                scrollDown();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private boolean shouldIntercept() {
        boolean shouldIntercept = false;
        return shouldIntercept;
    }

    /**
     * Walks the view tree depth-first. For each RecyclerView it logs the visibility, drawing rect,
     * id and first visible position, and it recurses into other ViewGroups.
     */
    private void logRecyclerViews(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof RecyclerView) {
                Rect rect = new Rect();
                view.getDrawingRect(rect);
                Logger.d(tag, "visibility:" + view.getVisibility() + rect + " id:" + view.getId() + " position:"
                             + ((LinearLayoutManager) ((RecyclerView) view).getLayoutManager())
                                     .findFirstVisibleItemPosition());
            } else if (view instanceof ViewGroup) {
                logRecyclerViews((ViewGroup) view);
            }
        }
    }

    public void scrollDown() {
        // Distance is measured from currentTopMargin, not the live margin. For example, with rest
        // 600 and current 450 it is 150, and each frame sets margin to startMargin + value.
        final int distance = (int) (bottomContentTopMargin - currentTopMargin);
        final int startMargin = getContentParams().topMargin;
        scrollOffset = 0;
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(animDuration);
        animator.setIntValues(distance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                getContentParams().topMargin = startMargin + value;
                getContentView().requestLayout();
                // currentTopMargin is updated only on the frame whose value equals the full
                // distance, that is, when the animation finishes.
                if (distance == value) {
                    currentTopMargin = getContentParams().topMargin;
                }
            }
        });
        animator.start();
    }

    public void scrollTop() {
        // For example, with current 600 and minTopMargin 450 the distance is 150, and the margin
        // moves from startMargin down by the animated value.
        final int distance = (int) (currentTopMargin - minTopMargin);
        scrollOffset = 0;
        final int startMargin = getContentParams().topMargin;
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(animDuration);
        animator.setIntValues(distance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                getContentParams().topMargin = startMargin - value;
                getContentView().requestLayout();
                if (distance == value) {
                    currentTopMargin = getContentParams().topMargin;
                }
            }
        });
        animator.start();
    }

    private void applyTopMargin() {
        // Clamps into [minTopMargin, bottomContentTopMargin]. For example, with min 450, rest 600,
        // current 600 and offset -200, the sum of 400 becomes 450.
        getContentParams().topMargin = (int) Math.max(minTopMargin, Math.min(bottomContentTopMargin, currentTopMargin + scrollOffset));
        getContentView().requestLayout();
    }

    private ViewGroup.MarginLayoutParams getContentParams() {
        return (ViewGroup.MarginLayoutParams) getContentView().getLayoutParams();
    }

    public View getContentView() {
        return ((LiveFragment) mFragment).getContentL();
    }

    public boolean isInScrollRect() {
        // True when the content is above its rest position, or exactly at rest with a negative
        // offset pointing upward.
        return getContentParams().topMargin < bottomContentTopMargin
               || getContentParams().topMargin == bottomContentTopMargin && scrollOffset < 0;
    }
}
