/*
 * Binds LabelHolder's line, title, item container and "all" views by id from the given source, and
 * returns an unbinder that nulls those four fields. Each view is required, so a layout lacking any
 * of the ids fails during bind.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class LabelHolder$$ViewBinder<T extends LabelHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    LabelViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    // mVLine is declared as a plain View, so it is assigned without castView.
    target.mVLine = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.l_item, "field 'mLItem'");
    target.mLItem = finder.castView(view, R.id.l_item, "field 'mLItem'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = finder.castView(view, R.id.tv_all, "field 'mTvAll'");
    return unbinder;
  }

  protected LabelViewUnbinder<T> createUnbinder(T target) {
    return new LabelViewUnbinder<>(target);
  }

  protected static class LabelViewUnbinder<T extends LabelHolder> implements Unbinder {
    private T target;

    protected LabelViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mVLine = null;
      target.mTvTitle = null;
      target.mLItem = null;
      target.mTvAll = null;
    }
  }
}
