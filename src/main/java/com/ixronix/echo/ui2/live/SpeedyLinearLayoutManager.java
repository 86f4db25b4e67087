/*
 * Makes smoothScrollToPosition run at a set pace by giving LinearSmoothScroller a fixed time per
 * pixel that depends only on screen density. The scroll direction still comes from this layout
 * manager's own computeScrollVectorForPosition, so the scroller heads toward the target as the
 * list is laid out.
 */
package com.ixronix.echo.ui2.live;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * 平滑滚动速度为 500f/densityDpi
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    private static final float SMOOTH_SCROLL_SPEED = 500f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return SpeedyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Example: at 480 dpi, 500 / 480 is about 1.04 ms per pixel, so a 1000 px
                        // scroll takes about one second. A larger constant makes scrolling slower.
                        return SMOOTH_SCROLL_SPEED / displayMetrics.densityDpi;
                    }
                };
        // The target must be set before the scroll starts, because the scroller asks for the
        // direction to this position as it runs.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
