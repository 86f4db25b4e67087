/*
 * Binds the four views that TuneManagementActivity uses to its fields and returns an unbinder that
 * later nulls those same fields. bind looks up each id in the source with findRequiredView and
 * casts the result to the field's type; if a view is missing, the quoted field name is used in the
 * failure message. createUnbinder is a protected hook, so a subclass can supply its own unbinder.
 * The unbinder keeps the target only until unbind is called.
 */
package com.ixronix.echo.ui2.ugc.cover.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class TuneManagementActivity$$ViewBinder<T extends TuneManagementActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		TuneManagementUnbinder<T> unbinder = createUnbinder(target);
		target.mTabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs_tune, "field 'mTabs'"), R.id.tabs_tune, "field 'mTabs'");
		target.mTabsMaskIv = finder.castView((View) finder.findRequiredView(source, R.id.tabs_mask_iv, "field 'mTabsMaskIv'"), R.id.tabs_mask_iv, "field 'mTabsMaskIv'");
		target.mTuneContainer = finder.castView((View) finder.findRequiredView(source, R.id.tune_container, "field 'mTuneContainer'"), R.id.tune_container, "field 'mTuneContainer'");
		target.mTabsFlagStarSinger = finder.castView((View) finder.findRequiredView(source, R.id.tabs_flag_star_singer, "field 'mTabsFlagStarSinger'"), R.id.tabs_flag_star_singer, "field 'mTabsFlagStarSinger'");
		return unbinder;
	}

	protected TuneManagementUnbinder<T> createUnbinder(T target) {
		return new TuneManagementUnbinder<>(target);
	}

	protected static class TuneManagementUnbinder<T extends TuneManagementActivity> implements Unbinder {
		private T target;

		protected TuneManagementUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding twice throws, because the target is dropped on the first call.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		/**
		 * Must null exactly the fields that bind sets. Adding a binding means adding its reset
		 * here too.
		 */
		protected void clearFields(T target) {
			target.mTabs = null;
			target.mTabsMaskIv = null;
			target.mTuneContainer = null;
			target.mTabsFlagStarSinger = null;
		}
	}
}
