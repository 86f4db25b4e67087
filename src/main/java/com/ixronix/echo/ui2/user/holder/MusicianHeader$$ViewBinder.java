/*
 * Connects a MusicianHeader to its views. bind looks up each required view by resource id in the
 * given source, casts it to the type of the matching field, stores it on the target, and returns
 * an Unbinder that holds that target. The Unbinder's unbind nulls the same fields, and it refuses
 * a second call, so each bind is paired with one unbind. The field description passed with every
 * lookup identifies which field a failed lookup or cast belongs to.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by MusicianHeader, so the same field assignments work for any subclass. bind and
 * createUnbinder are the only entry points.
 */
public class MusicianHeader$$ViewBinder<T extends MusicianHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, findRequiredView
    // fails and this unbinder is never returned.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // One variable is reused for every lookup. Each pair of lines below finds one view and assigns
    // it before the next pair overwrites this variable.
    View view;
    view = finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'");
    // castView converts the found view to the field's declared type, ImageView here. The id and
    // description are passed again so that a type mismatch is reported against this field.
    target.mIvTop = finder.castView(view, R.id.iv_top, "field 'mIvTop'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.l_top, "field 'mLTop'");
    target.mLTop = finder.castView(view, R.id.l_top, "field 'mLTop'");
    view = finder.findRequiredView(source, R.id.tv_musician, "field 'mTvMusician'");
    target.mTvMusician = finder.castView(view, R.id.tv_musician, "field 'mTvMusician'");
    view = finder.findRequiredView(source, R.id.iv_famous, "field 'mIvFamous'");
    target.mIvFamous = finder.castView(view, R.id.iv_famous, "field 'mIvFamous'");
    view = finder.findRequiredView(source, R.id.tv_famous_title, "field 'mTvFamousTitle'");
    target.mTvFamousTitle = finder.castView(view, R.id.tv_famous_title, "field 'mTvFamousTitle'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'mTvConstellation'");
    target.mTvConstellation = finder.castView(view, R.id.tv_constellation, "field 'mTvConstellation'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.tv_gender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.tv_weibo, "field 'mTvWeibo'");
    target.mTvWeibo = finder.castView(view, R.id.tv_weibo, "field 'mTvWeibo'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat'");
    target.mTvWechat = finder.castView(view, R.id.tv_wechat, "field 'mTvWechat'");
    view = finder.findRequiredView(source, R.id.l_follow, "field 'mLFollow'");
    // mLFollow is declared as a plain View, so no cast is needed and the found view is stored
    // directly.
    target.mLFollow = view;
    view = finder.findRequiredView(source, R.id.tv_followed_count, "field 'mTvFollowedCount'");
    target.mTvFollowedCount = finder.castView(view, R.id.tv_followed_count, "field 'mTvFollowedCount'");
    view = finder.findRequiredView(source, R.id.l_followed_count, "field 'mLFollowedCount'");
    target.mLFollowedCount = finder.castView(view, R.id.l_followed_count, "field 'mLFollowedCount'");
    view = finder.findRequiredView(source, R.id.tv_follow_count, "field 'mTvFollowCount'");
    target.mTvFollowCount = finder.castView(view, R.id.tv_follow_count, "field 'mTvFollowCount'");
    view = finder.findRequiredView(source, R.id.l_following_count, "field 'mLFollowingCount'");
    target.mLFollowingCount = finder.castView(view, R.id.l_following_count, "field 'mLFollowingCount'");
    view = finder.findRequiredView(source, R.id.tv_friend_count, "field 'mTvFriendCount'");
    target.mTvFriendCount = finder.castView(view, R.id.tv_friend_count, "field 'mTvFriendCount'");
    view = finder.findRequiredView(source, R.id.l_friend_count, "field 'mLFriendCount'");
    target.mLFriendCount = finder.castView(view, R.id.l_friend_count, "field 'mLFriendCount'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow'");
    target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
    target.mTvIntro = finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
    view = finder.findRequiredView(source, R.id.v_expand, "field 'mVExpand'");
    target.mVExpand = finder.castView(view, R.id.v_expand, "field 'mVExpand'");
    view = finder.findRequiredView(source, R.id.v_collapse, "field 'mVCollapse'");
    target.mVCollapse = finder.castView(view, R.id.v_collapse, "field 'mVCollapse'");
    view = finder.findRequiredView(source, R.id.l_intro, "field 'mLIntro'");
    target.mLIntro = finder.castView(view, R.id.l_intro, "field 'mLIntro'");
    view = finder.findRequiredView(source, R.id.iv_take_photo, "field 'mIvTakePhoto'");
    target.mIvTakePhoto = finder.castView(view, R.id.iv_take_photo, "field 'mIvTakePhoto'");
    view = finder.findRequiredView(source, R.id.l_photo, "field 'mLPhoto'");
    target.mLPhoto = finder.castView(view, R.id.l_photo, "field 'mLPhoto'");
    view = finder.findRequiredView(source, R.id.hl_photo, "field 'mHlPhoto'");
    // This is the last binding. Every field assigned in this method is nulled again in
    // clearFields, so the two lists must stay in step when views are added or removed.
    target.mHlPhoto = finder.castView(view, R.id.hl_photo, "field 'mHlPhoto'");
    return unbinder;
  }

  /**
   * This protected factory lets a subclass binder return its own unbinder, for example one whose
   * clearFields also nulls extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  /**
   * Holds the single target from one bind call. The target reference is its only state, and it
   * also records whether unbind has already run.
   */
  protected static class ViewBinderUnbinder<T extends MusicianHeader> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference after clearing makes the next unbind fail the check above.
      target = null;
    }

    /**
     * Nulls every field that bind set, in the same order, so the holder no longer references its
     * views. A subclass can override this to clear additional fields.
     */
    protected void clearFields(T target) {
      target.mIvTop = null;
      target.mIvAvatar = null;
      target.mTvName = null;
      target.mLTop = null;
      target.mTvMusician = null;
      target.mIvFamous = null;
      target.mTvFamousTitle = null;
      target.mTvConstellation = null;
      target.mTvGender = null;
      target.mTvLocation = null;
      target.mTvWeibo = null;
      target.mTvWechat = null;
      target.mLFollow = null;
      target.mTvFollowedCount = null;
      target.mLFollowedCount = null;
      target.mTvFollowCount = null;
      target.mLFollowingCount = null;
      target.mTvFriendCount = null;
      target.mLFriendCount = null;
      target.mTvFollow = null;
      target.mTvEdit = null;
      target.mTvIntro = null;
      target.mVExpand = null;
      target.mVCollapse = null;
      target.mLIntro = null;
      target.mIvTakePhoto = null;
      target.mLPhoto = null;
      target.mHlPhoto = null;
    }
  }
}
