/*
 * Binds the three view fields of an EchoTvHomeTopTrailerHolder by id and returns an Unbinder that
 * nulls them again. unbind works once; a second call throws IllegalStateException.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTvHomeTopTrailerHolder$$ViewBinder<T extends EchoTvHomeTopTrailerHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Bindings<T> unbinder = createUnbinder(target);
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.trailer_begin_time_iv, "field 'mTrailerBeginTimeIv'"), R.id.trailer_begin_time_iv, "field 'mTrailerBeginTimeIv'");
        target.mTrailerBeginTimeIv = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.trailer_title_iv, "field 'mTrailerTitleIv'"), R.id.trailer_title_iv, "field 'mTrailerTitleIv'");
        target.mTrailerTitleIv = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.arrow, "field 'mArrow'"), R.id.arrow, "field 'mArrow'");
        target.mArrow = (ImageView) view;
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return a Bindings subclass that also clears its own
     * fields.
     */
    protected Bindings<T> createUnbinder(T target) {
        return new Bindings<>(target);
    }

    protected static class Bindings<T extends EchoTvHomeTopTrailerHolder> implements Unbinder {
        private T target;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after clearing, which makes any repeated unbind fail here.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * This must list the same fields that bind assigns.
         */
        protected void clearFields(T target) {
            target.mTrailerBeginTimeIv = null;
            target.mTrailerTitleIv = null;
            target.mArrow = null;
        }
    }
}
