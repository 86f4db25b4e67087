/*
 * Connects the views of TvDetailInfoDialog's layout to its fields and wires its click handlers
 * through ButterKnife. bind looks up each view by id in the source, casts it to the field's type
 * and stores it on the dialog. The three clickable views are also kept in the returned Unbinder,
 * because unbind needs them to remove their listeners after it has cleared the dialog's fields.
 * Close icon and root background both call close, while the content container calls a handler that
 * does nothing. A second unbind throws.
 */
package com.ixronix.echo.ui2.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

/**
 * Typed on T so a subclass of the dialog can be bound with the same code.
 */
public class TvDetailInfoDialog$$ViewBinder<T extends TvDetailInfoDialog> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		View view;
		UnbinderImpl<T> unbinderImpl = createUnbinder(target);
		// The description string appears in the error raised when the id is missing from the
		// layout or the view has the wrong type.
		target.mTvTitleTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.tv_title_tv, "field 'mTvTitleTv'")), R.id.tv_title_tv, "field 'mTvTitleTv'");
		target.mCurrentCountTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.current_count_tv, "field 'mCurrentCountTv'")), R.id.current_count_tv, "field 'mCurrentCountTv'");
		target.mGiftCountTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.gift_count_tv, "field 'mGiftCountTv'")), R.id.gift_count_tv, "field 'mGiftCountTv'");
		target.mMiddleContainer = (LinearLayout) finder.castView(((View) finder.findRequiredView(source, R.id.middle_container, "field 'mMiddleContainer'")), R.id.middle_container, "field 'mMiddleContainer'");
		target.mDetailInfoTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.detail_info_tv, "field 'mDetailInfoTv'")), R.id.detail_info_tv, "field 'mDetailInfoTv'");
		// This view backs both a field and a click handler, so it is held in a local for the
		// listener and the unbinder.
		view = (View) finder.findRequiredView(source, R.id.close_iv, "field 'mCloseIv' and method 'close'");
		target.mCloseIv = (ImageView) finder.castView(view, R.id.close_iv, "field 'mCloseIv'");
		unbinderImpl.closeView = view;
		// DebouncingOnClickListener drops repeated taps that arrive before the earlier one has
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.close();
			}
		});
		// The content container gets its own listener, so taps inside the card are taken there and
		// never reach the root view's close handler.
		view = (View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer' and method 'doNoThing'");
		target.mContentContainer = (RelativeLayout) finder.castView(view, R.id.content_container, "field 'mContentContainer'");
		unbinderImpl.contentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.doNoThing();
			}
		});
		// Taps on the root view outside the content container dismiss the dialog.
		view = (View) finder.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'close'");
		target.mRootView = (RelativeLayout) finder.castView(view, R.id.root_view, "field 'mRootView'");
		unbinderImpl.rootView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.close();
			}
		});
		return unbinderImpl;
	}

	/**
	 * Overridable so a subclass binder can return its own Unbinder type.
	 */
	protected UnbinderImpl<T> createUnbinder(T target) {
		return new UnbinderImpl<>(target);
	}

	protected static class UnbinderImpl<T extends TvDetailInfoDialog> implements Unbinder {
		/**
		 * Held here because clearBindings has to detach the listener after the matching field on
		 * the dialog is set to null.
		 */
		View closeView;
		View contentView;
		View rootView;
		private T target;

		protected UnbinderImpl(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// The target is cleared after the first unbind, so a second call fails instead of
			// running twice.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			clearBindings(target);
			target = null;
		}

		protected void clearBindings(T target) {
			target.mTvTitleTv = null;
			target.mCurrentCountTv = null;
			target.mGiftCountTv = null;
			target.mMiddleContainer = null;
			target.mDetailInfoTv = null;
			// Removing each listener drops the anonymous class's reference to the dialog.
			closeView.setOnClickListener(null);
			target.mCloseIv = null;
			contentView.setOnClickListener(null);
			target.mContentContainer = null;
			rootView.setOnClickListener(null);
			target.mRootView = null;
		}
	}
}
