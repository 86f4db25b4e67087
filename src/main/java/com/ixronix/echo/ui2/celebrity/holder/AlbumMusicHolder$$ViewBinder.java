/*
 * Binds the seven views of an AlbumMusicHolder row: number, name, user name, arrow, add-music
 * text, right-side frame and divider line. bind creates the unbinder and then looks up each
 * required id. Every view except the divider is cast to its field type; the divider is stored as a
 * plain View. The returned Unbinder nulls the same seven fields once and throws if asked again.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumMusicHolder$$ViewBinder<T extends AlbumMusicHolder> implements ViewBinder<T> {

    protected static class MusicHolderUnbinder<T extends AlbumMusicHolder> implements Unbinder {

        private T target;

        protected MusicHolderUnbinder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            this.unbindFields(this.target);

            this.target = null;
        }

        /**
         * Clears every field that bind set, so the holder no longer references the views after
         * unbind.
         */
        protected void unbindFields(final T target) {
            target.mTvNum = null;
            target.mTvName = null;
            target.mTvUserName = null;
            target.mIvArrow = null;
            target.mTvAddMusic = null;
            target.mLRight = null;
            target.mVLine = null;
        }
    }

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        final MusicHolderUnbinder<T> unbinder = this.createUnbinder(target);

        target.mTvNum = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'"), R.id.tv_num, "field 'mTvNum'");
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'"), R.id.tv_user_name, "field 'mTvUserName'");
        target.mIvArrow = finder.castView(finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'"), R.id.iv_arrow, "field 'mIvArrow'");
        target.mTvAddMusic = finder.castView(finder.findRequiredView(source, R.id.tv_add_music, "field 'mTvAddMusic'"), R.id.tv_add_music, "field 'mTvAddMusic'");
        target.mLRight = finder.castView(finder.findRequiredView(source, R.id.l_right, "field 'mLRight'"), R.id.l_right, "field 'mLRight'");
        // No castView is needed here: the field is a plain View, so the found view is assigned
        // directly.
        target.mVLine = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");

        return unbinder;
    }

    protected MusicHolderUnbinder<T> createUnbinder(final T target) {
        return new MusicHolderUnbinder<>(target);
    }
}
