/*
 * Binds the text view and the badge view of a PopFilterItemHolder by id and returns an Unbinder
 * that clears both fields. Each lookup is required and cast to the field's type, with a field
 * description for the error message. The Unbinder allows a single unbind.
 */
package com.ixronix.echo.ui2.categories.popupwindow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeView;

public class PopFilterItemHolder$$ViewBinder<T extends PopFilterItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Made through an overridable factory so that a subclass can add fields to clearFields.
        com.ixronix.echo.ui2.categories.popupwindow.PopFilterItemHolder$$ViewBinder.ViewUnbinder<T> unbinder = newUnbinder(target);
        // A missing view fails the bind instead of leaving mTextTv null.
        View view = (View) finder.findRequiredView(source, R.id.text_tv, "field 'mTextTv'");
        target.mTextTv = (TextView) finder.castView(view, R.id.text_tv, "field 'mTextTv'");
        view = (View) finder.findRequiredView(source, R.id.badge_num_tv, "field 'mBadgeNumTv'");
        target.mBadgeNumTv = (BadgeView) finder.castView(view, R.id.badge_num_tv, "field 'mBadgeNumTv'");
        return unbinder;
    }

    protected com.ixronix.echo.ui2.categories.popupwindow.PopFilterItemHolder$$ViewBinder.ViewUnbinder<T> newUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends PopFilterItemHolder> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind, target is null, so a repeat call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Resets exactly the fields that bind assigned.
         */
        protected void clearFields(T target) {
            target.mTextTv = null;
            target.mBadgeNumTv = null;
        }
    }
}
