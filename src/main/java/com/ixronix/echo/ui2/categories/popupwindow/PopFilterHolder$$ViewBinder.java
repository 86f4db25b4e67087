/*
 * Binds the name text view and the tag flow layout of a PopFilterHolder by id and returns an
 * Unbinder that nulls both fields. Each view is looked up as required and cast to the field's
 * type, with a field description for the error. unbind may run only once.
 */
package com.ixronix.echo.ui2.categories.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.TagFlowLayout;

public class PopFilterHolder$$ViewBinder<T extends PopFilterHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Made through an overridable factory so that a subclass can extend clearFields.
        com.ixronix.echo.ui2.categories.popupwindow.PopFilterHolder$$ViewBinder.ViewUnbinder<T> unbinder = newUnbinder(target);
        View view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
        // A missing or mistyped view fails the bind, so both fields are non-null after it returns.
        view = (View) finder.findRequiredView(source, R.id.tfl_filters, "field 'mTflFilters'");
        target.mTflFilters = (TagFlowLayout) finder.castView(view, R.id.tfl_filters, "field 'mTflFilters'");
        return unbinder;
    }

    protected com.ixronix.echo.ui2.categories.popupwindow.PopFilterHolder$$ViewBinder.ViewUnbinder<T> newUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends PopFilterHolder> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Target is nulled after the first unbind, so calling it again throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Mirrors the two assignments in bind.
         */
        protected void clearFields(T target) {
            target.mTvName = null;
            target.mTflFilters = null;
        }
    }
}
