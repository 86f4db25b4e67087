/*
 * Binds the four views of a pay-type row into a PayItemHolder by id, and returns an unbinder that
 * sets them back to null. createBinding is a protected hook, so a subclass binder can supply an
 * unbinder that clears more fields. The unbinder drops its target after the first unbind, so it
 * can be used only once.
 */
package com.ixronix.echo.ui.vip.pay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class PayItemHolder$$ViewBinder<T extends PayItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        PayItemUnbinder<T> unbinder = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_brand, "field 'mIvBrand'");
        target.mIvBrand = finder.castView(view, R.id.iv_brand, "field 'mIvBrand'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_des, "field 'mTvDes'");
        target.mTvDes = finder.castView(view, R.id.tv_des, "field 'mTvDes'");
        view = finder.findRequiredView(source, R.id.iv_selected, "field 'mIvSelected'");
        target.mIvSelected = finder.castView(view, R.id.iv_selected, "field 'mIvSelected'");
        return unbinder;
    }

    protected PayItemUnbinder<T> createBinding(T target) {
        return new PayItemUnbinder<T>(target);
    }

    protected static class PayItemUnbinder<T extends PayItemHolder> implements Unbinder {
        private T target;

        protected PayItemUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds the target already cleared and throws an
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Subclass unbinders can override this to clear extra fields; unbind calls it before
         * dropping the target.
         */
        protected void unbindFields(T target) {
            target.mIvBrand = null;
            target.mTvName = null;
            target.mTvDes = null;
            target.mIvSelected = null;
        }
    }
}
