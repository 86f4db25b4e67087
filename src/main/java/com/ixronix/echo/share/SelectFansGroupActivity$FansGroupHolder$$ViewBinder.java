/*
 * Fills the thumbnail and title fields of a FansGroupHolder from its item view and supplies an
 * unbinder that resets them to null. The unbinder keeps the target until its first unbind call and
 * then drops it, so any later call is rejected.
 */
package com.ixronix.echo.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SelectFansGroupActivity$FansGroupHolder$$ViewBinder<T extends SelectFansGroupActivity.FansGroupHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);

        // Both views are required: a missing id or a view of another type ends binding with an
        // error naming the field.
        target.mIvThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");

        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");

        return unbinder;
    }

    protected FansGroupHolderUnbinder<T> createUnbinder(T target) {
        return new FansGroupHolderUnbinder(target);
    }

    protected static class FansGroupHolderUnbinder<T extends SelectFansGroupActivity.FansGroupHolder> implements Unbinder {
        private T target;

        protected FansGroupHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * This is an overridable hook; the final unbind above ensures it runs at most once per
         * unbinder.
         */
        protected void unbind(T target) {
            target.mIvThumb = null;
            target.mTvTitle = null;
        }
    }
}
