package com.ixronix.android.image.adapter;

/**
 * Hears the ticked pictures change.
 */
public interface OnItemSelectListener {
    void onItemSelect(int selectedCount, int itemCount);
}
