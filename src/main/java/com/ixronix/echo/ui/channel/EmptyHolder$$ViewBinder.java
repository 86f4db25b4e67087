/*
 * Butter Knife binder for EmptyHolder: bind finds the required diver_title_iv view in the source,
 * casts it to LineLabel and stores it on the holder. It returns an unbinder that can null that
 * field once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.LineLabel;

public class EmptyHolder$$ViewBinder<T extends EmptyHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Object view;
        EmptyHolderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an error quoting the field description when the layout lacks
        // the id, so a missing view is reported at bind time.
        view = finder.findRequiredView(source, R.id.diver_title_iv, "field 'mDiverTitleIv'");
        target.mDiverTitleIv = (LineLabel) finder.castView((View) view, R.id.diver_title_iv, "field 'mDiverTitleIv'");
        return unbinder;
    }

    protected EmptyHolderUnbinder<T> createUnbinder(T target) {
        return new EmptyHolderUnbinder<>(target);
    }

    /**
     * Keeps the bound target until unbind; a second unbind finds target null and throws
     * IllegalStateException.
     */
    protected static class EmptyHolderUnbinder<T extends EmptyHolder> implements Unbinder {
        private T target;

        protected EmptyHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Protected so a subclass unbinder can override it to clear more fields.
         */
        protected void clearFields(T target) {
            target.mDiverTitleIv = null;
        }
    }
}
