/*
 * Binds the pay detail fragment's views and click handlers to a layout root, and returns a holder
 * that can undo the binding. bind looks up each required view by id through the Finder, casts it
 * to the field's type and stores it on the target. For the confirm button and the pay style row it
 * also keeps the view in the holder and installs a debouncing click listener that calls confirmPay
 * or payStyleDetail. unbind clears the target's fields and those two listeners, and works only
 * once.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoPayDetailFragment$$ViewBinder<T extends EchoPayDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so that each view that gets a click listener can be recorded for
    // listener removal at unbind time.
    BinderHolder<T> holder = createHolder(target);
    View view;
    target.mPayStyleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pay_style_tv, "field 'mPayStyleTv'"), R.id.pay_style_tv, "field 'mPayStyleTv'");
    target.mOrderNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_name_tv, "field 'mOrderNameTv'"), R.id.order_name_tv, "field 'mOrderNameTv'");
    target.mOrderPriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_price_tv, "field 'mOrderPriceTv'"), R.id.order_price_tv, "field 'mOrderPriceTv'");
    // One lookup serves both the button field and its click handler, and the description names
    // both uses, so an error for a missing view reports both.
    view = (View) finder.findRequiredView(source, R.id.confirm_pay_bt, "field 'mConfirmPayBt' and method 'confirmPay'");
    target.mConfirmPayBt = (Button) finder.castView(view, R.id.confirm_pay_bt, "field 'mConfirmPayBt'");
    holder.confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmPay();
      }
    });
    target.mPayStyleDetailTv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pay_style_detail_tv, "field 'mPayStyleDetailTv'"), R.id.pay_style_detail_tv, "field 'mPayStyleDetailTv'");
    target.mPayTipsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pay_tips_tv, "field 'mPayTipsTv'"), R.id.pay_tips_tv, "field 'mPayTipsTv'");
    // This row has no field on the target and only gets a listener, so the holder's reference is
    // the only way to detach it later.
    view = (View) finder.findRequiredView(source, R.id.pay_style_ll, "method 'payStyleDetail'");
    holder.payStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payStyleDetail();
      }
    });
    return holder;
  }

  /**
   * Overridable hook, so a subclass can return its own holder type.
   */
  protected BinderHolder<T> createHolder(T target) {
    return new BinderHolder<T>(target);
  }

  protected static class BinderHolder<T extends EchoPayDetailFragment> implements Unbinder {
    private T target;

    View confirmPayView;

    View payStyleView;

    protected BinderHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks bindings already cleared, so a second unbind throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mPayStyleTv = null;
      target.mOrderNameTv = null;
      target.mOrderPriceTv = null;
      // Listeners are removed through the holder's saved views because the pay style row has no
      // target field to reach it by.
      confirmPayView.setOnClickListener(null);
      target.mConfirmPayBt = null;
      target.mPayStyleDetailTv = null;
      target.mPayTipsTv = null;
      payStyleView.setOnClickListener(null);
    }
  }
}
