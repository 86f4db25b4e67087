package com.garvobex.widget;

/**
 * Listener type for taps on the items of a type list.
 */
public final class TypeListView {

    private TypeListView() {
    }

    public interface ItemClickListener extends BaseRecyclerAdapter.ItemListener {
    }
}
