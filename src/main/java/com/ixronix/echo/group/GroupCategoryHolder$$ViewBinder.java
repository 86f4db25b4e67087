/*
 * Binds GroupCategoryHolder's icon, name, more and nested RecyclerView fields to their layout
 * views and routes taps on more_tv to onViewClicked. The returned unbinder keeps the more view so
 * it can remove that listener as well as null the fields. It may be used only once.
 */
package com.ixronix.echo.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class GroupCategoryHolder$$ViewBinder<T extends GroupCategoryHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view1 = (View) finder.findRequiredView(source, R.id.icon_iv,"field 'mIconIv'");
    target.mIconIv = (ImageView) finder.castView(view1, R.id.icon_iv, "field 'mIconIv'");
    View view2 = (View) finder.findRequiredView(source, R.id.name_tv,"field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view2, R.id.name_tv, "field 'mNameTv'");
    View view3 = (View) finder.findRequiredView(source, R.id.more_tv,"field 'mMoreTv' and method 'onViewClicked'");
    target.mMoreTv = (TextView) finder.castView(view3, R.id.more_tv, "field 'mMoreTv'");
    // Kept on the unbinder so clearFields can detach the listener without relying on the holder's
    // field.
    unbinder.moreView = view3;
    // ButterKnife's debouncing listener ignores taps that arrive in quick succession, so a double
    // tap does not call onViewClicked twice.
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    View view4 = (View) finder.findRequiredView(source, R.id.recyclerView,"field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view4, R.id.recyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<>(target);
  }

  protected static class TargetUnbinder<T extends GroupCategoryHolder> implements Unbinder {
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

      // The listener must be detached before the fields are nulled. The anonymous listener
      // captures target, so the view would otherwise keep the holder reachable after unbind.
      moreView.setOnClickListener(null);
      target.mMoreTv = null;
      target.mRecyclerView = null;
    }
  }
}
