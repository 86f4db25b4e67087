/*
 * Binds the scene name text and the scene container of a GridTabHolder from its layout by id. Each
 * lookup is a required one, so a missing view fails at bind time. It returns an unbinder that
 * later sets both fields back to null.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class GridTabHolder$$ViewBinder<T extends GridTabHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        GridTabHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_scene_name, "field 'tvSceneName'");
        target.tvSceneName = finder.castView(view, R.id.tv_scene_name, "field 'tvSceneName'");
        view = finder.findRequiredView(source, R.id.ll_scene_container, "field 'llSceneContainer'");
        target.llSceneContainer = finder.castView(view, R.id.ll_scene_container, "field 'llSceneContainer'");
        return unbinder;
    }

    /**
     * Overridable, so a subclass binder can return an unbinder that releases more fields.
     */
    protected GridTabHolderUnbinder<T> createUnbinder(T target) {
        return new GridTabHolderUnbinder<>(target);
    }

    protected static class GridTabHolderUnbinder<T extends GridTabHolder> implements Unbinder {
        private T target;

        protected GridTabHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works only once: the target is dropped after release, so a second call
            // throws instead of touching the holder again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(target);
            target = null;
        }

        protected void releaseFields(T target) {
            target.tvSceneName = null;
            target.llSceneContainer = null;
        }
    }
}
