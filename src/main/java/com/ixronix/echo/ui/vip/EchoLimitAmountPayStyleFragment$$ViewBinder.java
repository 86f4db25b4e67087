/*
 * Binds the pay-style fragment's views. bind looks up nine required views in source and stores
 * them in the target's fields. It also attaches click listeners to the four pay-method rows, each
 * calling the target's matching pay method. Those four row views are also kept on the
 * FragmentUnbinder that bind returns. Calling its unbind clears the listeners and every field
 * again, so bind must run before unbind, and unbind may run only once.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitAmountPayStyleFragment$$ViewBinder<T extends com.ixronix.echo.ui.vip.EchoLimitAmountPayStyleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each row view can be recorded on it as soon as it is found.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from source, so a layout lacking any of these
    // views fails here rather than leaving a null field.
    target.mPayByCoinsTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_by_coins_tv, "field 'mPayByCoinsTv'"), R.id.pay_by_coins_tv, "field 'mPayByCoinsTv'");
    target.mPayByAlipayTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_by_alipay_tv, "field 'mPayByAlipayTv'"), R.id.pay_by_alipay_tv, "field 'mPayByAlipayTv'");
    target.mPayByWeichatTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_by_weichat_tv, "field 'mPayByWeichatTv'"), R.id.pay_by_weichat_tv, "field 'mPayByWeichatTv'");
    target.mPayByPayPalTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_by_pay_pal_tv, "field 'mPayByPayPalTv'"), R.id.pay_by_pay_pal_tv, "field 'mPayByPayPalTv'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.pay_by_coins_ll, "field 'mPayByCoinsLl' and method 'payByCoins'");
    target.mPayByCoinsLl = finder.castView(view, R.id.pay_by_coins_ll, "field 'mPayByCoinsLl'");
    // The row view is kept on the unbinder because clearFields must later remove this listener
    // from the view itself. The target's field will already be null by then.
    unbinder.coinsContainer = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap does not start the
    // same payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.payByCoins();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pay_by_alipay_ll, "field 'mPayByAlipayLl' and method 'payByAlipay'");
    target.mPayByAlipayLl = finder.castView(view, R.id.pay_by_alipay_ll, "field 'mPayByAlipayLl'");
    unbinder.alipayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.payByAlipay();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pay_by_weichat_ll, "field 'mPayByWeichatLl' and method 'payByWeichat'");
    target.mPayByWeichatLl = finder.castView(view, R.id.pay_by_weichat_ll, "field 'mPayByWeichatLl'");
    unbinder.weichatContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.payByWeichat();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.pay_by_pay_pal_ll, "field 'mPayByPayPalLl' and method 'payByPayPal'");
    target.mPayByPayPalLl = finder.castView(view, R.id.pay_by_pay_pal_ll, "field 'mPayByPayPalLl'");
    unbinder.payPalContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.payByPayPal();
      }
    });
    target.mPayByCoinsTipsTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_by_coins_tips_tv, "field 'mPayByCoinsTipsTv'"), R.id.pay_by_coins_tips_tv, "field 'mPayByCoinsTipsTv'");
    return unbinder;
  }

  /**
   * Protected hook that builds the unbinder bind returns.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the four clickable row views whose listeners it has to
   * detach.
   */
  protected static class FragmentUnbinder<T extends com.ixronix.echo.ui.vip.EchoLimitAmountPayStyleFragment> implements Unbinder {
    private T target;

    View coinsContainer;

    View alipayContainer;

    View weichatContainer;

    View payPalContainer;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind throws instead of running
      // clearFields on null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mPayByCoinsTv = null;
      target.mPayByAlipayTv = null;
      target.mPayByWeichatTv = null;
      target.mPayByPayPalTv = null;
      // Each listener is detached before its field is nulled. The row views remain reachable
      // through this unbinder, so listeners holding the target are removed.
      coinsContainer.setOnClickListener(null);
      target.mPayByCoinsLl = null;
      alipayContainer.setOnClickListener(null);
      target.mPayByAlipayLl = null;
      weichatContainer.setOnClickListener(null);
      target.mPayByWeichatLl = null;
      payPalContainer.setOnClickListener(null);
      target.mPayByPayPalLl = null;
      target.mPayByCoinsTipsTv = null;
    }
  }
}
