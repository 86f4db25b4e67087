package com.garvobex.widget;

/**
 * Listener type for taps on the items of a RecyclerView row of categories.
 */
public final class ItemClickSupport {

    private ItemClickSupport() {
    }

    public interface OnItemClickListener extends BaseRecyclerAdapter.ItemListener {
    }
}
