/*
 * Connects each view field of a UserInfoHeader to its view in the inflated layout, then returns an
 * Unbinder that nulls those fields again. bind looks up every id with Finder.findRequiredView and
 * casts the result to the field's type with castView. Two fields, mVFake and mLFollow, are
 * declared as plain View and are assigned without a cast. createUnbinder is the hook that decides
 * which HeaderUnbinder comes back. That unbinder keeps the target only until the first unbind
 * call.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

/**
 * Binds views for UserInfoHeader or any subclass of it, so the field assignments compile against
 * the declared field types of UserInfoHeader.
 */
public class UserInfoHeader$$ViewBinder<T extends UserInfoHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only after every field is set.
    // A lookup that fails stops bind before the caller receives it.
    HeaderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the target field, so a failed lookup or cast reports which
    // field could not be bound.
    view = finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'");
    target.mIvTop = finder.castView(view, R.id.iv_top, "field 'mIvTop'");
    view = finder.findRequiredView(source, R.id.tv_sound_name, "field 'mTvSoundName'");
    target.mTvSoundName = finder.castView(view, R.id.tv_sound_name, "field 'mTvSoundName'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.iv_disk, "field 'mIvDisk'");
    target.mIvDisk = finder.castView(view, R.id.iv_disk, "field 'mIvDisk'");
    view = finder.findRequiredView(source, R.id.iv_disk_avatar, "field 'mIvDiskAvatar'");
    target.mIvDiskAvatar = finder.castView(view, R.id.iv_disk_avatar, "field 'mIvDiskAvatar'");
    view = finder.findRequiredView(source, R.id.l_disk, "field 'mLDisk'");
    target.mLDisk = finder.castView(view, R.id.l_disk, "field 'mLDisk'");
    // mVFake is declared as View, so the found view is assigned directly and needs no cast.
    view = finder.findRequiredView(source, R.id.v_fake, "field 'mVFake'");
    target.mVFake = view;
    view = finder.findRequiredView(source, R.id.iv_disk_control, "field 'mIvDiskControl'");
    target.mIvDiskControl = finder.castView(view, R.id.iv_disk_control, "field 'mIvDiskControl'");
    view = finder.findRequiredView(source, R.id.iv_axis, "field 'mIvAxis'");
    target.mIvAxis = finder.castView(view, R.id.iv_axis, "field 'mIvAxis'");
    view = finder.findRequiredView(source, R.id.l_top, "field 'mLTop'");
    target.mLTop = finder.castView(view, R.id.l_top, "field 'mLTop'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'mTvConstellation'");
    target.mTvConstellation = finder.castView(view, R.id.tv_constellation, "field 'mTvConstellation'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender'");
    target.mTvGender = finder.castView(view, R.id.tv_gender, "field 'mTvGender'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    // mLFollow is also a plain View, unlike the other container fields, which are typed layouts.
    view = finder.findRequiredView(source, R.id.l_follow, "field 'mLFollow'");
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
    target.mHlPhoto = finder.castView(view, R.id.hl_photo, "field 'mHlPhoto'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return a HeaderUnbinder subclass whose clearFields also clears
   * their own fields.
   */
  protected HeaderUnbinder<T> createUnbinder(T target) {
    return new HeaderUnbinder<>(target);
  }

  /**
   * Holds the bound target between bind and unbind. It drops that reference after the first unbind
   * so the view holder is not kept alive through it.
   */
  protected static class HeaderUnbinder<T extends UserInfoHeader> implements Unbinder {
    private T target;

    protected HeaderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran. A second call fails fast here instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Nulling the reference here is what makes any later unbind throw.
      target = null;
    }

    /**
     * Nulls the same fields that bind assigned, so the holder stops referencing the view
     * hierarchy. A subclass that adds bindings should override this and call super.
     */
    protected void clearFields(T target) {
      target.mIvTop = null;
      target.mTvSoundName = null;
      target.mIvAvatar = null;
      target.mIvDisk = null;
      target.mIvDiskAvatar = null;
      target.mLDisk = null;
      target.mVFake = null;
      target.mIvDiskControl = null;
      target.mIvAxis = null;
      target.mLTop = null;
      target.mTvConstellation = null;
      target.mTvGender = null;
      target.mTvLocation = null;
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
