/*
 * Fills the three title-bar TextView fields of an EchoBaseTagFragment from views found by id in
 * the source, then hands back an unbinder that sets those fields to null again. Each lookup uses
 * findRequiredView, so binding fails if any of the three ids is missing. createUnbinder is an
 * overridable hook for supplying a different unbinder.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoBaseTagFragment$$ViewBinder<T extends EchoBaseTagFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.mTopTitle = finder.castView((View) finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'"), R.id.top_title, "field 'mTopTitle'");
        target.mTopRightTv = finder.castView((View) finder.findRequiredView(source, R.id.top_right_tv, "field 'mTopRightTv'"), R.id.top_right_tv, "field 'mTopRightTv'");
        target.mTopLeftTv = finder.castView((View) finder.findRequiredView(source, R.id.top_left_tv, "field 'mTopLeftTv'"), R.id.top_left_tv, "field 'mTopLeftTv'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return their own ViewUnbinder, for example one that clears
     * more fields in clearFields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends EchoBaseTagFragment> implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works once: the target reference is dropped afterwards, so a second call
            // throws instead of clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTopTitle = null;
            target.mTopRightTv = null;
            target.mTopLeftTv = null;
        }
    }
}
