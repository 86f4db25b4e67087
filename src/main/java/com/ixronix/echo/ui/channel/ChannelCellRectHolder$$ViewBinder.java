/*
 * Binds the image, title, count and image container views of a ChannelCellRectHolder from its
 * inflated source and hands back an unbinder that nulls the same four fields. Each view is looked
 * up as required and cast to the field's type, so a missing id or a wrong view class fails at bind
 * time with that field's description. The unbinder keeps the target only until its first unbind.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ChannelCellRectHolder$$ViewBinder<T extends ChannelCellRectHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        CellRectHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_channel_img, "field 'mIvChannelImg'");
        target.mIvChannelImg = finder.castView(view, R.id.iv_channel_img, "field 'mIvChannelImg'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.rl_img_container, "field 'mRlImgContainer'");
        target.mRlImgContainer = finder.castView(view, R.id.rl_img_container, "field 'mRlImgContainer'");
        return unbinder;
    }

    /**
     * Subclass binders can override this to return an unbinder that also clears their own fields.
     */
    protected CellRectHolderUnbinder<T> createUnbinder(T target) {
        return new CellRectHolderUnbinder<>(target);
    }

    protected static class CellRectHolderUnbinder<T extends ChannelCellRectHolder> implements Unbinder {
        private T target;

        protected CellRectHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, since the target reference was already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Only the four fields set in bind are cleared here; any field added to bind must also be
         * nulled here.
         */
        protected void unbindFields(T target) {
            target.mIvChannelImg = null;
            target.mTvTitle = null;
            target.mTvCount = null;
            target.mRlImgContainer = null;
        }
    }
}
