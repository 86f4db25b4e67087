/*
 * A sent-location version of MapHolder that only supplies the item_map_send layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class MapSendHolder extends MapHolder {

    public MapSendHolder(final ViewGroup parent) {
        super(parent, R.layout.item_map_send);
    }
}
