/*
 * Binds the four views of a CategoryPopHolder by resource id and returns an Unbinder that nulls
 * those same fields. bind looks up each view as required and casts it to the field's type. It
 * passes a description of the field for the error raised when a view is missing or has the wrong
 * type. The Unbinder keeps the target until unbind, which clears the fields and then drops the
 * target.
 */
package com.ixronix.echo.ui2.categories.popupwindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryPopHolder$$ViewBinder<T extends CategoryPopHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder comes from an overridable factory, so a subclass can return one whose
        // clearFields also resets its own fields.
        com.ixronix.echo.ui2.categories.popupwindow.CategoryPopHolder$$ViewBinder.ViewUnbinder<T> unbinder = newUnbinder(target);
        // Required lookup: a missing view fails the bind instead of leaving the field null.
        View view = (View) finder.findRequiredView(source, R.id.rv_filter, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_filter, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.rl_list_container, "field 'mRlListContainer'");
        target.mRlListContainer = (RelativeLayout) finder.castView(view, R.id.rl_list_container, "field 'mRlListContainer'");
        view = (View) finder.findRequiredView(source, R.id.tv_reset, "field 'mTvReset'");
        target.mTvReset = (TextView) finder.castView(view, R.id.tv_reset, "field 'mTvReset'");
        view = (View) finder.findRequiredView(source, R.id.tv_select_over, "field 'mTvSelectOver'");
        target.mTvSelectOver = (TextView) finder.castView(view, R.id.tv_select_over, "field 'mTvSelectOver'");
        return unbinder;
    }

    protected com.ixronix.echo.ui2.categories.popupwindow.CategoryPopHolder$$ViewBinder.ViewUnbinder<T> newUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends CategoryPopHolder> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled after the first one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Must list the same fields that bind assigns, so that the holder keeps no view references
         * after unbinding.
         */
        protected void clearFields(T target) {
            target.mRecyclerView = null;
            target.mRlListContainer = null;
            target.mTvReset = null;
            target.mTvSelectOver = null;
        }
    }
}
