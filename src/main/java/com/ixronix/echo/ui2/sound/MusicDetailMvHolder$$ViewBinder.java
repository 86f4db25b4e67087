/*
 * Binds five views of a MusicDetailMvHolder by id: the cover image, user avatar, user name, user
 * info container and like count. Each goes through a required lookup, so an absent id fails at
 * bind time. The returned unbinder sets all five fields back to null.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class MusicDetailMvHolder$$ViewBinder<T extends MusicDetailMvHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup and holds the same target the fields are
        // written into.
        MusicDetailMvHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_mv_cover_img, "field 'mIvMvCoverImg'");
        target.mIvMvCoverImg = finder.castView(view, R.id.iv_mv_cover_img, "field 'mIvMvCoverImg'");
        view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
        target.mIvUserAvatar = finder.castView(view, R.id.iv_user_avatar, "field 'mIvUserAvatar'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
        view = finder.findRequiredView(source, R.id.ll_user_info_container, "field 'mLlUserInfoContainer'");
        target.mLlUserInfoContainer = finder.castView(view, R.id.ll_user_info_container, "field 'mLlUserInfoContainer'");
        view = finder.findRequiredView(source, R.id.tv_like_count, "field 'mTvLikeCount'");
        target.mTvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'mTvLikeCount'");
        return unbinder;
    }

    /**
     * A subclass binder can override this to return an unbinder that also clears its own fields.
     */
    protected MusicDetailMvHolderUnbinder<T> createUnbinder(T target) {
        return new MusicDetailMvHolderUnbinder<>(target);
    }

    protected static class MusicDetailMvHolderUnbinder<T extends MusicDetailMvHolder> implements Unbinder {
        private T target;

        protected MusicDetailMvHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the target is nulled after the first release.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(target);
            target = null;
        }

        protected void releaseFields(T target) {
            target.mIvMvCoverImg = null;
            target.mIvUserAvatar = null;
            target.mTvUserName = null;
            target.mLlUserInfoContainer = null;
            target.mTvLikeCount = null;
        }
    }
}
