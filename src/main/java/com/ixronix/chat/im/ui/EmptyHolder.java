package com.ixronix.chat.im.ui;

import android.view.View;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.AppProxy;

/**
 * A row that shows nothing, for view types an adapter has no holder for. Without a view it uses an
 * empty one.
 */
public class EmptyHolder extends SuperViewHolder<Object> {

    public EmptyHolder(View itemView) {
        super(itemView != null ? itemView : new View(AppProxy.getApp()));
    }
}
