/*
 * Binds the name text view of a SingerCategoryLabelHolder and clears it again. bind finds the
 * required tv_name view in the source, casts it and stores it on the target. unbind on the
 * returned bindings object nulls that field and drops the target, so a second unbind throws.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SingerCategoryLabelHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.SingerCategoryLabelHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    com.ixronix.echo.ui2.ugc.cover.holder.SingerCategoryLabelHolder$$ViewBinder.SingerCategoryLabelHolderBindings<T> viewBinding = createBindings(target);
    // A missing tv_name makes this lookup fail with a message naming mTvName.
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    return viewBinding;
  }

  protected SingerCategoryLabelHolderBindings<T> createBindings(T target) {
    return new SingerCategoryLabelHolderBindings<>(target);
  }

  protected static class SingerCategoryLabelHolderBindings<T extends com.ixronix.echo.ui2.ugc.cover.holder.SingerCategoryLabelHolder> implements Unbinder {
    private T target;

    protected SingerCategoryLabelHolderBindings(final T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      // Clearing the target arms the already-cleared check for any later unbind.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTvName = null;
    }
  }
}
