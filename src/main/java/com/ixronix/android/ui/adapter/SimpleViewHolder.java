package com.ixronix.android.ui.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.ixronix.android.app.IContext;

/**
 * Holder used on its own, outside any adapter (headers of a page): it is made for a host and is
 * attached to it at once.
 */
public class SimpleViewHolder<T> extends SuperViewHolder<T> {

    public SimpleViewHolder(IContext context, View itemView) {
        super(itemView);
        onAttach(context);
    }

    public SimpleViewHolder(IContext context, @LayoutRes int layoutRes) {
        this(context, View.inflate(context.getActivity(), layoutRes, null));
    }
}
