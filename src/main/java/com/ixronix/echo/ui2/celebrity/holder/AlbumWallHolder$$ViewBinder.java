/*
 * Finds the single vertical container of an AlbumWallHolder by id, and returns an unbinder that
 * nulls it once.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumWallHolder$$ViewBinder<T extends AlbumWallHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		AlbumWallUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// This container receives every row that AlbumWallHolder builds, so it must exist in
		// whatever layout resId the holder was created with.
		view = finder.findRequiredView(source, R.id.holder_empty_vertical_ll, "field 'mHolderEmptyVerticalLl'");
		target.mHolderEmptyVerticalLl = finder.castView(view, R.id.holder_empty_vertical_ll, "field 'mHolderEmptyVerticalLl'");
		return unbinder;
	}

	protected AlbumWallUnbinder<T> createUnbinder(T target) {
		return new AlbumWallUnbinder<T>(target);
	}

	protected static class AlbumWallUnbinder<T extends AlbumWallHolder> implements Unbinder {
		private T target;
		protected AlbumWallUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Guards against a second unbind: target is cleared right after unbindFields.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindFields(target);
			target = null;
		}
		protected void unbindFields(T target) {
			target.mHolderEmptyVerticalLl = null;

		}
	}
}
