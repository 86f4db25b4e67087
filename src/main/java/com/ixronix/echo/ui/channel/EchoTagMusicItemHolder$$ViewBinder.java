/*
 * Looks up the seven views of one tag music row and assigns them to the holder's fields, then
 * returns an unbinder that nulls them again. This binder implements ViewBinder directly and its
 * unbinder owns the target reference, so unbind works only once.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoTagMusicItemHolder$$ViewBinder<T extends EchoTagMusicItemHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // createUnbinder is a protected hook, so a subclass binder can return its own unbinder
        // subtype.
        EchoTagMusicItemHolder$$ViewBinder
                .EchoTagMusicItemHolderUnbinder<T> unbinder = createUnbinder(target);
        // Each lookup throws when the row layout lacks the id, and the quoted text names the field
        // in that message.
        target.mIconIv = finder.castView((View) finder.findRequiredView(source, R.id.icon_iv, "field 'mIconIv'"),
                R.id.icon_iv, "field 'mIconIv'");
        target.mSoundNameTv = finder.castView((View) finder.findRequiredView(source, R.id
                .sound_name_tv, "field " + "'mSoundNameTv'"), R.id.sound_name_tv, "field " +
                "'mSoundNameTv'");
        target.mPlayCountTv = finder.castView((View) finder.findRequiredView(source, R.id
                .play_count_tv, "field " + "'mPlayCountTv'"), R.id.play_count_tv, "field " +
                "'mPlayCountTv'");
        target.mLikeNumTv = finder.castView((View) finder.findRequiredView(source, R.id
                .like_num_tv, "field " + "'mLikeNumTv'"), R.id.like_num_tv, "field " +
                "'mLikeNumTv'");
        target.mCommentMunTv = finder.castView((View) finder.findRequiredView(source, R.id
                .comment_mun_tv, "field " + "'mCommentMunTv'"), R.id.comment_mun_tv, "field " +
                "'mCommentMunTv'");
        target.mShareMunTv = finder.castView((View) finder.findRequiredView(source, R.id
                .share_mun_tv, "field " + "'mShareMunTv'"), R.id.share_mun_tv, "field " +
                "'mShareMunTv'");
        target.mTagTv = finder.castView((View) finder.findRequiredView(source, R.id.tag_tv, "field 'mTagTv'"),
                R.id.tag_tv, "field 'mTagTv'");
        // No listeners are set here. The holder's setData installs its own click handlers.
        return unbinder;
    }

    protected EchoTagMusicItemHolder$$ViewBinder
            .EchoTagMusicItemHolderUnbinder<T> createUnbinder(T target) {
        return new EchoTagMusicItemHolderUnbinder<>(target);
    }

    /**
     * Holds the target only until unbind, and calling unbind clears the fields.
     */
    protected static class EchoTagMusicItemHolderUnbinder<T extends EchoTagMusicItemHolder>
            implements Unbinder {
        private T target;

        protected EchoTagMusicItemHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws, because the first call sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Dropping the reference marks the binding as cleared and lets the holder be
            // collected.
            target = null;
        }

        /**
         * Protected so a subclass can clear more fields. No listeners are touched because bind set
         * none.
         */
        protected void clearFields(T target) {
            target.mIconIv = null;
            target.mSoundNameTv = null;
            target.mPlayCountTv = null;
            target.mLikeNumTv = null;
            target.mCommentMunTv = null;
            target.mShareMunTv = null;
            target.mTagTv = null;
        }
    }
}
