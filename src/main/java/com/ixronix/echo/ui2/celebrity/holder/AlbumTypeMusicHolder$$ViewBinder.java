/*
 * Looks up the six views of an AlbumTypeMusicHolder by id in the source view, casts each into the
 * matching holder field, and returns an unbinder that nulls the same six fields. Each lookup is
 * required, so a layout lacking any of these ids fails during bind rather than later in setData.
 * The unbinder keeps the holder until unbind runs. bind and unbindFields have to list the same
 * fields, or a released holder keeps view references.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class AlbumTypeMusicHolder$$ViewBinder<T extends AlbumTypeMusicHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder comes from the protected createUnbinder, so a subclass can return its own
		// unbinder that clears extra fields through unbindFields.
		AlbumTypeMusicUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
		target.mIvThumb = finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
		target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
		view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
		target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
		view = finder.findRequiredView(source, R.id.iv_from, "field 'mIvFrom'");
		target.mIvFrom = finder.castView(view, R.id.iv_from, "field 'mIvFrom'");
		view = finder.findRequiredView(source, R.id.tv_from, "field 'mTvFrom'");
		target.mTvFrom = finder.castView(view, R.id.tv_from, "field 'mTvFrom'");
		view = finder.findRequiredView(source, R.id.l_from, "field 'mLFrom'");
		target.mLFrom = finder.castView(view, R.id.l_from, "field 'mLFrom'");
		return unbinder;
	}

	protected AlbumTypeMusicUnbinder<T> createUnbinder(T target) {
		return new AlbumTypeMusicUnbinder<T>(target);
	}

	protected static class AlbumTypeMusicUnbinder<T extends AlbumTypeMusicHolder> implements Unbinder {
		private T target;
		protected AlbumTypeMusicUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Throws on a second call, since target is cleared after the first one.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindFields(target);
			target = null;
		}
		/**
		 * Only drops the holder's references; the views themselves are not changed.
		 */
		protected void unbindFields(T target) {
			target.mIvThumb = null;
			target.mTvTitle = null;
			target.mTvUserName = null;
			target.mIvFrom = null;
			target.mTvFrom = null;
			target.mLFrom = null;

		}
	}
}
