/*
 * Applies the same fixed left, top, right and bottom offsets to every item, whatever its position
 * or layout manager.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Leaves all four margins at 0.
     */
    public MarginItemDecoration() {
    }

    public MarginItemDecoration(int margin) {
        this(margin, margin, margin, margin);
    }

    public MarginItemDecoration(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
    }

    public int left;
    public int top;
    public int right;
    public int bottom;

    public void setMargins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The public fields are read on every call, so values changed through setMargins or set
        // directly apply the next time offsets are computed.
        outRect.set(left, top, right, bottom);
    }
}
