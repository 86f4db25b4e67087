/*
 * Shifts each of RecyclerView's ViewHolder position getters down by one, so callers get indexes
 * counted without a single leading header row.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Exposes a ViewHolder's positions with the offset of the single header item removed.
 */
public abstract class AdjustedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Position 0 maps to -1 and NO_POSITION (-1) maps to -2, so callers must treat any negative
     * result as having no data index.
     */
    private static final int OFFSET = 1;

    public AdjustedViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unused")
    @Deprecated
    public final int getLegacyPosition() {
        return getPosition() - OFFSET;
    }

    @SuppressWarnings("unused")
    public final int getLayoutIndex() {
        return getLayoutPosition() - OFFSET;
    }

    @SuppressWarnings("unused")
    public final int getAdapterIndex() {
        return getAdapterPosition() - OFFSET;
    }

    @SuppressWarnings("unused")
    public final int getOldIndex() {
        return getOldPosition() - OFFSET;
    }

}
