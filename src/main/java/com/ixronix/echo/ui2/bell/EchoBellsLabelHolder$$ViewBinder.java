/*
 * ButterKnife view binder for EchoBellsLabelHolder. It first lets the parent binder bind the
 * inherited label fields, then binds R.id.content to mLayout. Its unbinder clears mLayout after
 * the parent has cleared its own fields.
 */
package com.ixronix.echo.ui2.bell;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixronix.echo.R;

public class EchoBellsLabelHolder$$ViewBinder<T extends EchoBellsLabelHolder> extends NormalLabelRVHolder$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast holds only if the parent bind returns the object built by the createUnbinder
        // override below.
        LabelUnbinder unbinder = (LabelUnbinder) super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given field description when the layout has no
        // R.id.content view.
        view = finder.findRequiredView(source, R.id.content, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.content, "field 'mLayout'");
        return unbinder;
    }

    @Override protected LabelUnbinder<T> createUnbinder(T target) {
        return new LabelUnbinder<T>(target);
    }

    protected static class LabelUnbinder<T extends EchoBellsLabelHolder> extends LabelBindings<T> {
        protected LabelUnbinder(T target) { super(target); }

        @Override protected void clearFields(T target) {
            super.clearFields(target);

            target.mLayout = null;
        }
    }
}
