package com.ixronix.android.ui.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * Holder registration made of a layout and a bind function: rows of {@code dataClass} are the
 * layout, and bindData fills a row with its item.
 */
public abstract class IHolderBuilder<T> implements BaseRVAdapter.IHolderCreator {

    private final int mLayoutRes;
    private final Class<T> mDataClass;

    public IHolderBuilder(@LayoutRes int layoutRes, Class<T> dataClass) {
        mLayoutRes = layoutRes;
        mDataClass = dataClass;
    }

    public Class<T> getDataClass() {
        return mDataClass;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public abstract void bindData(SuperViewHolder<T> holder, T item);

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new BuiltHolder<>(parent, mLayoutRes, this);
    }

    static class BuiltHolder<T> extends SuperViewHolder<T> {
        private final IHolderBuilder<T> mBuilder;

        BuiltHolder(ViewGroup parent, int layoutRes, IHolderBuilder<T> builder) {
            super(parent, layoutRes);
            mBuilder = builder;
        }

        @Override
        public void setData(T data) {
            super.setData(data);
            mBuilder.bindData(this, data);
        }
    }
}
