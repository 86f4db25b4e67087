/*
 * Binds the eight view fields of EchoMenuWalletHolder from a layout source and clears them again
 * on unbind. bind looks up each view by id through the Finder, casts it to the field's type and
 * stores it on the target. It then returns a ViewUnbinder that keeps that target. Calling unbind
 * once nulls the same eight fields and drops the target, and a second call throws.
 */
package com.ixronix.echo.ui2.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMenuWalletHolder$$ViewBinder<T extends EchoMenuWalletHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, and createUnbinder is protected so a subclass
        // binder can return an unbinder that clears further fields.
        ViewUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView throws, naming the quoted field, when the id is absent from source, so
        // every id here must exist in the holder's layout.
        target.mWalletIv = finder.castView((View) finder.findRequiredView(source, R.id.wallet_iv, "field 'mWalletIv'"), R.id.wallet_iv, "field 'mWalletIv'");
        target.mWalletTv = finder.castView((View) finder.findRequiredView(source, R.id.wallet_tv, "field 'mWalletTv'"), R.id.wallet_tv, "field 'mWalletTv'");
        target.mWalletNum = finder.castView((View) finder.findRequiredView(source, R.id.wallet_num, "field 'mWalletNum'"), R.id.wallet_num, "field 'mWalletNum'");
        target.mWalletTv2 = finder.castView((View) finder.findRequiredView(source, R.id.wallet_tv2, "field 'mWalletTv2'"), R.id.wallet_tv2, "field 'mWalletTv2'");
        target.mTotalIncomeWalletTv = finder.castView((View) finder.findRequiredView(source, R.id.total_income_wallet_tv, "field 'mTotalIncomeWalletTv'"), R.id.total_income_wallet_tv, "field 'mTotalIncomeWalletTv'");
        target.mIncomeWalletRl = finder.castView((View) finder.findRequiredView(source, R.id.income_wallet_rl, "field 'mIncomeWalletRl'"), R.id.income_wallet_rl, "field 'mIncomeWalletRl'");
        target.mGetProfitInEchoTvpWallet = finder.castView((View) finder.findRequiredView(source, R.id.get_profit_in_echo_tvp_wallet, "field 'mGetProfitInEchoTvpWallet'"), R.id.get_profit_in_echo_tvp_wallet, "field 'mGetProfitInEchoTvpWallet'");
        target.mWalletRl = finder.castView((View) finder.findRequiredView(source, R.id.wallet_rl, "field 'mWalletRl'"), R.id.wallet_rl, "field 'mWalletRl'");

        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder(target);
    }

    protected
    static class ViewUnbinder<T extends EchoMenuWalletHolder>
            implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after an earlier unbind, so a repeated call throws instead of
            // clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Must null exactly the fields that bind assigns; a field bound above but left out here
         * keeps its view reference after unbind.
         */
        protected void clearFields(T target) {
            target.mWalletIv = null;
            target.mWalletTv = null;
            target.mWalletNum = null;
            target.mWalletTv2 = null;
            target.mTotalIncomeWalletTv = null;
            target.mIncomeWalletRl = null;
            target.mGetProfitInEchoTvpWallet = null;
            target.mWalletRl = null;
        }
    }
}
