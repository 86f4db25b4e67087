/*
 * Binds the single grid view of a HotSingerCollectionHolder and clears it again. bind finds the
 * required grid_layout view in the source, casts it and stores it on the target, then returns a
 * bindings object. unbind on that object nulls the field and drops the target, and a second unbind
 * throws.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class HotSingerCollectionHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.HotSingerCollectionHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    com.ixronix.echo.ui2.ugc.cover.holder.HotSingerCollectionHolder$$ViewBinder.HotSingerCollectionHolderBindings<T> viewBinding = createBindings(target);
    // This lookup throws if grid_layout is missing, with mGridLayout named in the message, so the
    // holder's constructor can use the field right after binding.
    target.mGridLayout = finder.castView((View) finder.findRequiredView(source, R.id.grid_layout, "field 'mGridLayout'"), R.id.grid_layout, "field 'mGridLayout'");
    return viewBinding;
  }

  protected HotSingerCollectionHolderBindings<T> createBindings(T target) {
    return new HotSingerCollectionHolderBindings<>(target);
  }

  protected static class HotSingerCollectionHolderBindings<T extends com.ixronix.echo.ui2.ugc.cover.holder.HotSingerCollectionHolder> implements Unbinder {
    private T target;

    protected HotSingerCollectionHolderBindings(final T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      // A null target means unbind has already run.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mGridLayout = null;
    }
  }
}
