/*
 * Wires the two text views of an AlbumTagHolder from its source view and clears them again on
 * unbind. bind looks up each id as a required view, casts it into the matching holder field, and
 * returns an unbinder that holds the holder until unbind is called.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumTagHolder$$ViewBinder<T extends AlbumTagHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		AlbumTagUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// Required lookup: if tv_tag_name is missing, bind fails here, and the quoted field name
		// appears in the error message.
		view = finder.findRequiredView(source, R.id.tv_tag_name, "field 'mTvTagName'");
		target.mTvTagName = finder.castView(view, R.id.tv_tag_name, "field 'mTvTagName'");
		view = finder.findRequiredView(source, R.id.tv_tag_count, "field 'mTvTagCount'");
		target.mTvTagCount = finder.castView(view, R.id.tv_tag_count, "field 'mTvTagCount'");
		return unbinder;
	}

	protected AlbumTagUnbinder<T> createUnbinder(T target) {
		return new AlbumTagUnbinder<T>(target);
	}

	protected static class AlbumTagUnbinder<T extends AlbumTagHolder> implements Unbinder {
		private T target;
		protected AlbumTagUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind call throws, because target is set to null after the first one.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindFields(target);
			target = null;
		}
		protected void unbindFields(T target) {
			target.mTvTagName = null;
			target.mTvTagCount = null;

		}
	}
}
