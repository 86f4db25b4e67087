/*
 * Binds the single mall background ImageView of an EchoMenuMallHolder by id and returns an
 * unbinder that clears it. The view is required, and calling unbind twice throws.
 */
package com.ixronix.echo.ui2.menu;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMenuMallHolder$$ViewBinder<T extends EchoMenuMallHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MallHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mall_bg_iv, "field 'mMallBgIv'");
    target.mMallBgIv = finder.castView(view, R.id.mall_bg_iv, "field 'mMallBgIv'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can substitute its own unbinder.
   */
  protected MallHolderUnbinder<T> createUnbinder(T target) {
    return new MallHolderUnbinder<>(target);
  }

  protected static class MallHolderUnbinder<T extends EchoMenuMallHolder> implements Unbinder {
    private T target;

    protected MallHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the release is how a repeat call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mMallBgIv = null;
    }
  }
}
