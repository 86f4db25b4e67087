/*
 * Connects the views of UserInfoDialog's profile layout to its fields and hooks the title area's
 * tap to showUserDetail, using ButterKnife. bind looks up each required view by id, casts it to
 * the field type and stores it on the dialog. The title container is clickable but has no field,
 * so the returned Unbinder keeps it to remove its listener later. unbind nulls each field assigned
 * here and detaches that listener, and a second unbind throws because the target reference has
 * already been cleared.
 */
package com.ixronix.echo.ui2.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed on T so subclasses of the dialog can be bound by the same code.
 */
public class UserInfoDialog$$ViewBinder<T extends UserInfoDialog> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		View view;
		// The Unbinder is created before any lookup so the clickable view can be recorded in it as
		// soon as it is found.
		UnbinderImpl<T> unbinderImpl = createUnbinder(target);
		// Each assignment finds the view by id and casts it; a missing id or a different view type
		// fails the whole bind with the field named in the message.
		target.mFollowTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.follow_tv, "field 'mFollowTv'")), R.id.follow_tv, "field 'mFollowTv'");
		target.mConstellationLine = (ImageView) finder.castView(((View) finder.findRequiredView(source, R.id.constellation_line, "field 'mConstellationLine'")), R.id.constellation_line, "field 'mConstellationLine'");
		target.mCityLine = (ImageView) finder.castView(((View) finder.findRequiredView(source, R.id.city_line, "field 'mCityLine'")), R.id.city_line, "field 'mCityLine'");
		target.mFamousLayout = (LinearLayout) finder.castView(((View) finder.findRequiredView(source, R.id.famous_layout, "field 'mFamousLayout'")), R.id.famous_layout, "field 'mFamousLayout'");
		target.mUserSendCoinsLl = (LinearLayout) finder.castView(((View) finder.findRequiredView(source, R.id.user_send_coins_ll, "field 'mUserSendCoinsLl'")), R.id.user_send_coins_ll, "field 'mUserSendCoinsLl'");
		target.mUserHeadCiv = (CircleImageView) finder.castView(((View) finder.findRequiredView(source, R.id.user_head_civ, "field 'mUserHeadCiv'")), R.id.user_head_civ, "field 'mUserHeadCiv'");
		target.mUserNameTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.user_name_tv, "field 'mUserNameTv'")), R.id.user_name_tv, "field 'mUserNameTv'");
		target.mConstellationTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.constellation_tv, "field 'mConstellationTv'")), R.id.constellation_tv, "field 'mConstellationTv'");
		target.mCityTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.city_tv, "field 'mCityTv'")), R.id.city_tv, "field 'mCityTv'");
		target.mUserSendCoinsNumTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.user_send_coins_num_tv, "field 'mUserSendCoinsNumTv'")), R.id.user_send_coins_num_tv, "field 'mUserSendCoinsNumTv'");
		target.mFamousIv = (ImageView) finder.castView(((View) finder.findRequiredView(source, R.id.famous_iv, "field 'mFamousIv'")), R.id.famous_iv, "field 'mFamousIv'");
		target.mFamousTitleTv1 = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.famous_title_tv1, "field 'mFamousTitleTv1'")), R.id.famous_title_tv1, "field 'mFamousTitleTv1'");
		target.mFamousTitleTv2 = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.famous_title_tv2, "field 'mFamousTitleTv2'")), R.id.famous_title_tv2, "field 'mFamousTitleTv2'");
		target.mFollowerNumTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.follower_num_tv, "field 'mFollowerNumTv'")), R.id.follower_num_tv, "field 'mFollowerNumTv'");
		target.mFollowNumTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.follow_num_tv, "field 'mFollowNumTv'")), R.id.follow_num_tv, "field 'mFollowNumTv'");
		target.mUserDescTv = (TextView) finder.castView(((View) finder.findRequiredView(source, R.id.user_desc_tv, "field 'mUserDescTv'")), R.id.user_desc_tv, "field 'mUserDescTv'");
		target.mBottomLayout = (LinearLayout) finder.castView(((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'")), R.id.bottom_layout, "field 'mBottomLayout'");
		// Only the method is named in the description because no field holds this view.
		view = (View) finder.findRequiredView(source, R.id.title_container, "method 'showUserDetail'");
		// Stored because the dialog has no field for this view, and clearBindings still needs it
		// to detach the listener.
		unbinderImpl.titleContainerView = view;
		// The debouncing listener ignores further taps that come before the first one has been
		// handled, so the detail screen is not opened twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// showUserDetail does nothing until the dialog has user data.
				target.showUserDetail();
			}
		});
		return unbinderImpl;
	}

	/**
	 * Overridable so a subclass binder can supply its own Unbinder.
	 */
	protected UnbinderImpl<T> createUnbinder(T target) {
		return new UnbinderImpl<>(target);
	}

	protected static class UnbinderImpl<T extends UserInfoDialog> implements Unbinder {
		/**
		 * The only view reference the Unbinder holds; the bound fields live on the dialog itself.
		 */
		View titleContainerView;
		private T target;

		protected UnbinderImpl(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Once cleared, the target is null and any repeat call fails here.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			// The target is cleared only after clearBindings completes.
			clearBindings(target);
			target = null;
		}

		/**
		 * Nulls each field that bind assigned; a field added to bind must be added here too.
		 */
		protected void clearBindings(T target) {
			target.mFollowTv = null;
			target.mConstellationLine = null;
			target.mCityLine = null;
			target.mFamousLayout = null;
			target.mUserSendCoinsLl = null;
			target.mUserHeadCiv = null;
			target.mUserNameTv = null;
			target.mConstellationTv = null;
			target.mCityTv = null;
			target.mUserSendCoinsNumTv = null;
			target.mFamousIv = null;
			target.mFamousTitleTv1 = null;
			target.mFamousTitleTv2 = null;
			target.mFollowerNumTv = null;
			target.mFollowNumTv = null;
			target.mUserDescTv = null;
			target.mBottomLayout = null;
			// Detaching the listener drops the anonymous class's hold on the dialog.
			titleContainerView.setOnClickListener(null);
		}
	}
}
