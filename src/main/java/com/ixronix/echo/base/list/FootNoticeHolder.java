/*
 * Recycler footer holder that shows, inside a root ViewGroup, the view a FootNotice currently
 * picks. Setting data triggers refresh, which swaps the root's single child for that view; clear
 * empties the root.
 */
package com.ixronix.echo.base.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.AppProxy;

public class FootNoticeHolder extends SuperViewHolder<ListPresenter2.FootNotice> {
    ViewGroup mRoot;

    public FootNoticeHolder() {
        // With no view given, a FrameLayout on the application context serves as both the item
        // view and the root.
        super(new FrameLayout(AppProxy.getApp()));

        mRoot = (ViewGroup) itemView;
    }

    public FootNoticeHolder(View itemView, ViewGroup root) {
        super(itemView);
        mRoot = root;
        mRoot.addView(itemView);
    }

    @Override
    public void setData(ListPresenter2.FootNotice data) {
        super.setData(data);
        refresh();
    }

    @Override
    public void clear() {
        super.clear();
        mRoot.removeAllViews();
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new FootNoticeHolder();
    }

    @Override
    public void refresh() {
        View view = getData().getCurrentView();
        // Removing children first detaches the previous view, because the same view objects come
        // back on later refreshes.
        mRoot.removeAllViews();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            mRoot.addView(view);
            ((View) mRoot.getParent()).setVisibility(View.VISIBLE);
        }
    }
}
