/*
 * Binds the RecyclerView and the empty view of a RecommendGridTabsHolder from a layout source. It
 * returns an unbinder that sets both fields back to null once. The empty view is bound as a plain
 * View, so no cast is applied to it.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendGridTabsHolder$$ViewBinder<T extends RecommendGridTabsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    GridTabsUnbinder<T> unbinder = createUnbinder(target);
        target.rvTabsList = finder.castView(finder.findRequiredView(source, R.id.rv_tabs_list, "field 'rvTabsList'"), R.id.rv_tabs_list, "field 'rvTabsList'");
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    return unbinder;
  }

  protected GridTabsUnbinder<T> createUnbinder(T target) {
    return new GridTabsUnbinder<T>(target);
  }

  protected static class GridTabsUnbinder<T extends RecommendGridTabsHolder> implements Unbinder {
    private T target;

    protected GridTabsUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Throws if unbind is called after the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
        target.rvTabsList = null;
        target.mEmptyView = null;
    }
  }
}
