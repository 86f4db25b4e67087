/*
 * Wires the pay-detail fragment's views to its fields and click handlers. bind looks up each
 * required view in the source by id, casts it into the target's field, and attaches debouncing
 * click listeners that call confirmPay and payStyleDetail. The returned unbinder keeps the target
 * and the two clickable views, so unbind can later null every bound field and detach both
 * listeners. It may run only once, because a second call finds the target cleared and throws.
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

public class EchoLimitAmountPayDetailFragment$$ViewBinder<T extends EchoLimitAmountPayDetailFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found; unbindFields needs those references to remove the listeners.
        PayDetailUnbinder<T> unbinder = createUnbinder(target);
        target.mPayStyleTv = finder.castView(finder.findRequiredView(source, R.id.pay_style_tv, "field 'mPayStyleTv'"), R.id.pay_style_tv, "field 'mPayStyleTv'");
        target.mOrderNameTv = finder.castView(finder.findRequiredView(source, R.id.order_name_tv, "field 'mOrderNameTv'"), R.id.order_name_tv, "field 'mOrderNameTv'");
        target.mOrderPriceTv = finder.castView(finder.findRequiredView(source, R.id.order_price_tv, "field 'mOrderPriceTv'"), R.id.order_price_tv, "field 'mOrderPriceTv'");
        View _view;
        // One lookup serves both the mConfirmPayBt field and the click listener, and the
        // description names both uses in case the id is missing.
        _view = finder.findRequiredView(source, R.id.confirm_pay_bt, "field 'mConfirmPayBt' and method 'confirmPay'");
        target.mConfirmPayBt = finder.castView(_view, R.id.confirm_pay_bt, "field 'mConfirmPayBt'");
        unbinder.confirmPayView = _view;
        _view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmPay();
            }
        });
        target.mPayStyleDetailTv = finder.castView(finder.findRequiredView(source, R.id.pay_style_detail_tv, "field 'mPayStyleDetailTv'"), R.id.pay_style_detail_tv, "field 'mPayStyleDetailTv'");
        target.mPayTipsTv = finder.castView(finder.findRequiredView(source, R.id.pay_tips_tv, "field 'mPayTipsTv'"), R.id.pay_tips_tv, "field 'mPayTipsTv'");
        target.mPayCoinsIcon = finder.castView(finder.findRequiredView(source, R.id.pay_coins_icon, "field 'mPayCoinsIcon'"), R.id.pay_coins_icon, "field 'mPayCoinsIcon'");
        // This container fills no field. It is looked up only to attach the listener and is kept
        // on the unbinder so the listener can be removed later.
        _view = finder.findRequiredView(source, R.id.pay_style_ll, "method 'payStyleDetail'");
        unbinder.payStyleView = _view;
        _view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payStyleDetail();
            }
        });
        return unbinder;
    }

    /**
     * A subclass binder can override this to return its own unbinder subclass that clears extra
     * fields.
     */
    protected PayDetailUnbinder<T> createUnbinder(T target) {
        return new PayDetailUnbinder<T>(target);
    }

    protected static class PayDetailUnbinder<T extends EchoLimitAmountPayDetailFragment> implements Unbinder {
        private T target;

        View confirmPayView;
        View payStyleView;

        protected PayDetailUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Nulling target after the first unbind marks the bindings as cleared, so a repeated
            // call fails here instead of touching detached views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            this.target = null;
        }

        protected void unbindFields(T target) {
            target.mPayStyleTv = null;
            target.mOrderNameTv = null;
            target.mOrderPriceTv = null;
            confirmPayView.setOnClickListener(null);
            target.mConfirmPayBt = null;
            target.mPayStyleDetailTv = null;
            target.mPayTipsTv = null;
            target.mPayCoinsIcon = null;
            payStyleView.setOnClickListener(null);
        }
    }
}
