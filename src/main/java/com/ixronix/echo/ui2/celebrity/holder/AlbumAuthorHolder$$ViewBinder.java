/*
 * Wires the five views of an AlbumAuthorHolder from a view source through a ButterKnife Finder,
 * and returns an Unbinder that later clears them. bind creates the unbinder first. It then looks
 * up each view by its R.id and casts it to the field's type. If a view is missing,
 * findRequiredView fails with the field name in its message. The unbinder keeps the target until
 * unbind, which nulls the same five fields and then drops the target.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumAuthorHolder$$ViewBinder<T extends AlbumAuthorHolder> implements ViewBinder<T> {

    protected static class AuthorHolderUnbinder<T extends AlbumAuthorHolder> implements Unbinder {

        private T target;

        protected AuthorHolderUnbinder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target doubles as the bound flag, so a second unbind finds it null and throws.
            // Each unbinder works once only.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            this.unbindFields(this.target);

            this.target = null;
        }

        protected void unbindFields(final T target) {
            target.mIvAvatar = null;
            target.mIvVip = null;
            target.mLAvatar = null;
            target.mTvName = null;
            target.mTvType = null;
        }
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        final AuthorHolderUnbinder<T> unbinder = this.createUnbinder(target);

        target.mIvAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'"), R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvVip = finder.castView(finder.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'"), R.id.iv_vip, "field 'mIvVip'");
        target.mLAvatar = finder.castView(finder.findRequiredView(source, R.id.l_avatar, "field 'mLAvatar'"), R.id.l_avatar, "field 'mLAvatar'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");

        return unbinder;
    }

    /**
     * Protected so a subclass binder can override it and return an unbinder with its own
     * unbindFields.
     */
    protected AuthorHolderUnbinder<T> createUnbinder(final T target) {
        return new AuthorHolderUnbinder<>(target);
    }
}
