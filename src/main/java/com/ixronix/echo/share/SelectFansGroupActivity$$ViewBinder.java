/*
 * Binds the three view fields of SelectFansGroupActivity to views found by resource id in the
 * source, and returns an unbinder that later clears those same fields. bind creates the unbinder
 * first and then assigns each field through Finder. The ids and field names here must therefore
 * match the annotated fields in the activity.
 */
package com.ixronix.echo.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SelectFansGroupActivity$$ViewBinder<T extends SelectFansGroupActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);

        // Each lookup passes a field description that appears in the error raised when the id is
        // absent or the view has another type, so a layout missing any of these ids fails at bind
        // time.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");

        target.mBtnJoin = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin'"), R.id.btn_join, "field 'mBtnJoin'");

        target.mVEmpty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.v_empty, "field 'mVEmpty'"), R.id.v_empty, "field 'mVEmpty'");

        return unbinder;
    }

    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder(target);
    }

    protected static class ActivityUnbinder<T extends SelectFansGroupActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that was already used, so a second unbind throws
            // instead of silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.mRecyclerView = null;
            target.mBtnJoin = null;
            target.mVEmpty = null;
        }
    }
}
