/*
 * Butter Knife view binder for EchoLimitAmountTopUpFragment. It looks up each required view by id,
 * casts it into the fragment's fields, and attaches debounced click listeners that call
 * confirmPay, buyCoinsDetail and payStyleDetail. It returns a FragmentUnbinder that keeps the four
 * clickable views, so a later unbind can detach their listeners and null the fragment's fields.
 * Calling unbind a second time throws.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLimitAmountTopUpFragment$$ViewBinder<T extends EchoLimitAmountTopUpFragment> implements
        ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as it is
        // wired. createUnbinder is the hook a subclass binder can override to supply its own
        // unbinder.
        FragmentUnbinder<T> unbinder
                = createUnbinder(target);
        View view;
        // findRequiredView fails with an error that quotes the description when the id is not in
        // the layout, so every view listed here must exist. castView then casts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.goods_name_tv, "field 'mGoodsNameTv'");
        target.mGoodsNameTv = finder.castView(view, R.id.goods_name_tv, "field 'mGoodsNameTv'");
        view = finder.findRequiredView(source, R.id.order_price_tv, "field 'mOrderPriceTv'");
        target.mOrderPriceTv = finder.castView(view, R.id.order_price_tv, "field 'mOrderPriceTv'");
        view = finder.findRequiredView(source, R.id.user_account_balance_tv, "field 'mUserAccountBalanceTv'");
        target.mUserAccountBalanceTv = finder.castView(view, R.id.user_account_balance_tv,
                "field 'mUserAccountBalanceTv'");
        view = finder.findRequiredView(source, R.id.still_need_tv, "field 'mStillNeedTv'");
        target.mStillNeedTv = finder.castView(view, R.id.still_need_tv, "field 'mStillNeedTv'");
        view = finder.findRequiredView(source, R.id.buy_coins_tv, "field 'mBuyCoinsTv'");
        target.mBuyCoinsTv = finder.castView(view, R.id.buy_coins_tv, "field 'mBuyCoinsTv'");
        view = finder.findRequiredView(source, R.id.buy_coins_detail_tv, "field 'mBuyCoinsDetailTv'");
        target.mBuyCoinsDetailTv = finder.castView(view, R.id.buy_coins_detail_tv, "field 'mBuyCoinsDetailTv'");
        view = finder.findRequiredView(source, R.id.pay_style_tv, "field 'mPayStyleTv'");
        target.mPayStyleTv = finder.castView(view, R.id.pay_style_tv, "field 'mPayStyleTv'");
        view = finder.findRequiredView(source, R.id.pay_style_detail_tv, "field 'mPayStyleDetailTv'");
        target.mPayStyleDetailTv = finder.castView(view, R.id.pay_style_detail_tv, "field 'mPayStyleDetailTv'");
        // The confirm button gets both a field and a click handler, so its description names both.
        view = finder.findRequiredView(source, R.id.confirm_pay_bt, "field 'mConfirmPayBt' and method 'confirmPay'");
        target.mConfirmPayBt = finder.castView(view, R.id.confirm_pay_bt, "field 'mConfirmPayBt'");
        unbinder.confirmPayView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // results in a single confirmPay call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirmPay();
            }
        });
        // The buy_coins_detail_ll and still_need_ll containers have no fields. Both send their
        // clicks to buyCoinsDetail, which receives the tapped view.
        view = finder.findRequiredView(source, R.id.buy_coins_detail_ll, "method 'buyCoinsDetail'");
        unbinder.buyCoinsDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buyCoinsDetail(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.still_need_ll, "method 'buyCoinsDetail'");
        unbinder.stillNeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.buyCoinsDetail(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.pay_style_ll, "method 'payStyleDetail'");
        unbinder.payStyleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.payStyleDetail(clickedView);
            }
        });
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<T>(target);
    }

    /**
     * Holds the target and the four views that carry listeners. The target is nulled after the
     * first unbind, and the null check turns a second unbind into an IllegalStateException.
     */
    protected static class FragmentUnbinder<T extends EchoLimitAmountTopUpFragment>
            implements Unbinder {
        private T target;
        View confirmPayView;
        View buyCoinsDetailView;
        View stillNeedView;
        View payStyleView;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Listeners are removed through the stored views rather than through the fragment's
         * fields. The button field is nulled in this same method, and the three containers never
         * had fields.
         */
        protected void clearFields(T target) {
            target.mGoodsNameTv = null;
            target.mOrderPriceTv = null;
            target.mUserAccountBalanceTv = null;
            target.mStillNeedTv = null;
            target.mBuyCoinsTv = null;
            target.mBuyCoinsDetailTv = null;
            target.mPayStyleTv = null;
            target.mPayStyleDetailTv = null;
            confirmPayView.setOnClickListener(null);
            target.mConfirmPayBt = null;
            buyCoinsDetailView.setOnClickListener(null);
            stillNeedView.setOnClickListener(null);
            payStyleView.setOnClickListener(null);
        }
    }
}
