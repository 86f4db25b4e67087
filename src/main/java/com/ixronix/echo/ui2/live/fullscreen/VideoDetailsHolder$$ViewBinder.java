/*
 * Looks up each required view of a VideoDetailsHolder by id in the source, casts it into the
 * matching holder field, and sets click listeners on the avatar, name and user area so that taps
 * reach the holder's onClick. bind returns a ViewUnbinder that keeps those three clickable views.
 * Its unbind later detaches their listeners and nulls every bound field of the target. bind must
 * run before unbind, and unbind works once per binding.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class VideoDetailsHolder$$ViewBinder<T extends VideoDetailsHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so each clickable view can be recorded on it as it is
		// found; a subclass can override createUnbinder to supply its own.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails if the id is absent from the source, using the description string
		// in its error, so the layout must contain every id listed here.
		view = finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv' and method 'onClick'");
		target.mHeadIv = finder.castView(view, R.id.head_iv, "field 'mHeadIv'");
		unbinder.headView = view;
		// The debouncing listener ignores a second tap that arrives while the first is still being
		// dispatched, so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv' and method 'onClick'");
		target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
		unbinder.nameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// mDes and every view after it get no listener, so the unbinder keeps no reference to them
		// and only their fields are cleared later.
		view = finder.findRequiredView(source, R.id.des, "field 'mDes'");
		target.mDes = finder.castView(view, R.id.des, "field 'mDes'");
		view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout' and method 'onClick'");
		target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
		unbinder.userLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
		target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
		view = finder.findRequiredView(source, R.id.play_count_tv, "field 'mPlayCountTv'");
		target.mPlayCountTv = finder.castView(view, R.id.play_count_tv, "field 'mPlayCountTv'");
		view = finder.findRequiredView(source, R.id.comment_count_tv, "field 'mCommentCountTv'");
		target.mCommentCountTv = finder.castView(view, R.id.comment_count_tv, "field 'mCommentCountTv'");
		view = finder.findRequiredView(source, R.id.count_layout, "field 'mCountLayout'");
		target.mCountLayout = finder.castView(view, R.id.count_layout, "field 'mCountLayout'");
		view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow'");
		target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
		view = finder.findRequiredView(source, R.id.info_tv, "field 'mInfoTv'");
		target.mInfoTv = finder.castView(view, R.id.info_tv, "field 'mInfoTv'");
		view = finder.findRequiredView(source, R.id.right_layout, "field 'mRightLayout'");
		target.mRightLayout = finder.castView(view, R.id.right_layout, "field 'mRightLayout'");
		view = finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousIcon'");
		target.mFamousIcon = finder.castView(view, R.id.famous_person_icon, "field 'mFamousIcon'");
		return unbinder;
	}

	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	/**
	 * The target is held only until unbind; a null target marks the binding as already cleared.
	 */
	protected static class ViewUnbinder<T extends VideoDetailsHolder> implements Unbinder {
		private T target;

		View headView;
		View nameView;
		View userLayoutView;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind throws rather than touching fields that were already nulled.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			clearViews(target);
			target = null;
		}

		/**
		 * Listeners are removed as well as fields nulled because each anonymous listener captures
		 * target and would otherwise keep the holder reachable from its view.
		 */
		protected void clearViews(T target) {
			headView.setOnClickListener(null);
			target.mHeadIv = null;
			nameView.setOnClickListener(null);
			target.mNameTv = null;
			target.mDes = null;
			userLayoutView.setOnClickListener(null);
			target.mUserLayout = null;
			target.mTitleTv = null;
			target.mPlayCountTv = null;
			target.mCommentCountTv = null;
			target.mCountLayout = null;
			target.mTvFollow = null;
			target.mInfoTv = null;
			target.mRightLayout = null;
			target.mFamousIcon = null;
		}
	}
}
