/*
 * Binds the two required views of a ChannelCellMoreHolder from its inflated source and returns an
 * unbinder that later clears them. bind creates the unbinder first, then for each id asks the
 * Finder for the view and casts it into the matching holder field, so a missing or wrongly typed
 * view fails with that field's description.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ChannelCellMoreHolder$$ViewBinder<T extends ChannelCellMoreHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        CellMoreHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_channel_image, "field 'mIvChannelImage'");
        target.mIvChannelImage = finder.castView(view, R.id.iv_channel_image, "field 'mIvChannelImage'");
        view = finder.findRequiredView(source, R.id.rl_img_play, "field 'mRlImgPlay'");
        target.mRlImgPlay = finder.castView(view, R.id.rl_img_play, "field 'mRlImgPlay'");
        return unbinder;
    }

    /**
     * Protected hook so a subclass binder can return its own unbinder that clears extra fields.
     */
    protected CellMoreHolderUnbinder<T> createUnbinder(T target) {
        return new CellMoreHolderUnbinder<>(target);
    }

    protected static class CellMoreHolderUnbinder<T extends ChannelCellMoreHolder> implements Unbinder {
        private T target;

        protected CellMoreHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is dropped after the first unbind, so a second call throws instead of
            // silently nulling fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.mIvChannelImage = null;
            target.mRlImgPlay = null;
        }
    }
}
