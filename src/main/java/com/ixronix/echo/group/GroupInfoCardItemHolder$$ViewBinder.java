/*
 * Binds GroupInfoCardItemHolder's five view fields (picture, new badge, name, info and join label)
 * to their ids, casting each to the field's type, and returns an unbinder that nulls all of them.
 * Every view is required: a missing id or a view of another type throws, naming the field. The
 * layout item_group_info_card must therefore keep all five.
 */
package com.ixronix.echo.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class GroupInfoCardItemHolder$$ViewBinder<T extends GroupInfoCardItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view1 = (View) finder.findRequiredView(source, R.id.pic_iv,"field 'mPicIv'");
    // The view at pic_iv must be a RoundAngleImageView, not just any ImageView, or castView fails.
    target.mPicIv = (RoundAngleImageView) finder.castView(view1, R.id.pic_iv, "field 'mPicIv'");
    View view2 = (View) finder.findRequiredView(source, R.id.new_iv,"field 'mNewIv'");
    target.mNewIv = (ImageView) finder.castView(view2, R.id.new_iv, "field 'mNewIv'");
    View view3 = (View) finder.findRequiredView(source, R.id.name_tv,"field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view3, R.id.name_tv, "field 'mNameTv'");
    View view4 = (View) finder.findRequiredView(source, R.id.info_tv,"field 'mInfoTv'");
    target.mInfoTv = (TextView) finder.castView(view4, R.id.info_tv, "field 'mInfoTv'");
    View view5 = (View) finder.findRequiredView(source, R.id.join_tv,"field 'mJoinTv'");
    target.mJoinTv = (TextView) finder.castView(view5, R.id.join_tv, "field 'mJoinTv'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<>(target);
  }

  protected static class TargetUnbinder<T extends GroupInfoCardItemHolder> implements Unbinder {
    private T target;

    protected TargetUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind, since target is already null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * No listeners are attached by this binder, so clearing only nulls the fields.
     */
    protected void clearFields(T target) {
      target.mPicIv = null;
      target.mNewIv = null;
      target.mNameTv = null;
      target.mInfoTv = null;
      target.mJoinTv = null;
    }
  }
}
