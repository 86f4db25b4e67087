/*
 * Wires a MusicAlbumOrderHolder's album image, album name, name, price and time views out of a
 * view hierarchy, and undoes that wiring later. bind resolves each view by id through the Finder,
 * casts it to the field's type and assigns it. It then returns an unbinder holding that holder,
 * and calling unbind nulls the same five fields once.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.SquareImageView;

public class MusicAlbumOrderHolder$$ViewBinder<T extends MusicAlbumOrderHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Creating the unbinder only records the target, so it does not depend on the lookups that
        // follow.
        Unbinder unbinder = createUnbinder(target);
        // The album view is cast to SquareImageView, so the layout's iv_album must be that widget
        // type or castView fails naming mIvAlbum.
        target.mIvAlbum = (SquareImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_album, "field 'mIvAlbum'"), R.id.iv_album, "field 'mIvAlbum'");
        target.mTvAlbumName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'"), R.id.tv_album_name, "field 'mTvAlbumName'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
        target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
        return unbinder;
    }

    protected MusicAlbumOrderUnbinder<T> createUnbinder(T target) {
        return new MusicAlbumOrderUnbinder<>(target);
    }

    protected static class MusicAlbumOrderUnbinder<T extends MusicAlbumOrderHolder> implements Unbinder {
        private T target;

        protected MusicAlbumOrderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A repeated unbind finds the target already null and throws instead of clearing
            // again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Covers exactly the five fields bind set, so no view reference outlives the unbind.
         */
        protected void clearViews(T target) {
            target.mIvAlbum = null;
            target.mTvAlbumName = null;
            target.mTvName = null;
            target.mTvPrice = null;
            target.mTvTime = null;
        }
    }
}
