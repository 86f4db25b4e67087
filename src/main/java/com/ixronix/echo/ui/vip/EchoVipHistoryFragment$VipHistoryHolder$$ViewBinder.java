/*
 * Binds the four TextView fields of a history row holder to views looked up by id in a given
 * source, and returns an unbinder that nulls those same fields. bind looks up and casts each view
 * in turn, and ButterKnife's finder throws when a required id is missing. unbind works once,
 * because it drops its target reference after clearing the fields.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoVipHistoryFragment$VipHistoryHolder$$ViewBinder<T extends EchoVipHistoryFragment.VipHistoryHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return a different HolderUnbinder for the
    // same target.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.buy_time_tv, "field 'mBuyTimeTv'");
    target.mBuyTimeTv = finder.castView(view, R.id.buy_time_tv, "field 'mBuyTimeTv'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.status_tv, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.vip_type_tv, "field 'mVipTypeTV'");
    target.mVipTypeTV = finder.castView(view, R.id.vip_type_tv, "field 'mVipTypeTV'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.price_tv, "field 'mPriceTv'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends EchoVipHistoryFragment.VipHistoryHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigns, so a binding added above needs a
     * matching line here.
     */
    protected void clearBindings(T target) {
      target.mBuyTimeTv = null;
      target.mStatusTv = null;
      target.mVipTypeTV = null;
      target.mPriceTv = null;
    }
  }
}
