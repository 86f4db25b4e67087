/*
 * Binds a HotSingerHolder's avatar and name views and clears them again. bind looks up head and
 * name in the source, casts each to its field type and stores it on the target. It returns a
 * bindings object whose unbind nulls both fields and throws if called twice.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class HotSingerHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.HotSingerHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    com.ixronix.echo.ui2.ugc.cover.holder.HotSingerHolder$$ViewBinder.HotSingerHolderBindings<T> viewBinding = createBindings(target);
    // Both lookups are required, so a layout missing head or name fails here rather than leaving a
    // null field.
    target.mHead = finder.castView((View) finder.findRequiredView(source, R.id.head, "field 'mHead'"), R.id.head, "field 'mHead'");
    target.mName = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    return viewBinding;
  }

  protected HotSingerHolderBindings<T> createBindings(T target) {
    return new HotSingerHolderBindings<>(target);
  }

  protected static class HotSingerHolderBindings<T extends com.ixronix.echo.ui2.ugc.cover.holder.HotSingerHolder> implements Unbinder {
    private T target;

    protected HotSingerHolderBindings(final T target) {
      this.target = target;
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      // Dropping the target afterwards is what lets the null check catch a second unbind.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mHead = null;
      target.mName = null;
    }
  }
}
