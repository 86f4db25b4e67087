package com.garvobex.widget;

/**
 * Listener type for taps on the items of a horizontal type row.
 */
public final class HorizontalTypeView {

    private HorizontalTypeView() {
    }

    public interface OnItemClickListener extends BaseRecyclerAdapter.ItemListener {
    }
}
