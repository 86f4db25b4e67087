/*
 * Finds the six views of a song category item in a given source, casts each to its field's type
 * and stores it in the holder, then returns an Unbinder that later nulls those same fields. bind
 * has to run before the holder's setData touches any view, and each binding can be unbound only
 * once.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class SongCategoryHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The binding is created before the lookups so a subclass can override createBinding to
        // return a binding that also clears its own extra fields.
        SongCategoryBinding<T> binding = createBinding(target);
        View view;
        // findRequiredView throws when the id is missing from the source, and the description
        // string names the field in that failure; castView then converts the found view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.category_cover_iv, "field 'mCategoryCoverIv'");
        target.mCategoryCoverIv = finder.castView(view, R.id.category_cover_iv, "field 'mCategoryCoverIv'");
        view = finder.findRequiredView(source, R.id.category_cover_theme_tv, "field 'mCategoryCoverThemeTv'");
        target.mCategoryCoverThemeTv = finder.castView(view, R.id.category_cover_theme_tv, "field 'mCategoryCoverThemeTv'");
        view = finder.findRequiredView(source, R.id.category_cover_theme_info_tv, "field 'mCategoryCoverThemeInfoTv'");
        target.mCategoryCoverThemeInfoTv = finder.castView(view, R.id.category_cover_theme_info_tv, "field 'mCategoryCoverThemeInfoTv'");
        view = finder.findRequiredView(source, R.id.category_top_one_tv, "field 'mCategoryTopOneTv'");
        target.mCategoryTopOneTv = finder.castView(view, R.id.category_top_one_tv, "field 'mCategoryTopOneTv'");
        view = finder.findRequiredView(source, R.id.category_top_two_tv, "field 'mCategoryTopTwoTv'");
        target.mCategoryTopTwoTv = finder.castView(view, R.id.category_top_two_tv, "field 'mCategoryTopTwoTv'");
        view = finder.findRequiredView(source, R.id.category_top_three_tv, "field 'mCategoryTopThreeTv'");
        target.mCategoryTopThreeTv = finder.castView(view, R.id.category_top_three_tv, "field 'mCategoryTopThreeTv'");
        return binding;
    }

    protected SongCategoryBinding<T> createBinding(T target) {
        return new SongCategoryBinding<>(target);
    }

    protected static class SongCategoryBinding<T extends com.ixronix.echo.ui2.ugc.cover.holder.SongCategoryHolder>
            implements Unbinder {
        private T target;

        protected SongCategoryBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind is rejected with an exception rather than silently ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Fields are cleared before the target reference is dropped, so neither the binding
            // nor the holder keeps the views afterwards.
            clearFields(target);
            target = null;
        }

        /**
         * Every field assigned in bind is nulled here; adding a bound field needs a matching line
         * in both methods.
         */
        protected void clearFields(T target) {
            target.mCategoryCoverIv = null;
            target.mCategoryCoverThemeTv = null;
            target.mCategoryCoverThemeInfoTv = null;
            target.mCategoryTopOneTv = null;
            target.mCategoryTopTwoTv = null;
            target.mCategoryTopThreeTv = null;
        }
    }
}
