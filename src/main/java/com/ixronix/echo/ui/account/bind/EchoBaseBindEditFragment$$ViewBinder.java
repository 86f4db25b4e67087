/*
 * Binds the views of EchoBaseBindEditFragment by resource id and later releases them. bind creates
 * the unbinder first, then finds each required view in source, casts it to its field type and
 * assigns it to the fragment. findRequiredView and castView are given a field description to use
 * in their error messages. The returned Unbinder holds the fragment until unbind, which nulls the
 * bound fields and then drops its own reference.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBaseBindEditFragment$$ViewBinder<T extends com.ixronix.echo.ui.account.bind.EchoBaseBindEditFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		FragmentUnbinder<T> unbinder = createUnbinder(target);
		// mEt0Ll is typed as a plain View, so it skips the castView step that the other fields go
		// through.
		target.mEt0Ll = (View) finder.findRequiredView(source, R.id.et0_ll, "field 'mEt0Ll'");
		target.mEt0 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et0, "field 'mEt0'"), R.id.et0, "field 'mEt0'");
		target.mEt0DescTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et0_desc_tv, "field 'mEt0DescTv'"), R.id.et0_desc_tv, "field 'mEt0DescTv'");
		target.mEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et, "field 'mEt'"), R.id.et, "field 'mEt'");
		target.mEt1 = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et1, "field 'mEt1'"), R.id.et1, "field 'mEt1'");
		target.mSureTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sure_tv, "field 'mSureTv'"), R.id.sure_tv, "field 'mSureTv'");
		target.mDescTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.desc_tv, "field 'mDescTv'"), R.id.desc_tv, "field 'mDescTv'");
		target.mVerifyTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.verify_time_tv, "field 'mVerifyTimeTv'"), R.id.verify_time_tv, "field 'mVerifyTimeTv'");
		target.mDistrictTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.district_tv, "field 'mDistrictTv'"), R.id.district_tv, "field 'mDistrictTv'");
		target.mChangePhoneDescTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.change_phone_desc_tv, "field 'mChangePhoneDescTv'"), R.id.change_phone_desc_tv, "field 'mChangePhoneDescTv'");
		target.mVerifyCodeError = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.verify_code_error, "field 'mVerifyCodeError'"), R.id.verify_code_error, "field 'mVerifyCodeError'");
		return unbinder;
	}

	/**
	 * Protected, so a binder for a subclass can return an unbinder that also clears that
	 * subclass's own fields.
	 */
	protected FragmentUnbinder<T> createUnbinder(T target) {
		return new FragmentUnbinder<T>(target);
	}

	protected static class FragmentUnbinder<T extends com.ixronix.echo.ui.account.bind.EchoBaseBindEditFragment> implements Unbinder {
		private T target;

		protected FragmentUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			// A second call throws IllegalStateException, because target is already null after the
			// first. Call unbind at most once per bind.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			this.target = null;
		}

		/**
		 * All eleven fields assigned in bind are reset here, so the fragment holds no references
		 * to its old views.
		 */
		protected void clearFields(T target) {
			target.mEt0Ll = null;
			target.mEt0 = null;
			target.mEt0DescTv = null;
			target.mEt = null;
			target.mEt1 = null;
			target.mSureTv = null;
			target.mDescTv = null;
			target.mVerifyTimeTv = null;
			target.mDistrictTv = null;
			target.mChangePhoneDescTv = null;
			target.mVerifyCodeError = null;
		}
	}
}
