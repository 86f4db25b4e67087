/*
 * Binds TodayLabelHolder's four view fields by id from a source and casts each one to its field's
 * type. It returns an unbinder that clears those fields. Every id is required, and each string
 * names its field for the error reported when a view cannot be found or cast.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class TodayLabelHolder$$ViewBinder<T extends TodayLabelHolder> implements ViewBinder<T>{


	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		FieldUnbinder<T> unbinder = createUnbinder(target);
		target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
		target.mExchangePb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.exchange_pb, "field 'mExchangePb'"), R.id.exchange_pb, "field 'mExchangePb'");
		target.mBtnMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_more, "field 'mBtnMore'"), R.id.btn_more, "field 'mBtnMore'");
		target.mLine = (View) finder.findRequiredView(source, R.id.line, "field 'mLine'");
		return unbinder;
	}


	protected FieldUnbinder<T> createUnbinder(T target) {
		return new FieldUnbinder<T>(target);
	}
	/**
	 * Unbinds once: unbind nulls all four fields and drops the target, so a second call throws
	 * IllegalStateException.
	 */
	protected static class FieldUnbinder<T extends TodayLabelHolder> implements Unbinder {
		private T target;
		protected FieldUnbinder(T target) {
			this.target = target;
		}
		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindFields(target);
			target = null;
		}
		/**
		 * Overridable hook that unbind calls with the target it still holds.
		 */
		protected void unbindFields(T target) {
			target.mTitle = null;
			target.mExchangePb = null;
			target.mBtnMore = null;
			target.mLine = null;
		}
	}
}
