/*
 * Binds the price, count and description TextViews of a CoinHolder by finding each required view
 * in the given source through the Finder, casting it, and storing it in the holder's fields. The
 * returned Unbinder later sets those same three fields to null. bind creates the unbinder before
 * it assigns any field, and unbind works only once per unbinder.
 */
package com.ixronix.echo.ui.vip.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SelectCoinsDialog$CoinHolder$$ViewBinder<T extends SelectCoinsDialog.CoinHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = this.createUnbinder(target);
        // The field description travels with the lookup and the cast, so a missing or wrongly
        // typed view can be reported by field name.
        target.mTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field \'mTvPrice\'"), R.id.tv_price, "field \'mTvPrice\'");
        target.mTvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field \'mTvCount\'"), R.id.tv_count, "field \'mTvCount\'");
        target.mTvDes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_des, "field \'mTvDes\'"), R.id.tv_des, "field \'mTvDes\'");
        return unbinder;
    }

    protected SelectCoinsDialog$CoinHolder$$ViewBinder.HolderUnbinder<T> createUnbinder(T target) {
        return new SelectCoinsDialog$CoinHolder$$ViewBinder.HolderUnbinder(target);
    }

    protected static class HolderUnbinder<T extends SelectCoinsDialog.CoinHolder> implements Unbinder {

        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The nulled target is the only record that unbinding already happened, so a second
            // unbind throws instead of silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mTvPrice = null;
            target.mTvCount = null;
            target.mTvDes = null;
        }
    }
}
