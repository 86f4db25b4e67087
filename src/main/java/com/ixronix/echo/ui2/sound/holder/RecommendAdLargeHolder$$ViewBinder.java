/*
 * Connects the views of a RecommendAdLargeHolder to its fields and later releases them. bind looks
 * up each required view by id in the source, casts it to the field's type and assigns it, then
 * returns a HolderUnbinder that remembers the holder. unbind sets the five fields back to null and
 * forgets the holder, so a second unbind throws IllegalStateException. createUnbinder and
 * unbindFields are protected, so a subclass binder can return its own unbinder and clear extra
 * fields.
 */
package com.ixronix.echo.ui2.sound.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.IconFontImageView;
import com.ixronix.echo.R;

public class RecommendAdLargeHolder$$ViewBinder<T extends RecommendAdLargeHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the description
    // string names the field in that failure.
    view = finder.castView((View)finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'"), R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (IconFontImageView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView)view;
    // mLImage is a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.l_image, "field 'mLImage'");
    target.mLImage = view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'"), R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = (ImageView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView)view;
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  public static class HolderUnbinder<T extends RecommendAdLargeHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIvIcon = null;
      target.mTvTitle = null;
      target.mLImage = null;
      target.mIvImage = null;
      target.mTvName = null;
    }
  }
}
