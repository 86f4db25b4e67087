/*
 * Binds the cover image, name and intro text of a CelebrityAlbumHolder by id from the source view.
 * It returns an unbinder that clears those three fields once. The cover is cast to
 * SquareImageView, so the iv_album view in the layout has to be of that type.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.SquareImageView;

public class CelebrityAlbumHolder$$ViewBinder<T extends CelebrityAlbumHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		CelebrityAlbumUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// Required lookup: if iv_album is missing, bind fails and the error message names
		// mIvAlbum.
		view = finder.findRequiredView(source, R.id.iv_album, "field 'mIvAlbum'");
		target.mIvAlbum = finder.castView(view, R.id.iv_album, "field 'mIvAlbum'");
		view = finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'");
		target.mTvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'mTvAlbumName'");
		view = finder.findRequiredView(source, R.id.tv_album_intro, "field 'mTvAlbumIntro'");
		target.mTvAlbumIntro = finder.castView(view, R.id.tv_album_intro, "field 'mTvAlbumIntro'");
		return unbinder;
	}

	protected CelebrityAlbumUnbinder<T> createUnbinder(T target) {
		return new CelebrityAlbumUnbinder<T>(target);
	}

	protected static class CelebrityAlbumUnbinder<T extends CelebrityAlbumHolder> implements Unbinder {
		private T target;
		protected CelebrityAlbumUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A repeat unbind throws, since target has already been set to null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindFields(target);
			target = null;
		}
		protected void unbindFields(T target) {
			target.mIvAlbum = null;
			target.mTvAlbumName = null;
			target.mTvAlbumIntro = null;

		}
	}
}
