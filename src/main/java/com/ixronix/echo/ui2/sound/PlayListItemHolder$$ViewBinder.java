/*
 * Butter Knife binder for PlayListItemHolder. bind looks up each required view by id inside
 * source, casts it to the field's type and assigns it to the holder. It returns an unbinder that
 * later sets those same six fields back to null.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;

public class PlayListItemHolder$$ViewBinder<T extends PlayListItemHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder holds the target from here on, and unbind later clears the fields on it.
        PlayListItemUnbinder<T> unbinder = createUnbinder(target);

        // The field-name string is used in Butter Knife's error message if the view is missing or
        // has the wrong type, so a layout without iv_selected fails at bind time.
        target.mIvSelected = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_selected, "field 'mIvSelected'"), R.id.iv_selected, "field 'mIvSelected'");
        target.mIvThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");
        target.mTvSoundName = (BaseTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sound_name, "field 'mTvSoundName'"), R.id.tv_sound_name, "field 'mTvSoundName'");
        target.mTvSubTitle = (BaseTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sub_title, "field 'mTvSubTitle'"), R.id.tv_sub_title, "field 'mTvSubTitle'");
        target.mIvLike = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_like, "field 'mIvLike'"), R.id.iv_like, "field 'mIvLike'");
        target.mIvRemove = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_remove, "field 'mIvRemove'"), R.id.iv_remove, "field 'mIvRemove'");

        return unbinder;
    }

    /**
     * Protected so a binder for a subclass can return an unbinder that clears extra fields.
     */
    protected PlayListItemUnbinder<T> createUnbinder(
            T target) {
        return new PlayListItemUnbinder<T>(
                target);
    }

    protected static class PlayListItemUnbinder<T extends PlayListItemHolder> implements Unbinder {

        private T target;

        protected PlayListItemUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of silently
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        /**
         * Must list the same fields that bind assigns, so that no view is left referenced after
         * unbinding.
         */
        protected void clearViews(T target) {
            target.mIvSelected = null;
            target.mIvThumb = null;
            target.mTvSoundName = null;
            target.mTvSubTitle = null;
            target.mIvLike = null;
            target.mIvRemove = null;
        }
    }
}
