/*
 * Lets a RecyclerView whose size is wrap-content or bounded take the size of its items instead of
 * filling the bound. When either measure spec is not exact, onMeasure adds up item sizes along the
 * scroll axis. It measures each child through the recycler or, after setPreferredSize, reuses one
 * fixed size, and it stops once the sum reaches the available size. If the items fit, the view is
 * sized from that sum, the first item's cross size and the padding. Otherwise the normal
 * LinearLayoutManager measure runs. measuredSizes persists across measures and is reseeded only
 * after it has been zeroed.
 */
package com.ixronix.echo.ui2.live;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 非 EXACTLY 模式下按子项内容计算自身尺寸
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Item size in pixels along the scroll axis, used to seed measuring until a preferred size is
     * set.
     */
    private static final int DEFAULT_SIZE = 100;

    /**
     * Same values as the LinearLayoutManager orientation constants, so they compare directly with
     * getOrientation.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Width at index 0 and height at index 1 of the last measured child, or the seeded values when
     * children are not measured.
     */
    final private int[] measuredSizes = new int[2];

    private int preferredSize = DEFAULT_SIZE;
    private boolean sizeSpecified;

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int width, int height) {
        final int widthMode = View.MeasureSpec.getMode(width);
        final int heightMode = View.MeasureSpec.getMode(height);
        final int widthSize = View.MeasureSpec.getSize(width);
        final int heightSize = View.MeasureSpec.getSize(height);

        final boolean exactlyWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactlyHeight = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecified = unspecifiedMeasureSpec();

        // When both sizes are fixed by the parent there is nothing to compute from the items.
        if (exactlyWidth && exactlyHeight) {
            super.onMeasure(recycler, state, width, height);
            return;
        }

        boolean vertical = getOrientation() == VERTICAL;

        // Seeding happens only while both entries are zero, i.e. on the first measure or after an
        // orientation change or setPreferredSize.
        seedMeasuredSizes(widthSize, heightSize, vertical);

        // Cached views are dropped before children are measured one by one through the recycler.
        recycler.clear();

        final int adapterItemCount = state.getItemCount();
        final int recyclerCount = getItemCount();

        int size = 0;
        int otherSize = 0;
        for (int i = 0; i < recyclerCount; i++) {
            if (vertical) {
                // With a specified size every item counts as the seeded size. Example: vertical,
                // preferred size 80, height bound 400 and 3 items gives 240, which is below 400,
                // so the height becomes 240 plus padding.
                if (!sizeSpecified && i < adapterItemCount)
                    measureChild(recycler, i, width, unspecified, measuredSizes);

                size += measuredSizes[1];
                if (i == 0)
                    otherSize = measuredSizes[0];

                // Once the sum reaches the available size, the items no longer fit. With an
                // available size of 0, the first item already stops the loop and the fallback
                // below runs.
                if (size >= heightSize)
                    break;
            } else {
                if (!sizeSpecified && i < adapterItemCount)
                    measureChild(recycler, i, unspecified, height, measuredSizes);

                size += measuredSizes[0];
                if (i == 0)
                    otherSize = measuredSizes[1];

                if (size >= widthSize)
                    break;
            }
        }

        if (vertical && size < heightSize ||
                !vertical && size < widthSize) {
            // Example: vertical with a non-exact width, a first item 300 px wide and 10 px padding
            // on each side gives a width of 320.
            int w = exactlyWidth ? widthSize : (vertical ? otherSize : size) + getPaddingLeft() + getPaddingRight();
            int h = exactlyHeight ? heightSize : (vertical ? size : otherSize) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(w, h);
            return;
        }

        super.onMeasure(recycler, state, width, height);
    }

    private void seedMeasuredSizes(int widthSize, int heightSize, boolean vertical) {
        if (measuredSizes[0] == 0 && measuredSizes[1] == 0) {
            if (vertical) {
                measuredSizes[0] = widthSize;
                measuredSizes[1] = preferredSize;
            } else {
                measuredSizes[0] = preferredSize;
                measuredSizes[1] = heightSize;
            }
        }
    }


    @Override
    public void setOrientation(int orientation) {
        // An orientation change swaps which entry holds the item size along the scroll axis, so
        // both entries are zeroed to be reseeded on the next measure.
        if ((measuredSizes != null) && (getOrientation() != orientation)) {
            measuredSizes[0] = 0;
            measuredSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }


    /**
     * 恢复默认的子项尺寸
     */
    public void resetPreferredSize() {
        setPreferredSize(DEFAULT_SIZE);
        // setPreferredSize first sets the flag and zeroes the sizes, then the flag is cleared
        // here, so children are measured again on the requested layout.
        sizeSpecified = false;
    }

    /**
     * 指定子项尺寸，指定后测量时不再逐个测量子项
     */
    public void setPreferredSize(int size) {
        // The flag is set and the stored sizes are cleared so the next measure seeds them from
        // this size; a relayout is always requested.
        sizeSpecified = true;
        measuredSizes[0] = 0;
        measuredSizes[1] = 0;
        preferredSize = size;
        requestLayout();
    }

    /**
     * Builds child specs from the parent spec minus padding, margins and decorations, measures the
     * view, stores its decorated size plus margins, and returns the view to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int width, int height, int[] measuredDimension) {
        final View v = recycler.getViewForPosition(position);
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) v.getLayoutParams();

        final int widthSpec = getChildMeasureSpec(width, getPaddingLeft() + getPaddingRight() + p.leftMargin + p.rightMargin + getRightDecorationWidth(v) + getLeftDecorationWidth(v), p.width, canScrollHorizontally());
        final int heightSpec = getChildMeasureSpec(height, getPaddingTop() + getPaddingBottom() + p.topMargin + p.bottomMargin + getTopDecorationHeight(v) + getBottomDecorationHeight(v),
                p.height, canScrollVertically());
        v.measure(widthSpec, heightSpec);

        measuredDimension[0] = getDecoratedMeasuredWidth(v) + p.leftMargin + p.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(v) + p.bottomMargin + p.topMargin;

        recycler.recycleView(v);
    }
}
