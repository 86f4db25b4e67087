/*
 * Binds the pay panel's views into an EchoPayFragment after the base pay binder has bound its own
 * views. Each view is looked up by id through findRequiredView and cast to the field's type where
 * needed. The confirm-pay button and the coupon row also get debounced click listeners that call
 * confirmPay and chooseCoupon on the fragment. The returned PayTargetUnbinder keeps those two
 * views so that unbinding can detach their listeners after the base fields are cleared.
 */
package com.ixronix.echo.ui.vip.pay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ixronix.echo.R;

public class EchoPayFragment$$ViewBinder<T extends EchoPayFragment> extends EchoBasePayFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        // The cast only holds if the base binder builds its unbinder through createUnbinder, which
        // is overridden below to return a PayTargetUnbinder; any other unbinder type would fail
        // here with a ClassCastException.
        PayTargetUnbinder<T> unbinder = (PayTargetUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleView'");
        target.mTopTitleView = finder.castView(view, R.id.top_title, "field 'mTopTitleView'");
        view = finder.findRequiredView(source, R.id.l_content, "field 'mLContent'");
        target.mLContent = finder.castView(view, R.id.l_content, "field 'mLContent'");
        view = finder.findRequiredView(source, R.id.product_name_tv, "field 'mProductNameView'");
        target.mProductNameView = finder.castView(view, R.id.product_name_tv, "field 'mProductNameView'");
        view = finder.findRequiredView(source, R.id.product_name_left_tv, "field 'mProductNameLeftView'");
        target.mProductNameLeftView = finder.castView(view, R.id.product_name_left_tv, "field 'mProductNameLeftView'");
        view = finder.findRequiredView(source, R.id.need_pay_tv, "field 'mNeedPayView'");
        target.mNeedPayView = finder.castView(view, R.id.need_pay_tv, "field 'mNeedPayView'");
        view = finder.findRequiredView(source, R.id.confirm_pay_bt, "field 'mConfirmPayView' and method 'confirmPay'");
        target.mConfirmPayView = finder.castView(view, R.id.confirm_pay_bt, "field 'mConfirmPayView'");
        // Keeps the button view on the unbinder so unbindFields can remove the click listener set
        // below.
        unbinder.confirmPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmPay();
            }
        });
        view = finder.findRequiredView(source, R.id.pay_tips_tv, "field 'mNeedPayTipsView'");
        target.mNeedPayTipsView = finder.castView(view, R.id.pay_tips_tv, "field 'mNeedPayTipsView'");
        view = finder.findRequiredView(source, R.id.coupon_info_tv, "field 'mCouponInfoTv'");
        target.mCouponInfoTv = finder.castView(view, R.id.coupon_info_tv, "field 'mCouponInfoTv'");
        view = finder.findRequiredView(source, R.id.coupon_ll, "field 'mCouponLl' and method 'chooseCoupon'");
        // The coupon row is stored as a plain View, so no cast is needed.
        target.mCouponLl = view;
        unbinder.couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseCoupon();
            }
        });
        // The coupon divider has no listener, so only the field is kept.
        view = finder.findRequiredView(source, R.id.line_coupon, "field 'mLineCoupon'");
        target.mLineCoupon = view;
        view = finder.findRequiredView(source, R.id.tv_bind_phone, "field 'mTvBindPhone'");
        target.mTvBindPhone = finder.castView(view, R.id.tv_bind_phone, "field 'mTvBindPhone'");
        return unbinder;
    }

    @Override
    protected PayTargetUnbinder<T> createUnbinder(T target) {
        return new PayTargetUnbinder<T>(target);
    }

    protected static class PayTargetUnbinder<T extends EchoPayFragment> extends FragmentUnbinder<T> {
        /**
         * Both views are set only by bind, so unbindFields expects bind to have run first.
         */
        View confirmPayView;
        View couponView;

        protected PayTargetUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbindFields(T target) {
            // Clears the base class fields first, then the fields bound in this class.
            super.unbindFields(target);
            target.mTopTitleView = null;
            target.mLContent = null;
            target.mProductNameView = null;
            target.mProductNameLeftView = null;
            target.mNeedPayView = null;
            // Detaches the debounced listener so the button no longer calls into the released
            // fragment.
            confirmPayView.setOnClickListener(null);
            target.mConfirmPayView = null;
            target.mNeedPayTipsView = null;
            target.mCouponInfoTv = null;
            couponView.setOnClickListener(null);
            target.mCouponLl = null;
            target.mLineCoupon = null;
            target.mTvBindPhone = null;
        }
    }
}
