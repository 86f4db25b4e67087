/*
 * Blank full-width separator row, 8 dp tall with a light grey background, built as a plain View in
 * code rather than inflated from a layout. Its Integer data is never read by this class.
 */
package com.ixronix.echo.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;

public class SeparatorHolder extends SuperViewHolder<Integer> {
    private static final int SEPARATOR_HEIGHT = ViewUtils.dp2Px(8);

    public SeparatorHolder() {
    }

    public SeparatorHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
        View v = itemView;
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SEPARATOR_HEIGHT));
        v.setBackgroundColor(0xfff4f4f4);
    }
}
