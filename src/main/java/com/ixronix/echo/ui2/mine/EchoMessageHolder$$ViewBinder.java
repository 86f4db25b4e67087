/*
 * Binds the holder's mContent and mDividerLine fields to the views with ids content and
 * divider_line, found through the given Finder, and returns an unbinder that later sets both
 * fields back to null. bind has to run before unbind. unbind works only once: a second call finds
 * the holder reference already cleared and throws IllegalStateException.
 */
package com.ixronix.echo.ui2.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMessageHolder$$ViewBinder<T extends EchoMessageHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        HolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        // castView gives the found view the field's declared type, RelativeLayout.
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        target.mDividerLine = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
        return unbinder;
    }

    protected HolderUnbinder<T> createUnbinder(T target) {
        return new HolderUnbinder<>(target);
    }

    protected static class HolderUnbinder<T extends EchoMessageHolder> implements Unbinder {
        private T holder;

        protected HolderUnbinder(T holder) {
            this.holder = holder;
        }

        @Override
        public final void unbind() {
            T holder = this.holder;
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(holder);
            this.holder = null;
        }

        /**
         * unbind calls this before dropping its holder reference, so a subclass can override it to
         * null further fields.
         */
        protected void clearFields(T holder) {
            holder.mContent = null;
            holder.mDividerLine = null;
        }
    }
}
