/*
 * Binds a ChannelCellRectTypeHolder's title, "more" text, horizontal RecyclerView and container
 * from its inflated source, and returns an unbinder that nulls all four. bind creates the unbinder
 * first, then looks up each required id through the Finder and casts it into the holder field, so
 * a missing or mistyped view fails right away with the field's description. Unbinding works once;
 * the unbinder forgets its target afterwards.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ChannelCellRectTypeHolder$$ViewBinder<T extends ChannelCellRectTypeHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        CellRectTypeHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_tvp, "field 'mTitleTvp'");
        target.mTitleTvp = finder.castView(view, R.id.title_tvp, "field 'mTitleTvp'");
        view = finder.findRequiredView(source, R.id.tv_get_more, "field 'mTvGetMore'");
        target.mTvGetMore = finder.castView(view, R.id.tv_get_more, "field 'mTvGetMore'");
        view = finder.findRequiredView(source, R.id.horizontal_recyclerview_rv, "field 'mHorizontalRecyclerviewRv'");
        // The description is split with string concatenation only for line length; it reads as one
        // message.
        target.mHorizontalRecyclerviewRv = finder.castView(view, R.id.horizontal_recyclerview_rv, "field " +
                "'mHorizontalRecyclerviewRv'");
        view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
        return unbinder;
    }

    /**
     * Overridable so subclass binders can clear additional fields on unbind.
     */
    protected CellRectTypeHolderUnbinder<T> createUnbinder(T target) {
        return new CellRectTypeHolderUnbinder<>(target);
    }

    protected static class CellRectTypeHolderUnbinder<T extends ChannelCellRectTypeHolder> implements Unbinder {
        private T target;

        protected CellRectTypeHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind, because the target was set to null by the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Must mirror the fields assigned in bind, one for one.
         */
        protected void unbindFields(T target) {
            target.mTitleTvp = null;
            target.mTvGetMore = null;
            target.mHorizontalRecyclerviewRv = null;
            target.mContainer = null;
        }
    }
}
