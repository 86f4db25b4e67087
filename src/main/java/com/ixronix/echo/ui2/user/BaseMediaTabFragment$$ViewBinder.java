/*
 * Binds the two tab text views and the view pager of a BaseMediaTabFragment to their layout ids
 * through ButterKnife's Finder, whose findRequiredView fails when a view is missing. It returns an
 * unbinder that later sets those fields to null. unbind works once; a second call throws because
 * the target reference is dropped after the first.
 */
package com.ixronix.echo.ui2.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class BaseMediaTabFragment$$ViewBinder<T extends BaseMediaTabFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_tab1, "field 'mTvTab1'");
        target.mTvTab1 = finder.castView(view, R.id.tv_tab1, "field 'mTvTab1'");
        view = finder.findRequiredView(source, R.id.tv_tab2, "field 'mTvTab2'");
        target.mTvTab2 = finder.castView(view, R.id.tv_tab2, "field 'mTvTab2'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        return unbinder;
    }

    /**
     * A subclass binder can override this to return an unbinder whose unbindFields also clears its
     * own fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends BaseMediaTabFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so repeated calls are rejected instead of
            // being silently ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.mTvTab1 = null;
            target.mTvTab2 = null;
            target.mViewpager = null;
        }
    }
}
