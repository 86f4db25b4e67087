/*
 * Binds the views of RecommendSceneTypeHolder for ButterKnife. bind looks up eight required views
 * by id in source, casts each one to its widget type and assigns it to the matching holder field,
 * then returns an Unbinder that holds the target. unbind sets the same eight fields to null and
 * drops the target, so a second unbind throws.
 */
package com.ixronix.echo.ui2.sound;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class RecommendSceneTypeHolder$$ViewBinder<T extends RecommendSceneTypeHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The description string passed with each lookup names the field in the error that
        // findRequiredView throws when the id is absent.
        BindingUnbinder<T> unbinder = createUnbinder(target);
        target.ivTypeIcon = (android.widget.ImageView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.iv_type_icon, "field 'ivTypeIcon'"), R.id.iv_type_icon, "field 'ivTypeIcon'");
        target.tvTypeName = (android.widget.TextView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.tv_type_name, "field 'tvTypeName'"), R.id.tv_type_name, "field 'tvTypeName'");
        target.llTypeItem = (android.widget.LinearLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.ll_type_item, "field 'llTypeItem'"), R.id.ll_type_item, "field 'llTypeItem'");
        target.ivTypeClickIcon = (android.widget.ImageView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.iv_type_click_icon, "field 'ivTypeClickIcon'"), R.id.iv_type_click_icon, "field 'ivTypeClickIcon'");
        target.tvSelectedScene = (android.widget.TextView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.tv_selected_scene, "field 'tvSelectedScene'"), R.id.tv_selected_scene, "field 'tvSelectedScene'");
        target.ivRightBtn = (android.widget.ImageView)finder.castView((android.view.View)finder.findRequiredView(source, R.id.iv_right_btn, "field 'ivRightBtn'"), R.id.iv_right_btn, "field 'ivRightBtn'");
        target.llTitleContainer = (android.widget.LinearLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.ll_title_container, "field 'llTitleContainer'"), R.id.ll_title_container, "field 'llTitleContainer'");
        target.llSelectScene = (android.widget.LinearLayout)finder.castView((android.view.View)finder.findRequiredView(source, R.id.ll_select_scene, "field 'llSelectScene'"), R.id.ll_select_scene, "field 'llSelectScene'");
        return unbinder;
    }

    /**
     * A subclass binder can override this to return a BindingUnbinder that clears more fields.
     */
    protected com.ixronix.echo.ui2.sound.RecommendSceneTypeHolder$$ViewBinder.BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<T>(target);
    }

    protected static class BindingUnbinder<T extends RecommendSceneTypeHolder> implements Unbinder {

        private T target;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        @Override
		public final void unbind() {
            // A null target means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Dropping the target lets the holder be released and makes any later call fail the
            // guard above.
            this.target = null;
        }

        /**
         * This must list exactly the fields that bind assigns, or views stay referenced after
         * unbinding.
         */
        protected void clearFields(T target) {
            target.ivTypeIcon = null;
            target.tvTypeName = null;
            target.llTypeItem = null;
            target.ivTypeClickIcon = null;
            target.tvSelectedScene = null;
            target.ivRightBtn = null;
            target.llTitleContainer = null;
            target.llSelectScene = null;
        }
    }
}
