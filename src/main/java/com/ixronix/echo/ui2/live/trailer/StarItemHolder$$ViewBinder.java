/*
 * Connects StarItemHolder's one image field to the star_pic_iv view found by id, and nulls it on
 * unbind. bind fails if the view is missing from source. The StarHolderUnbinder it returns clears
 * the field once and throws on any later unbind.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class StarItemHolder$$ViewBinder<T extends StarItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    StarHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.star_pic_iv, "field 'mStarPicIv'");
    target.mStarPicIv = finder.castView(view, R.id.star_pic_iv, "field 'mStarPicIv'");
    return unbinder;
  }

  protected StarHolderUnbinder<T> createUnbinder(T target) {
    return new StarHolderUnbinder<T>(target);
  }

  protected static class StarHolderUnbinder<T extends StarItemHolder> implements Unbinder {
    private T target;

    protected StarHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mStarPicIv = null;
    }
  }
}
