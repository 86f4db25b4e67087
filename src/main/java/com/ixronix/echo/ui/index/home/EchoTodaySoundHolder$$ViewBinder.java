/*
 * Extends the base holder's view binder with the danmu container: it binds that view after the
 * base fields and nulls it again when the views are released.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixronix.echo.R;

public class EchoTodaySoundHolder$$ViewBinder<T extends EchoTodaySoundHolder> extends EchoTodayBaseHolder$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Base fields are bound first, and the unbinder it returns is used as this class's
        // BindingHolder.
        BindingHolder holder = (BindingHolder) super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description if the layout has no
        // danmu_container.
        view = finder.castView((View) finder.findRequiredView(source, R.id.danmu_container, "field 'mDanmuContainer'"), R.id.danmu_container, "field 'mDanmuContainer'");
        target.mDanmuContainer = (FrameLayout) view;
        return holder;
    }

    @Override
    protected BindingHolder<T> createUnbinder(final T target) {
        return new BindingHolder<T>(target);
    }

    protected static class BindingHolder<T extends EchoTodaySoundHolder> extends EchoTodayBaseHolder$$ViewBinder.HolderUnbinder<T> {

        protected BindingHolder(final T target) {
            super(target);
        }

        @Override
        protected void releaseViews(final T target) {
            // Base views are released first, then the field this binder added.
            super.releaseViews(target);
            target.mDanmuContainer = null;
        }
    }
}
