/*
 * Assigns the three text views of an EchoFamousIncomeViewHolder from the row's view tree. It
 * returns an unbinder that sets them back to null. bind must run before setData touches the
 * fields, and unbind may be called once.
 */
package com.ixronix.echo.ui2.famous;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoFamousIncomeViewHolder$$ViewBinder<T extends EchoFamousIncomeViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewHolderUnbinder<T> unbinder = createUnbinder(target);

        // Each lookup throws if the id is missing from the row or the view is not a TextView, and
        // the quoted text names the field.
        target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
        target.mTvStatus = finder.castView(finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'"), R.id.tv_status, "field 'mTvStatus'");
        target.mTvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'"), R.id.tv_money, "field 'mTvMoney'");
        return unbinder;
    }

    /**
     * Overridable so a subclass can return an unbinder that clears extra fields.
     */
    protected ViewHolderUnbinder<T> createUnbinder(T target) {
        return new ViewHolderUnbinder<T>(target);
    }

    protected static class ViewHolderUnbinder<T extends EchoFamousIncomeViewHolder> implements Unbinder {
        private T holder;

        protected ViewHolderUnbinder(T target) {
            this.holder = target;
        }

        @Override
        public final void unbind() {
            // A null holder means unbind already ran, so a second call throws instead of silently
            // passing.
            if (this.holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.holder);
            // Dropping the holder reference marks the bindings as cleared for the guard above.
            this.holder = null;
        }

        protected void clearFields(T target) {
            target.mTvTime = null;
            target.mTvStatus = null;
            target.mTvMoney = null;
        }
    }
}
