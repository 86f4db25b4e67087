/*
 * Binds the two type TextViews of SelectWelfareTypeFragment and returns an unbinder that clears
 * them again. bind looks up each view in source, casts it and assigns the field directly; unbind
 * nulls both fields and drops its target, so it works only once.
 */
package com.ixronix.echo.ui2.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SelectWelfareTypeFragment$$ViewBinder<T extends SelectWelfareTypeFragment> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails on a missing view, and the quoted text names the field in that
        // failure.
        target.mTvType1 = finder.castView(finder.findRequiredView(source, R.id.tv_type1, "field 'mTvType1'"), R.id.tv_type1, "field 'mTvType1'");
        target.mTvType2 = finder.castView(finder.findRequiredView(source, R.id.tv_type2, "field 'mTvType2'"), R.id.tv_type2, "field 'mTvType2'");
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends SelectWelfareTypeFragment> implements Unbinder {

        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of clearing again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTvType1 = null;
            target.mTvType2 = null;
        }

    }
}
