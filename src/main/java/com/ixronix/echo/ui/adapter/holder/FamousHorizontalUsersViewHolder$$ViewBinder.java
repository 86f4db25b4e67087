/*
 * Connects the single container of a horizontal row to the holder's mHolderLl field and clears it
 * again. bind finds the holder_empty_ll view in source, casts it to LinearLayout and stores it,
 * and returns an unbinder that sets the field back to null once.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class FamousHorizontalUsersViewHolder$$ViewBinder<T extends FamousHorizontalUsersViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.holder_empty_ll, "field 'mHolderLl'");
    target.mHolderLl = (LinearLayout) finder.castView(view, R.id.holder_empty_ll, "field 'mHolderLl'");
    return unbinder;
  }

  /**
   * Creates the unbinder that clears the views bound to the given holder.
   */
  protected BindingUnbinder<T> createUnbinder(T viewHolder) {
    return new BindingUnbinder<T>(viewHolder);
  }

  protected static class BindingUnbinder<T extends FamousHorizontalUsersViewHolder> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so repeated calls throw instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mHolderLl = null;
    }
  }
}
