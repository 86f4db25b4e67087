/*
 * Wires an EchoMyFriendViewHolder to its row layout by looking up thirteen views by id in source
 * and storing each on the matching holder field. One view is stored as a plain View; the rest are
 * cast to their fields' declared types. The HolderUnbinder it returns nulls all thirteen fields on
 * unbind, which may run only once. No listeners are attached here, because the holder sets its own
 * on itemView.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMyFriendViewHolder$$ViewBinder<T extends EchoMyFriendViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every id here is required: a missing view throws an exception that names the field. castView
    // also throws when the view is not of the field's type, for example when the follow_iv view is
    // not a Button.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'mAvatarIcon'");
    target.mAvatarIcon = finder.castView(view, R.id.head_iv, "field 'mAvatarIcon'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mFriendName'");
    target.mFriendName = finder.castView(view, R.id.name_tv, "field 'mFriendName'");
    // mFanBottomLine is declared as View, so it is assigned without a cast.
    target.mFanBottomLine = finder.findRequiredView(source, R.id.fan_bottom_line, "field 'mFanBottomLine'");
    view = finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    target.mFamousPersonIcon = finder.castView(view, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
    view = finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'");
    target.mVipClassIcon = finder.castView(view, R.id.vip_class_icon, "field 'mVipClassIcon'");
    view = finder.findRequiredView(source, R.id.name_right_red_point, "field 'mNameRightRedPoint'");
    target.mNameRightRedPoint = finder.castView(view, R.id.name_right_red_point, "field 'mNameRightRedPoint'");
    view = finder.findRequiredView(source, R.id.des, "field 'mDes'");
    target.mDes = finder.castView(view, R.id.des, "field 'mDes'");
    view = finder.findRequiredView(source, R.id.des_tv, "field 'mDesTv'");
    target.mDesTv = finder.castView(view, R.id.des_tv, "field 'mDesTv'");
    view = finder.findRequiredView(source, R.id.follow_iv, "field 'mFollowIv'");
    target.mFollowIv = finder.castView(view, R.id.follow_iv, "field 'mFollowIv'");
    view = finder.findRequiredView(source, R.id.famous_tv, "field 'mFamousTv'");
    target.mFamousTv = finder.castView(view, R.id.famous_tv, "field 'mFamousTv'");
    view = finder.findRequiredView(source, R.id.tv_follow_count, "field 'mFollowCount'");
    target.mFollowCount = finder.castView(view, R.id.tv_follow_count, "field 'mFollowCount'");
    view = finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'");
    target.mFollowLayout = finder.castView(view, R.id.follow_layout, "field 'mFollowLayout'");
    view = finder.findRequiredView(source, R.id.des_container, "field 'mDesContainer'");
    target.mDesContainer = finder.castView(view, R.id.des_container, "field 'mDesContainer'");
    return unbinder;
  }

  /** Creates the unbinder represented by {@code T}. */
  protected HolderUnbinder<T> createUnbinder(T target) {
    // Subclasses can override this to return an unbinder that clears more fields.
    return new HolderUnbinder<T>(target);
  }

  /** Simple unbinding of views. */
  protected static class HolderUnbinder<T extends EchoMyFriendViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Only the holder's fields are nulled; the views themselves and the listeners the holder put
     * on itemView are left as they are.
     */
    protected void clearFields(T target) {
      target.mAvatarIcon = null;
      target.mFriendName = null;
      target.mFanBottomLine = null;
      target.mFamousPersonIcon = null;
      target.mVipClassIcon = null;
      target.mNameRightRedPoint = null;
      target.mDes = null;
      target.mDesTv = null;
      target.mFollowIv = null;
      target.mFamousTv = null;
      target.mFollowCount = null;
      target.mFollowLayout = null;
      target.mDesContainer = null;
    }
  }
}
