/*
 * Gives grid items side and bottom spacing so that the outer edge of the first and last columns
 * gets the full space and each inner side gets half. Header rows of an IRecyclerView get no
 * offsets, and the top offset is always 0.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类说明：格线间隔的方式
 *
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPACE = 8;

    private int space = DEFAULT_SPACE;

    public GridSpacingDecoration() {
    }

    public GridSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager other than GridLayoutManager is treated as a single column.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        left = space;
        // With the default space of 8, left starts at 8 and right at 4, and the branches below
        // choose from these two values.
        right = left / 2;

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Layout positions count the wrapper's header rows, so subtracting the head count makes
        // the first data item 0 and headers negative. getHeadCount needs the IRecyclerView to have
        // an adapter set.
        itemPosition -= parent instanceof IRecyclerView ? ((IRecyclerView) parent).getHeadCount() : 0;

        if (itemPosition < 0) {// header views
            outRect.set(0, 0, 0, 0);
        } else {
            bottom = space;
            if (spanCount == 1) {
                // A single column gets the full space on both sides, for example 8 and 8.
                right = left;
            } else if (spanCount >= 2) {
                // Example with 3 columns and space 8: column 0 gets 8/4, column 1 gets 4/4 and
                // column 2 gets 4/8 (left/right).
                int column = itemPosition % spanCount; // item column
                if (column != 0) {
                    if (column == spanCount - 1) {
                        int temp = left;
                        left = right;
                        right = temp;
                    } else {
                        left = right;
                    }
                }
            } else {
                // Reached only for a span count below 1, which drops the side spacing.
                left = 0;
                right = 0;
            }
            outRect.set(left, top, right, bottom);
        }

    }

}
