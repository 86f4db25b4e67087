/*
 * Binds the tag item's text and badge views into the holder's fields by resource id and returns an
 * unbinder that later nulls both fields. No click listeners are set here, so releasing only clears
 * the fields, and a second unbind throws.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeView;

public class EchoTagFilterItemHolder$$ViewBinder<T extends EchoTagFilterItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ItemHolderUnbinder<T> unbinder = this.createUnbinder(target);
    target.mTextTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_tv, "field 'mTextTv'"), R.id.text_tv, "field 'mTextTv'");
    target.mBadgeNumTv = (BadgeView)finder.castView((View)finder.findRequiredView(source, R.id.badge_num_tv, "field 'mBadgeNumTv'"), R.id.badge_num_tv, "field 'mBadgeNumTv'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply its own unbinder.
   */
  protected ItemHolderUnbinder<T> createUnbinder(T target) {
    return new ItemHolderUnbinder<>(target);
  }

  /**
   * Keeps the holder until unbind, and a null target means the bindings are already cleared.
   */
  protected static class ItemHolderUnbinder<T extends EchoTagFilterItemHolder> implements Unbinder {
    private T target;

    protected ItemHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.releaseViews(this.target);
        this.target = null;
      }
    }

    protected void releaseViews(T target) {
      target.mTextTv = null;
      target.mBadgeNumTv = null;
    }
  }
}
