/*
 * Gives grid items side and top spacing, using the span size lookup. Full-width items get the full
 * space on both sides, and other items get the full space on their outer edge and half on the
 * inner side. Header rows of an IRecyclerView get no offsets, and the bottom offset is always 0.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类说明：格线间隔的方式
 */
public class SpanSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPACE = 8;

    private int space = DEFAULT_SPACE;

    public SpanSpacingDecoration() {
    }

    public SpanSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout manager must be a GridLayoutManager; any other type makes this cast throw
        // ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int left = space;
        int right = left / 2;
        int top = space;
        int bottom = 0;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Only this header test subtracts the head count. The span lookups below use the raw
        // layout position, which includes header rows.
        if (itemPosition - (parent instanceof IRecyclerView ? ((IRecyclerView) parent).getHeadCount() : 0) < 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            // A full-span item gets space on both sides, for example 8 and 8.
            if (spanSizeLookup.getSpanSize(itemPosition) == spanCount) {
                right = left;
            } else {
                int spanIndex = spanSizeLookup.getSpanIndex(itemPosition, spanCount);

                // Only the exact last span index counts as the right edge. With 3 spans and space
                // 8, index 0 gets 8/4 and index 2 gets 4/8, while a 2-span item starting at index
                // 1 reaches the edge but gets 4/4.
                if (spanIndex != 0) {
                    int column = spanCount - 1;
                    if (spanIndex == column) {
                        int temp = left;
                        left = right;
                        right = temp;
                    } else {
                        left = right;
                    }
                }
            }
            outRect.set(left, top, right, bottom);
        }
    }

}
