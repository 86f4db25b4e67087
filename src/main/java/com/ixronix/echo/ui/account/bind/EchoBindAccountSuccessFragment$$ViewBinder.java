/*
 * Wires the success fragment's layout into its fields by id. Each required view is found, cast and
 * assigned, and the sure button gets a debouncing click listener that calls target.onClick. The
 * returned unbinder clears those fields and removes the listener. It can be used once, and a
 * second unbind throws.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBindAccountSuccessFragment$$ViewBinder<T extends EchoBindAccountSuccessFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so it can keep the clickable view for later cleanup.
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        target.mBindingRl = finder.castView(finder.findRequiredView(source, R.id.binding_rl, "field 'mBindingRl'"), R.id.binding_rl, "field 'mBindingRl'");
        target.mBindSuccessIv = finder.castView(finder.findRequiredView(source, R.id.bind_success_iv, "field 'mBindSuccessIv'"), R.id.bind_success_iv, "field 'mBindSuccessIv'");
        target.mBindTitleTv = finder.castView(finder.findRequiredView(source, R.id.bind_title_tv, "field 'mBindTitleTv'"), R.id.bind_title_tv, "field 'mBindTitleTv'");
        target.mBindDescTv = finder.castView(finder.findRequiredView(source, R.id.bind_desc_tv, "field 'mBindDescTv'"), R.id.bind_desc_tv, "field 'mBindDescTv'");
        // One lookup serves both the field and the click handler.
        View view = finder.findRequiredView(source, R.id.sure_tv, "field 'mSureTv' and method 'onClick'");
        target.mSureTv = finder.castView(view, R.id.sure_tv, "field 'mSureTv'");
        // Kept so releaseFields can detach the listener from the same view.
        unbinder.clickView = view;
        // Butter Knife's debouncing listener drops a second tap that arrives before the first has
        // been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends EchoBindAccountSuccessFragment> implements Unbinder {
        View clickView;
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so any repeat call fails here.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(this.target);
            this.target = null;
        }

        protected void releaseFields(T target) {
            target.mBindingRl = null;
            target.mBindSuccessIv = null;
            target.mBindTitleTv = null;
            target.mBindDescTv = null;
            // clickView is always set by bind, so it is non-null here.
            this.clickView.setOnClickListener(null);
            target.mSureTv = null;
        }
    }
}
