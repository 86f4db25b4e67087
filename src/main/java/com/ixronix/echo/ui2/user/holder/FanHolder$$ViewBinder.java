/*
 * Binds FanHolder's five view fields to views found by id in the given source, and returns an
 * unbinder that nulls the same five fields. Each id is looked up with findRequiredView, so a
 * layout missing any of them fails during binding. castView then converts each view to the field's
 * declared type.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FanHolder$$ViewBinder<T extends FanHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    FanViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'");
    target.mIvThumb = finder.castView(view, R.id.iv_thumb, "field 'mIvThumb'");
    view = finder.findRequiredView(source, R.id.iv_famous, "field 'mIvFamous'");
    target.mIvFamous = finder.castView(view, R.id.iv_famous, "field 'mIvFamous'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    target.mIvVip = finder.castView(view, R.id.iv_vip, "field 'mIvVip'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow'");
    target.mBtnFollow = finder.castView(view, R.id.btn_follow, "field 'mBtnFollow'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder that clears more fields.
   */
  protected FanViewUnbinder<T> createUnbinder(T target) {
    return new FanViewUnbinder<>(target);
  }

  protected static class FanViewUnbinder<T extends FanHolder> implements Unbinder {
    private T target;

    protected FanViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind may run only once: a second call finds target null and throws rather than touching
      // the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Clears exactly the fields set in bind, so the holder no longer keeps the views.
     */
    protected void unbindViews(T target) {
      target.mIvThumb = null;
      target.mIvFamous = null;
      target.mIvVip = null;
      target.mTvName = null;
      target.mBtnFollow = null;
    }
  }
}
