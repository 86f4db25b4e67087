/*
 * Binds the two views of an UnLikeItemHolder, the reason text and the badge, to its fields, and
 * returns an unbinder that clears both. Each id must exist in the layout the holder was inflated
 * with, or binding fails with a message naming the field. The unbinder works once: after unbind it
 * drops its holder, and any further unbind throws IllegalStateException. createUnbinder and
 * unbindFields are protected hooks for a subclass binder.
 */
package com.ixronix.echo.ui2.sound.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeView;

public class UnLikeItemHolder$$ViewBinder<T extends UnLikeItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.text_tv, "field 'mTextTv'"), R.id.text_tv, "field 'mTextTv'");
    target.mTextTv = (TextView)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.badge_num_tv, "field 'mBadgeNumTv'"), R.id.badge_num_tv, "field 'mBadgeNumTv'");
    target.mBadgeNumTv = (BadgeView)view;
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends UnLikeItemHolder> implements Unbinder {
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
      target.mTextTv = null;
      target.mBadgeNumTv = null;
    }
  }
}
