package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.utils.ImageLoadUtils;

/**
 * Holder of one bound item (the tag) over a view that is already laid out in a screen, not a list
 * row: it finds views in itemView, loads images, reads strings through the view's context, and
 * keeps the fragment it acts for. clear() drops the item and the fragment.
 */
public class BaseViewHolder<T> {

    public final View itemView;
    /** The same view as itemView. */
    protected final View view;
    protected final Context context;
    protected BaseFragment fragment;
    protected T tag;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        this.view = itemView;
        this.context = itemView.getContext();
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void loadImage(String url, ImageView iv, int defaultId) {
        ImageLoadUtils.loadImage(url, iv, defaultId);
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public String getString(int id, Object... args) {
        return context.getString(id, args);
    }

    /**
     * Binds the item; subclasses fill their views from it after calling super.
     */
    public void setTag(T tag) {
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }

    public void clear() {
        tag = null;
        fragment = null;
    }
}
