/*
 * Binds PublishChooseVideoPicFragment's views and click handlers. bind looks up the required
 * recycler view and crop image view, then stores them in the fragment's fields. It also wires the
 * left and right buttons, through debouncing listeners, to the fragment's click methods. The
 * returned ViewBindings keeps the button views so that unbind can clear the fragment fields and
 * remove the listeners.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class PublishChooseVideoPicFragment$$ViewBinder<T extends PublishChooseVideoPicFragment> implements ViewBinder<T> {

    protected static class ViewBindings<T extends PublishChooseVideoPicFragment> implements Unbinder {
        View leftButton;
        View rightButton;
        private T fragment;

        protected ViewBindings(T t) {
            this.fragment = t;
        }

        @Override
        public final void unbind() {
            // unbind works once. After it the fragment reference is null, so a second call throws.
            if (this.fragment == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.fragment);
            this.fragment = null;
        }

        /**
         * Removing the listeners drops the anonymous listeners' hold on the target fragment.
         */
        protected void clearFields(T t) {
            t.mRecyclerView = null;
            t.mCropImageView = null;
            this.leftButton.setOnClickListener(null);
            this.rightButton.setOnClickListener(null);
        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object obj) {
        ViewBindings<T> createBindings = createBindings(target);
        // findRequiredView fails when the id is missing from the layout, instead of leaving the
        // field null.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(obj, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mCropImageView = (CropImageView) finder.castView((View) finder.findRequiredView(obj, R.id.crop_image_view, "field 'mCropImageView'"), R.id.crop_image_view, "field 'mCropImageView'");
        createBindings.leftButton = (View) finder.findRequiredView(obj, R.id.left_button, "method 'onClickLeftButton'");
        // The debouncing listener collapses rapid repeated taps into one call of
        // onClickLeftButton.
        createBindings.leftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickLeftButton();
            }
        });
        createBindings.rightButton = (View) finder.findRequiredView(obj, R.id.right_button, "method 'onClickRightButton'");
        createBindings.rightButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRightButton();
            }
        });
        return createBindings;
    }

    /**
     * An overridable hook so subclasses can return their own bindings holder.
     */
    protected ViewBindings<T> createBindings(T t) {
        return new ViewBindings<>(t);
    }
}
