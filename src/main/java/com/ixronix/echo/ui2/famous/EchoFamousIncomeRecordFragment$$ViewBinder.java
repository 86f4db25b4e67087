/*
 * Wires an EchoFamousIncomeRecordFragment to its views by assigning each bound field from the view
 * tree given as the source. The back button also gets a click handler that calls the fragment's
 * onClickBackButton. bind returns an unbinder that later nulls those fields and removes that
 * handler. bind must run before any field is used, and unbind may run once only.
 */
package com.ixronix.echo.ui2.famous;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoFamousIncomeRecordFragment$$ViewBinder<T extends EchoFamousIncomeRecordFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made first so the back view can be recorded on it while binding
        // proceeds.
        RecordFragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is missing from the source, and castView throws if the
        // view is not the field's type; the quoted text names the field in those error messages.
        target.mIrv = finder.castView(finder.findRequiredView(source, R.id.irv, "field 'mIrv'"), R.id.irv, "field 'mIrv'");
        target.mPtr = finder.castView(finder.findRequiredView(source, R.id.ptr, "field 'mPtr'"), R.id.ptr, "field 'mPtr'");
        // The back view is looked up once and used for the field, the listener and the unbinder's
        // record.
        view = finder.findRequiredView(source, R.id.iv_head_back, "field 'mIvHeadBack' and method 'onClickBackButton'");
        target.mIvHeadBack = finder.castView(view, R.id.iv_head_back, "field 'mIvHeadBack'");
        // Kept on the unbinder so clearFields can detach the listener even after the fragment's
        // field is nulled.
        unbinder.backView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls
        // onClickBackButton once rather than finishing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBackButton();
            }
        });
        target.mEchoFamousIncomeView = finder.castView(finder.findRequiredView(source, R.id.echo_famous_income_view, "field 'mEchoFamousIncomeView'"), R.id.echo_famous_income_view, "field 'mEchoFamousIncomeView'");
        target.mCiHeadAvatar = finder.castView(finder.findRequiredView(source, R.id.ci_head_avatar, "field 'mCiHeadAvatar'"), R.id.ci_head_avatar, "field 'mCiHeadAvatar'");
        target.mIvCornerMark = finder.castView(finder.findRequiredView(source, R.id.iv_corner_mark, "field 'mIvCornerMark'"), R.id.iv_corner_mark, "field 'mIvCornerMark'");
        target.mRlHeadAvatar = finder.castView(finder.findRequiredView(source, R.id.rl_head_avatar, "field 'mRlHeadAvatar'"), R.id.rl_head_avatar, "field 'mRlHeadAvatar'");
        target.mTvHeadTitle = finder.castView(finder.findRequiredView(source, R.id.tv_head_title, "field 'mTvHeadTitle'"), R.id.tv_head_title, "field 'mTvHeadTitle'");
        target.mTvGoldToMoneySum = finder.castView(finder.findRequiredView(source, R.id.tv_gold_to_money_sum, "field 'mTvGoldToMoneySum'"), R.id.tv_gold_to_money_sum, "field 'mTvGoldToMoneySum'");
        target.mLlHeadTitle = finder.castView(finder.findRequiredView(source, R.id.ll_head_title, "field 'mLlHeadTitle'"), R.id.ll_head_title, "field 'mLlHeadTitle'");
        target.mTvHeadCurrentBalanceCurrency = finder.castView(finder.findRequiredView(source, R.id.tv_head_current_balance_currency, "field 'mTvHeadCurrentBalanceCurrency'"), R.id.tv_head_current_balance_currency, "field 'mTvHeadCurrentBalanceCurrency'");
        target.mTvHeadIncomeTotal = finder.castView(finder.findRequiredView(source, R.id.tv_head_income_total, "field 'mTvHeadIncomeTotal'"), R.id.tv_head_income_total, "field 'mTvHeadIncomeTotal'");
        target.mLlHeadCurrentBalance = finder.castView(finder.findRequiredView(source, R.id.ll_head_current_balance, "field 'mLlHeadCurrentBalance'"), R.id.ll_head_current_balance, "field 'mLlHeadCurrentBalance'");
        target.mRlHead = finder.castView(finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead'"), R.id.rl_head, "field 'mRlHead'");
        // mEmptyView is declared as a plain View, so no cast is needed.
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply an unbinder subclass with extra fields to clear.
     */
    protected RecordFragmentUnbinder<T> createUnbinder(T target) {
        return new RecordFragmentUnbinder<T>(target);
    }

    /**
     * Holds the bound fragment until unbind, then drops it so a second unbind is detected.
     */
    protected static class RecordFragmentUnbinder<T extends EchoFamousIncomeRecordFragment> implements Unbinder {
        private T fragment;

        /**
         * Set during bind; clearFields dereferences it, so unbind relies on bind having completed.
         */
        View backView;

        protected RecordFragmentUnbinder(T target) {
            this.fragment = target;
        }

        @Override
        public final void unbind() {
            // A null fragment means unbind already ran, and calling it twice throws here rather
            // than nulling fields twice.
            if (this.fragment == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(this.fragment);
            // Cleared after the fields so the guard above trips on any later call.
            this.fragment = null;
        }

        protected void clearFields(T target) {
            target.mIrv = null;
            target.mPtr = null;
            // Removing the listener releases the anonymous handler, which holds the fragment as
            // target.
            backView.setOnClickListener(null);
            target.mIvHeadBack = null;
            target.mEchoFamousIncomeView = null;
            target.mCiHeadAvatar = null;
            target.mIvCornerMark = null;
            target.mRlHeadAvatar = null;
            target.mTvHeadTitle = null;
            target.mTvGoldToMoneySum = null;
            target.mLlHeadTitle = null;
            target.mTvHeadCurrentBalanceCurrency = null;
            target.mTvHeadIncomeTotal = null;
            target.mLlHeadCurrentBalance = null;
            target.mRlHead = null;
            target.mEmptyView = null;
        }
    }
}
