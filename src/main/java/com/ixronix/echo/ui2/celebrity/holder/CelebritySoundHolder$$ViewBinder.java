/*
 * Wires a CelebritySoundHolder's thumbnail, name, count and latest-upload views out of a view
 * hierarchy, and undoes that wiring later. bind finds each view by id through the Finder, casts it
 * and assigns it to the matching field, then returns an unbinder bound to that holder. Calling
 * unbind on it nulls the same four fields, and only the first call is allowed.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CelebritySoundHolder$$ViewBinder<T extends CelebritySoundHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only stores the target here, so creating it first does not depend on the
        // lookups below.
        Unbinder unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from the source, and the quoted field name
        // identifies which binding failed; castView checks the type.
        target.mIvThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
        target.mTvLatest = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_latest, "field 'mTvLatest'"), R.id.tv_latest, "field 'mTvLatest'");
        return unbinder;
    }

    protected CelebritySoundUnbinder<T> createUnbinder(T target) {
        return new CelebritySoundUnbinder<>(target);
    }

    protected static class CelebritySoundUnbinder<T extends CelebritySoundHolder> implements Unbinder {
        private T target;

        protected CelebritySoundUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Clearing twice is rejected: after the first unbind target is null, so the second
            // throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Must null exactly the fields bind assigned, including mTvLatest, or the holder keeps
         * references to released views.
         */
        protected void clearViews(T target) {
            target.mIvThumb = null;
            target.mTvName = null;
            target.mTvCount = null;
            target.mTvLatest = null;
        }
    }
}
