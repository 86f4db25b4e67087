/*
 * Binds the title label and the recycler view of an EchoLiveGiftHolder to its fields by id. Both
 * lookups are required and fail when an id is absent. The returned ViewBindings nulls both fields
 * on unbind, and a second unbind throws IllegalStateException because target is already null.
 */
package com.ixronix.echo.ui.channel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLiveGiftHolder$$ViewBinder<T extends EchoLiveGiftHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewBindings<T> unbinder = createUnbinder(target);
    target.mDiverTitleIv = finder.castView(finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'"), R.id.diver_title_iv, "field 'mDiverTitleIv'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  protected ViewBindings<T> createUnbinder(T target) {
    return new ViewBindings<>(target);
  }

  protected static class ViewBindings<T extends EchoLiveGiftHolder> implements Unbinder {
    private T target;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can extend what is cleared.
     */
    protected void unbind(T target) {
      target.mDiverTitleIv = null;
      target.mRecyclerView = null;
    }
  }
}
