/*
 * Butter Knife binder for MusicTacitHolder. bind finds the count text, the percent text and the
 * count container in source by id and casts each to its field type, then returns an unbinder that
 * nulls those same three fields. findRequiredView fails when an id is missing, so the layout must
 * contain all three. Each unbinder works once.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicTacitHolder$$ViewBinder<T extends MusicTacitHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so it holds the same target the lookups fill.
    MusicTacitUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
    target.mTvPercent = finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
    view = finder.findRequiredView(source, R.id.l_count, "field 'mLCount'");
    target.mLCount = finder.castView(view, R.id.l_count, "field 'mLCount'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that clears more fields.
   */
  protected MusicTacitUnbinder<T> createUnbinder(T target) {
    return new MusicTacitUnbinder<T>(target);
  }

  protected static class MusicTacitUnbinder<T extends MusicTacitHolder> implements Unbinder {
    private T target;

    protected MusicTacitUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must clear exactly the fields that bind assigned.
     */
    protected void clearFields(T target) {
      target.mTvCount = null;
      target.mTvPercent = null;
      target.mLCount = null;
    }
  }
}
