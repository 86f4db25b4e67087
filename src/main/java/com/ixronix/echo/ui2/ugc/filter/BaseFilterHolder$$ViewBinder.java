/*
 * Wires the ButterKnife views of a BaseFilterHolder. bind looks up bg_iv and name_tv in the source
 * and casts them into mBgIv and mNameTv. It returns an unbinder that later sets both fields back
 * to null. The finder's required lookup fails for a missing view, so the holder's layout must
 * contain both ids.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class BaseFilterHolder$$ViewBinder<T extends BaseFilterHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first, through the overridable createUnbinder, so a subclass binder can
    // return its own type that clears extra fields.
    FilterHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.bg_iv, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    return unbinder;
  }

  /**
   * Simply create an instance of the unbinder. Sub-classes may override to provide their
   * own implementation.
   */
  protected FilterHolderUnbinder<T> createUnbinder(T target) {
    return new FilterHolderUnbinder<T>(target);
  }

  protected static class FilterHolderUnbinder<T extends BaseFilterHolder> implements Unbinder {
    private T target;

    protected FilterHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mBgIv = null;
      target.mNameTv = null;
    }
  }
}
