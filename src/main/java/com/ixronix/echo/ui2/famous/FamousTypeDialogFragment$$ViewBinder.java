/*
 * Binds FamousTypeDialogFragment's RecyclerView and cancel TextView from the inflated view, and
 * routes cancel taps to its onClick through a Butter Knife DebouncingOnClickListener. bind returns
 * an unbinder that remembers the cancel view, so unbind can null both fields and remove that
 * listener; a second unbind throws IllegalStateException.
 */
package com.ixronix.echo.ui2.famous;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

// Generated code from Butter Knife. Do not modify!
public class FamousTypeDialogFragment$$ViewBinder<T extends FamousTypeDialogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    DialogFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.rv_famous_type, "field 'mRvFamousType'");
    target.mRvFamousType = finder.castView(view, R.id.rv_famous_type, "field 'mRvFamousType'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'mTvCancle' and method 'onClick'");
    target.mTvCancle = finder.castView(view, R.id.tv_cancle, "field 'mTvCancle'");
    unbinder.clickView = view;
    // The debouncing listener drops taps that arrive in quick succession after one is handled, so
    // onClick is not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected DialogFragmentUnbinder<T> createUnbinder(T target) {
    return new DialogFragmentUnbinder<T>(target);
  }

  protected static class DialogFragmentUnbinder<T extends FamousTypeDialogFragment> implements Unbinder {
    private T target;

    /**
     * Kept so that unbindFields can clear the cancel listener.
     */
    View clickView;

    protected DialogFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mRvFamousType = null;
      target.mTvCancle = null;

      clickView.setOnClickListener(null);
    }
  }
}
