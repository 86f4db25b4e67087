/*
 * Wires a CelebrityMvHolder's thumbnail, name and count views out of a view hierarchy, and undoes
 * that wiring later. bind looks up each view by id through the Finder, casts it and stores it on
 * the holder's fields. It then returns an unbinder tied to that holder, whose unbind nulls the
 * same fields once.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CelebrityMvHolder$$ViewBinder<T extends CelebrityMvHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup and only keeps the target, so it is ready to
        // return however the field assignments go.
        Unbinder unbinder = createUnbinder(target);
        // findRequiredView fails when the id is missing, with the quoted field name labelling that
        // failure; castView then checks the found view fits the field's type.
        target.mIvThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
        return unbinder;
    }

    protected CelebrityMvUnbinder<T> createUnbinder(T target) {
        return new CelebrityMvUnbinder<>(target);
    }

    protected static class CelebrityMvUnbinder<T extends CelebrityMvHolder> implements Unbinder {
        private T target;

        protected CelebrityMvUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws instead of silently clearing
            // nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        protected void clearViews(T target) {
            target.mIvThumb = null;
            target.mTvName = null;
            target.mTvCount = null;
        }
    }
}
