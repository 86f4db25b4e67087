/*
 * Binds the two text views of a SearchLabel row by resource id and returns an unbinder that nulls
 * both fields. unbind works once: the first call clears the target reference, so a second call
 * throws IllegalStateException.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SearchLabel$$ViewBinder<T extends SearchLabel> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    SearchLabel$$ViewBinder.SearchLabelUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, and the description string names the field in any failure the
    // finder reports.
    view = finder.findRequiredView(source, R.id.left_tv, "field 'mLeftTv'");
    target.mLeftTv = (TextView)finder.castView(view, R.id.left_tv, "field 'mLeftTv'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'mRightTv'");
    target.mRightTv = (TextView)finder.castView(view, R.id.right_tv, "field 'mRightTv'");
    return unbinder;
  }

  protected SearchLabelUnbinder<T> createUnbinder(T target) {
    return new SearchLabelUnbinder<T>(target);
  }

  protected static class SearchLabelUnbinder<T extends SearchLabel> implements Unbinder {
    private T target;

    protected SearchLabelUnbinder(T target) {
      this.target = target;
    }

    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the target releases the holder and marks these bindings as cleared.
      target = null;
    }

    protected void clearFields(T target) {
      target.mLeftTv = null;
      target.mRightTv = null;
    }
  }
}
