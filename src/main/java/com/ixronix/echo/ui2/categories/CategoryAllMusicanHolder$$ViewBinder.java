/*
 * Binds the five views of a musician list item to the fields of CategoryAllMusicanHolder, and
 * returns an Unbinder that sets them back to null. bind looks up each view by id inside source
 * through the Finder, casts it and stores it on the target. The unbinder is created first and
 * holds the target until unbind runs, and unbind can succeed only once.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryAllMusicanHolder$$ViewBinder<T extends CategoryAllMusicanHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup and keeps the target, so clearFields later nulls
        // the same fields that bind fills here.
        MusicanHolderUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails with an exception if the id is absent from source; the quoted
        // text names the field in that message.
        view = finder.findRequiredView(source, R.id.iv_musician_avatar, "field 'mIvMusicianAvatar'");
        target.mIvMusicianAvatar = finder.castView(view, R.id.iv_musician_avatar, "field 'mIvMusicianAvatar'");
        view = finder.findRequiredView(source, R.id.tv_musician_name, "field 'mTvMusicianName'");
        target.mTvMusicianName = finder.castView(view, R.id.tv_musician_name, "field 'mTvMusicianName'");
        view = finder.findRequiredView(source, R.id.iv_vip_icon, "field 'mIvVipIcon'");
        target.mIvVipIcon = finder.castView(view, R.id.iv_vip_icon, "field 'mIvVipIcon'");
        view = finder.findRequiredView(source, R.id.tv_follow_count, "field 'mTvFollowCount'");
        target.mTvFollowCount = finder.castView(view, R.id.tv_follow_count, "field 'mTvFollowCount'");
        view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
        target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
        return unbinder;
    }

    /**
     * This is an overridable factory, so a subclass binder can return an unbinder that also clears
     * its own extra fields.
     */
    protected MusicanHolderUnbinder<T> createUnbinder(T target) {
        return new MusicanHolderUnbinder<>(target);
    }

    protected static class MusicanHolderUnbinder<T extends CategoryAllMusicanHolder> implements Unbinder {
        private T target;

        protected MusicanHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after an earlier unbind, so a second call throws instead of
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);
            // Dropping the reference releases the holder and arms the guard above for any repeated
            // unbind.
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mIvMusicianAvatar = null;
            target.mTvMusicianName = null;
            target.mIvVipIcon = null;
            target.mTvFollowCount = null;
            target.mLlContainer = null;
        }
    }
}
