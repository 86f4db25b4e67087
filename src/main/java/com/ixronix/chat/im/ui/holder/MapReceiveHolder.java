/*
 * A received-location version of MapHolder that only supplies the item_map_receive layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class MapReceiveHolder extends MapHolder {
    public MapReceiveHolder(final ViewGroup parent) {
        super(parent, R.layout.item_map_receive);
    }
}
