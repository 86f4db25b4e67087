/*
 * Binds the four views of a menu-item holder by id and hands back an unbinder that clears them
 * again. bind looks up each required view in source through the Finder, casts three of them to
 * their widget types and stores all four on the target. The unbinder holds the target until unbind
 * is called; after that it holds null, so a second call throws.
 */
package com.ixronix.echo.ui2.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.badgeview.BadgeTextView;

public class EchoMyCenterMenuItemHolder$$ViewBinder<T extends EchoMyCenterMenuItemHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // createUnbinder is protected, so a subclass binder can return an unbinder whose
        // clearFields also clears that subclass's own fields.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.item_icon,
                "field 'mItemIcon'"),
                R.id.item_icon, "field 'mItemIcon'");
        target.mItemIcon = (ImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.item_name,
                "field 'mItemName'"),
                R.id.item_name, "field 'mItemName'");
        target.mItemName = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.notification_tv,
                "field 'mNotificationTv'"),
                R.id.notification_tv, "field 'mNotificationTv'");
        target.mNotificationTv = (BadgeTextView) view;
        // notification_point is stored as a plain View, so unlike the other three it needs no
        // castView step.
        view = finder.findRequiredView(source, R.id.notification_point,
                "field 'mNotificationPoint'");
        target.mNotificationPoint = view;
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends EchoMyCenterMenuItemHolder>
            implements Unbinder {
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        private T target;

        @Override // butterknife.Unbinder
        public final void unbind() {
            // A null target marks an unbinder that has already run, so calling unbind twice fails
            // loudly instead of doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the four fields that bind assigned, so the holder keeps no references to
         * views once it is unbound.
         */
        protected void clearFields(T target) {
            target.mItemIcon = null;
            target.mItemName = null;
            target.mNotificationTv = null;
            target.mNotificationPoint = null;
        }
    }
}
