/*
 * Binds the iv_thumb and tv_title views found in the source into a ShareItemHolder's fields
 * through findRequiredView and castView. It returns an unbinder that later sets both fields back
 * to null.
 */
package com.ixronix.echo.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class ShareItemHolder$$ViewBinder<T extends ShareItemHolder> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target,Object source) {
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
		target.mIvThumb = finder.<ImageView>castView(view, R.id.iv_thumb, "field 'mIvThumb'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
		target.mTvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'mTvTitle'");
		return unbinder;
	}

	/**
	 * Subclasses can override this to return an unbinder that clears more fields.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	protected static class ViewUnbinder<T extends ShareItemHolder> implements Unbinder{
		private T target;

		protected ViewUnbinder(T target){
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind throws, because the first one sets target to null below.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		protected void clearFields(T target) {
			target.mIvThumb=null;
			target.mTvTitle=null;
		}
	}
}
