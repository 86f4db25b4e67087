/*
 * Binds FamousTypeItemHolder's icon and name fields to the views with ids icon_iv and name_tv and
 * returns an unbinder that later nulls them. bind must run before the holder touches either field.
 * Both views are required, so findRequiredView throws when one is missing, naming the field in its
 * message.
 */
package com.ixronix.echo.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class FamousTypeItemHolder$$ViewBinder<T extends FamousTypeItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and holds the target so it can clear the same fields later.
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view1 = (View) finder.findRequiredView(source, R.id.icon_iv,"field 'mIconIv'");
    target.mIconIv = (ImageView) finder.castView(view1, R.id.icon_iv, "field 'mIconIv'");
    View view2 = (View) finder.findRequiredView(source, R.id.name_tv,"field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view2, R.id.name_tv, "field 'mNameTv'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<>(target);
  }

  protected static class TargetUnbinder<T extends FamousTypeItemHolder> implements Unbinder {
    private T target;

    protected TargetUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind is rejected with an exception rather than ignored, because target is set
      // to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIconIv = null;
      target.mNameTv = null;
    }
  }
}
