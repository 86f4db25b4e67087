/*
 * Wires EchoBasePayFragment's top-left image button by ButterKnife binding. bind finds the
 * required view, stores it in the fragment's mTopLeftView and routes its clicks to
 * onClickLeftButton. It also keeps the view in the returned unbinder, whose unbind clears that
 * listener and the field.
 */
package com.ixronix.echo.ui.vip.pay;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBasePayFragment$$ViewBinder<T extends EchoBasePayFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created through an overridable factory so a subclass binder can return its own unbinder
        // type.
        FragmentUnbinder<T> unbinder = this.createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.top_left_imagebutton, "field \'mTopLeftView\' and method \'onClickLeftButton\'");
        target.mTopLeftView = finder.castView(view, R.id.top_left_imagebutton, "field \'mTopLeftView\'");
        // Kept here so unbindFields can detach the click listener from this same view later.
        unbinder.rootView = view;
        // The debouncing listener drops rapid repeat clicks, so one burst of taps triggers a
        // single back action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLeftButton();
            }
        });

        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder(target);
    }

    public static class FragmentUnbinder<T extends EchoBasePayFragment> implements Unbinder {
        private T target;
        View rootView;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder already used, so a second unbind call fails instead
            // of silently running again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            // Clears the listener before nulling the field so the view no longer holds the
            // fragment through its click callback.
            this.rootView.setOnClickListener(null);
            target.mTopLeftView = null;
        }
    }
}
