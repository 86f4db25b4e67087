/*
 * Binds the tv_type view of a FamousTypeItemHolder into its mTvType field and returns an unbinder
 * that clears that field again. The lookup goes through findRequiredView, so binding fails through
 * the finder when the layout lacks the view. The BindingUnbinder keeps the target only until
 * unbind is called.
 */
package com.ixronix.echo.ui2.famous;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class FamousTypeItemHolder$$ViewBinder<T extends FamousTypeItemHolder> implements ViewBinder<T> {

	@Override

	public Unbinder bind(Finder finder, T target, Object source) {
		BindingUnbinder<T> unbinder = createUnbinder(target);
		target.mTvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'");
		return unbinder;
	}

	/**
	 * Kept overridable so a subclass binder can hand back an unbinder that releases more fields.
	 */
	protected BindingUnbinder<T> createUnbinder(T target) {
		return new BindingUnbinder<T>(target);
	}

	protected static class BindingUnbinder<T extends FamousTypeItemHolder> implements Unbinder {
		private T target;

		protected BindingUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Because target is nulled after the first call, a second unbind throws instead of
			// passing silently.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseFields(target);
			target = null;
		}

		protected void releaseFields(T target) {target.mTvType = null;
		}
	}
}
