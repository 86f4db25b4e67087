/*
 * Binds the day text, year text and right-hand image row of an AlbumWallFirstHolder by id, and
 * returns an unbinder that clears those three fields. AlbumWallHolder later adds photo views into
 * this image row. A layout without photo_wall_right_ll therefore fails at bind time, before any
 * photos are added.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumWallFirstHolder$$ViewBinder<T extends AlbumWallFirstHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		AlbumWallFirstUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.photo_wall_day_tv, "field 'mPhotoWallDayTv'");
		target.mPhotoWallDayTv = finder.castView(view, R.id.photo_wall_day_tv, "field 'mPhotoWallDayTv'");
		view = finder.findRequiredView(source, R.id.photo_wall_day_year_tv, "field 'mPhotoWallDayYearTv'");
		target.mPhotoWallDayYearTv = finder.castView(view, R.id.photo_wall_day_year_tv, "field 'mPhotoWallDayYearTv'");
		// Each lookup is required; if an id is absent, the quoted field name appears in the error.
		view = finder.findRequiredView(source, R.id.photo_wall_right_ll, "field 'mPhotoWallRightLl'");
		target.mPhotoWallRightLl = finder.castView(view, R.id.photo_wall_right_ll, "field 'mPhotoWallRightLl'");
		return unbinder;
	}

	protected AlbumWallFirstUnbinder<T> createUnbinder(T target) {
		return new AlbumWallFirstUnbinder<T>(target);
	}

	protected static class AlbumWallFirstUnbinder<T extends AlbumWallFirstHolder> implements Unbinder {
		private T target;
		protected AlbumWallFirstUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// unbind may run only once: target is set to null afterwards, and a repeat call
			// throws.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindFields(target);
			target = null;
		}
		protected void unbindFields(T target) {
			target.mPhotoWallDayTv = null;
			target.mPhotoWallDayYearTv = null;
			target.mPhotoWallRightLl = null;

		}
	}
}
