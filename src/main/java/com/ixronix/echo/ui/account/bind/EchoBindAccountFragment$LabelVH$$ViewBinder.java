/*
 * Connects the label row holder of the account binding list to its layout. bind finds the required
 * title view in the source, casts it to TextView and stores it in the holder's mTitleTv. It
 * returns an unbinder that later clears that field.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBindAccountFragment$LabelVH$$ViewBinder<T extends EchoBindAccountFragment.LabelVH> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        LabelVHUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        return unbinder;
    }

    protected LabelVHUnbinder<T> createUnbinder(T target) {
        return new LabelVHUnbinder<>(target);
    }

    protected static class LabelVHUnbinder<T extends EchoBindAccountFragment.LabelVH> implements Unbinder {
        private T target;

        protected LabelVHUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is dropped after the first unbind, so a second call throws and each
            // unbinder clears the holder only once.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mTitleTv = null;
        }
    }
}
