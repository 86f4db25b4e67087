/*
 * Binds the avatar, text and container views of one bullet-comment row into a DanmuHolder's
 * fields. It returns an unbinder that nulls those same three fields once and refuses a second
 * unbind.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoTodaySoundHolder$DanmuHolder$$ViewBinder<T extends EchoTodaySoundHolder.DanmuHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups, and it keeps the target so unbind can clear
        // it later.
        DanmuBindingHolder<T> holder = createBinding(target);
        View view;
        // Each lookup is required, so a layout missing any of the three ids fails here rather than
        // leaving a null field.
        view = finder.castView((View) finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'"), R.id.avatar_iv, "field 'mAvatarIv'");
        target.mAvatarIv = (CircleImageView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
        target.mContent = (TextView) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
        target.mContainer = (LinearLayout) view;
        return holder;
    }

    /**
     * Protected so a subclass binder can return an unbinder that clears more fields.
     */
    protected DanmuBindingHolder<T> createBinding(final T target) {
        return new DanmuBindingHolder<>(target);
    }

    protected static class DanmuBindingHolder<T extends EchoTodaySoundHolder.DanmuHolder> implements Unbinder {
        private T target;

        protected DanmuBindingHolder(final T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of silently
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        /**
         * Nulls exactly the fields that bind assigned.
         */
        protected void clearFields(final T target) {
            target.mAvatarIv = null;
            target.mContent = null;
            target.mContainer = null;
        }
    }
}
