/*
 * A grid layout manager that can size the RecyclerView to its content when the parent does not fix
 * the size. onMeasure walks every adapter position and measures a child through measureItem into
 * the shared measuredSize array. It adds one item extent per row in vertical grids or per column
 * in horizontal grids, and takes the cross-axis extent from position 0. Any axis given an EXACTLY
 * spec keeps the parent's size.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapHeightGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output for measureItem, reused across positions. When a measurement is skipped or
     * throws, it keeps the previous values.
     */
    private int[] measuredSize = new int[2];

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapHeightGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);

        int measureSpanCount = getItemCount();
        int widthSize = 0;
        int heightSize = 0;
        int spanCount = getSpanCount();
        for (int i = 0; i < measureSpanCount; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            if (getOrientation() == HORIZONTAL) {
                // Horizontal grids add one item width for each column of spanCount items.
                if (i % spanCount == 0) {
                    widthSize = widthSize + measuredSize[0];
                }
                if (i == 0) {
                    heightSize = measuredSize[1];
                }
            } else {
                // Only the first position of each row adds to the running total. Example: 7 items
                // in 3 spans, vertical: positions 0, 3 and 6 add, so the height is three item
                // heights, margins included.
                if (i % spanCount == 0) {
                    heightSize = heightSize + measuredSize[1];
                }
                if (i == 0) {
                    widthSize = measuredSize[0];
                }
            }

        }
        setMeasuredDimension(
                widthMode == View.MeasureSpec.EXACTLY ? width : widthSize,
                heightMode == View.MeasureSpec.EXACTLY ? height : heightSize);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec,
                             int heightSpec, int[] measuredSize) {
        if (position < getItemCount()) {
            try {
                // every item is measured from the first child view
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    // Margins are added so the totals cover the space around each item and not
                    // just the views.
                    measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Returning the view to the recycler lets the following layout pass reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
