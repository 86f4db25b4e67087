package com.ixronix.android.ui.adapter;

import com.ixronix.android.app.IContext;

/**
 * Holder that adds views of its own on top of another holder sharing the same item view. Data,
 * host and clearing go to the wrapped holder too.
 */
public class ViewHolderWrapper<T> extends BaseRVAdapter.BaseViewHolder<T> {

    protected final SuperViewHolder<T> mHolder;

    public ViewHolderWrapper(SuperViewHolder<T> holder) {
        super(holder.itemView);
        mHolder = holder;
    }

    public SuperViewHolder<T> getHolder() {
        return mHolder;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        mHolder.onAttach(context);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        mHolder.setData(data);
    }

    @Override
    public void clear() {
        super.clear();
        mHolder.clear();
    }
}
