package com.garvobex.widget;

import android.view.View;

import com.ixronix.android.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list of items. Changes to the items are pushed
 * to the layout through notifyDataChanged (rebuild all) or notifyItemChanged (rebind one).
 */
public abstract class TagAdapter<T> {

    /** The layout showing the adapter's tags. */
    public interface DataChangeListener {
        void onDataChanged();

        void onItemChanged(int position);
    }

    private final List<T> data;
    private DataChangeListener listener;

    /** The adapter shows the given list itself, so later changes to it appear after a notify. */
    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** A new view for the item at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (listener != null) {
            listener.onItemChanged(position);
        }
    }
}
