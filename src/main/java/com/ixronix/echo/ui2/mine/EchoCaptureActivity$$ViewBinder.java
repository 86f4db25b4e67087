/*
 * Binds the activity's toolbar view to its field and returns an unbinder that clears the field
 * again. bind looks up the view first and then hands back the unbinder made for the same target.
 * That unbinder can run only once.
 */
package com.ixronix.echo.ui2.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.echo.R;

public class EchoCaptureActivity$$ViewBinder<T extends EchoCaptureActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        BoundActivityUnbinder<T> unbinder = createUnbinder(target);
        // Butterknife's findRequiredView fails with the given field description if the layout has
        // no view with this id, so the layout must contain the toolbar.
        target.mToolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        return unbinder;
    }

    protected BoundActivityUnbinder<T> createUnbinder(T target) {
        return new BoundActivityUnbinder<>(target);
    }

    protected static class BoundActivityUnbinder<T extends EchoCaptureActivity> implements Unbinder {
        private T target;

        protected BoundActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target already null and throws, so each unbinder clears
            // its bindings exactly once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(target);
            target = null;
        }

        protected void clearBindings(T target) {
            target.mToolbar = null;
        }
    }
}
