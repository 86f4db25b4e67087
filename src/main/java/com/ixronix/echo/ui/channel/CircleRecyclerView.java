package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Horizontal ring of channel scenes: the child nearest to the middle is the centre view. With
 * centring forced, the list settles so that the nearest child sits in the middle after each
 * scroll, and (until an earlier position was restored) once after the first layout.
 */
public class CircleRecyclerView extends RecyclerView {

    private boolean needCenterForce;
    private boolean hasInitToCenter;

    public CircleRecyclerView(Context context) {
        super(context);
        init();
    }

    public CircleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasInitToCenter && needCenterForce && getChildCount() > 0) {
                    hasInitToCenter = true;
                    View center = getCenterView();
                    if (center != null) {
                        scrollToCenter(center);
                    }
                }
            }
        });
    }

    public void setNeedCenterForce(boolean needCenterForce) {
        this.needCenterForce = needCenterForce;
    }

    /** True when the list already stands at a restored position and needs no first centring. */
    public void setHasInitToCenter(boolean hasInitToCenter) {
        this.hasInitToCenter = hasInitToCenter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && needCenterForce) {
            View center = getCenterView();
            if (center != null && !isViewCentered(center)) {
                scrollToCenter(center);
            }
        }
    }

    /** The child whose middle is nearest to the middle of the list, or null without children. */
    public View getCenterView() {
        int middle = getWidth() / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childMiddle(child) - middle);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** True when the view's middle lies within one pixel of the list's middle. */
    public boolean isViewCentered(View view) {
        return view != null && Math.abs(childMiddle(view) - getWidth() / 2) <= 1;
    }

    public void scrollToCenter(View view) {
        if (view != null) {
            smoothScrollBy(childMiddle(view) - getWidth() / 2, 0);
        }
    }

    private static int childMiddle(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }
}
