/*
 * Binds AlbumFormHolder's label text view and its flexbox type container from a view source. It
 * hands back an Unbinder that nulls both fields again. Each lookup is required and cast to the
 * field type, so a layout missing either id fails during bind.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumFormHolder$$ViewBinder<T extends AlbumFormHolder> implements ViewBinder<T> {

    protected static class FormHolderUnbinder<T extends AlbumFormHolder> implements Unbinder {

        private T target;

        protected FormHolderUnbinder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind the target is null, so a repeat call throws instead of
            // clearing fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            this.unbindFields(this.target);

            this.target = null;
        }

        protected void unbindFields(final T target) {
            target.mTvLabel = null;
            target.mLType = null;
        }
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        final FormHolderUnbinder<T> unbinder = this.createUnbinder(target);

        target.mTvLabel = finder.castView(finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'"), R.id.tv_label, "field 'mTvLabel'");
        target.mLType = finder.castView(finder.findRequiredView(source, R.id.l_type, "field 'mLType'"), R.id.l_type, "field 'mLType'");

        return unbinder;
    }

    protected FormHolderUnbinder<T> createUnbinder(final T target) {
        return new FormHolderUnbinder<>(target);
    }
}
