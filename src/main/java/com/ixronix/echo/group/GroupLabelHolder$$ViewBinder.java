/*
 * Binds GroupLabelHolder's icon, name and more views by id and wires a debounced tap on more_tv to
 * onViewClicked. The returned unbinder keeps the more view, so unbind, which is allowed once,
 * removes that listener before nulling the three fields.
 */
package com.ixronix.echo.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class GroupLabelHolder$$ViewBinder<T extends GroupLabelHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view1 = (View) finder.findRequiredView(source, R.id.icon_iv,"field 'mIconIv'");
    target.mIconIv = (ImageView) finder.castView(view1, R.id.icon_iv, "field 'mIconIv'");
    View view2 = (View) finder.findRequiredView(source, R.id.name_tv,"field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view2, R.id.name_tv, "field 'mNameTv'");
    // The message names both the field and the click method because this one view serves both.
    View view3 = (View) finder.findRequiredView(source, R.id.more_tv,"field 'mMoreTv' and method 'onViewClicked'");
    target.mMoreTv = (TextView) finder.castView(view3, R.id.more_tv, "field 'mMoreTv'");
    // Stored on the unbinder so clearFields can reach the view without going through
    // target.mMoreTv.
    unbinder.moreView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<>(target);
  }

  protected static class TargetUnbinder<T extends GroupLabelHolder> implements Unbinder {
    private T target;

    View moreView;

    protected TargetUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIconIv = null;
      target.mNameTv = null;

      // Clearing the listener drops the anonymous listener's hold on target; without this the view
      // would keep the holder reachable.
      moreView.setOnClickListener(null);
      target.mMoreTv = null;
    }
  }
}
