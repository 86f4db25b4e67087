/*
 * Binds the six view fields of RealNameAuthHolder from its layout and clears them again. bind
 * looks up each view by id and stores it on the target. It then returns an unbinder created for
 * that same target. Calling unbind on that unbinder nulls every field that bind set, and only the
 * first call is allowed.
 */
package com.ixronix.echo.ui2.setting.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RealNameAuthHolder$$ViewBinder<T extends RealNameAuthHolder> implements ViewBinder<T> {

    /**
     * Each lookup goes through findRequiredView, so a layout missing one of these ids fails here
     * instead of leaving a null field. The string argument names the field in that failure
     * message.
     */
    public Unbinder bind(Finder finder, T target, Object source) {
        RealNameAuthHolder$$ViewBinder.ViewBinderUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTvTitle = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'"), R.id.tv_title, "field \'mTvTitle\'"));
        target.mTvMessage = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_message, "field \'mTvMessage\'"), R.id.tv_message, "field \'mTvMessage\'"));
        target.mBtnAuth = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_auth, "field \'mBtnAuth\'"), R.id.btn_auth, "field \'mBtnAuth\'"));
        target.mTvName = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field \'mTvName\'"), R.id.tv_name, "field \'mTvName\'"));
        target.mTvIdCode = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_id_code, "field \'mTvIdCode\'"), R.id.tv_id_code, "field \'mTvIdCode\'"));
        target.mLInfo = (LinearLayout) ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.l_info, "field \'mLInfo\'"), R.id.l_info, "field \'mLInfo\'"));
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own unbinder that clears extra fields.
     */
    protected RealNameAuthHolder$$ViewBinder.ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder(target);
    }

    protected static class ViewBinderUnbinder<T extends RealNameAuthHolder> implements Unbinder {

        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        /**
         * Dropping the target reference after clearing marks the bindings as gone, so a second
         * unbind throws instead of touching the holder again.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            target.mTvTitle = null;
            target.mTvMessage = null;
            target.mBtnAuth = null;
            target.mTvName = null;
            target.mTvIdCode = null;
            target.mLInfo = null;
        }
    }
}
