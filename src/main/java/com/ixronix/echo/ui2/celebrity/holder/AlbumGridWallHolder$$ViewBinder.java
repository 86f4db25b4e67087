/*
 * Attaches AlbumGridWallHolder's photo, shade, cover label and pending text views from a view
 * source, and returns an Unbinder that clears them. bind builds the unbinder before any lookup. It
 * then resolves each required id and casts it to the field's declared type; a missing id stops
 * binding at that field. unbind works once only: it nulls the four fields in the order bind set
 * them, then forgets the target.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumGridWallHolder$$ViewBinder<T extends AlbumGridWallHolder> implements ViewBinder<T> {

    protected static class GridWallHolderUnbinder<T extends AlbumGridWallHolder> implements Unbinder {

        private T target;

        protected GridWallHolderUnbinder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeat call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            this.unbindFields(this.target);

            this.target = null;
        }

        protected void unbindFields(final T target) {
            target.mFamousPhotoIv = null;
            target.mFamousPhotoShadeIv = null;
            target.mGreenLabelCoverRl = null;
            target.mFamousPhotoPendingTv = null;
        }
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        final GridWallHolderUnbinder<T> unbinder = this.createUnbinder(target);

        target.mFamousPhotoIv = finder.castView(finder.findRequiredView(source, R.id.famous_photo_iv, "field 'mFamousPhotoIv'"), R.id.famous_photo_iv, "field 'mFamousPhotoIv'");
        target.mFamousPhotoShadeIv = finder.castView(finder.findRequiredView(source, R.id.famous_photo_shade_iv, "field 'mFamousPhotoShadeIv'"), R.id.famous_photo_shade_iv, "field 'mFamousPhotoShadeIv'");
        target.mGreenLabelCoverRl = finder.castView(finder.findRequiredView(source, R.id.green_label_cover_rl, "field 'mGreenLabelCoverRl'"), R.id.green_label_cover_rl, "field 'mGreenLabelCoverRl'");
        target.mFamousPhotoPendingTv = finder.castView(finder.findRequiredView(source, R.id.famous_photo_pending_tv, "field 'mFamousPhotoPendingTv'"), R.id.famous_photo_pending_tv, "field 'mFamousPhotoPendingTv'");

        return unbinder;
    }

    /**
     * Overridable factory for the unbinder that bind returns.
     */
    protected GridWallHolderUnbinder<T> createUnbinder(final T target) {
        return new GridWallHolderUnbinder<>(target);
    }
}
