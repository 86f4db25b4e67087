/*
 * Attaches the six view fields of a BeatPlayerShowViewHolder to the views under source that carry
 * the matching layout ids. It returns an Unbinder that later sets those same fields back to null.
 * Binding and clearing must name the same fields, so a field added to the holder needs a line in
 * both bind and clearFields. The description strings passed to Finder only label the field in
 * ButterKnife's error when a view is missing or has the wrong type.
 */
package com.ixronix.echo.ui2.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BeatPlayerShowViewHolder$$ViewBinder<T extends BeatPlayerShowViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup and keeps a reference to the target until
        // unbind is called.
        PlayerViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'");
        target.mAvatarIv = (CircleImageView) finder.castView(view, R.id.avatar_iv, "field 'mAvatarIv'");
        view = finder.findRequiredView(source, R.id.player_name_tv, "field 'mPlayerNameTv'");
        target.mPlayerNameTv = (TextView) finder.castView(view, R.id.player_name_tv, "field 'mPlayerNameTv'");
        view = finder.findRequiredView(source, R.id.rank_bar_pbar, "field 'mRankBarPbar'");
        target.mRankBarPbar = (RoundCornerProgressBar) finder.castView(view, R.id.rank_bar_pbar, "field 'mRankBarPbar'");
        view = finder.findRequiredView(source, R.id.now_rank_tv, "field 'mNowRankTv'");
        target.mNowRankTv = (TextView) finder.castView(view, R.id.now_rank_tv, "field 'mNowRankTv'");
        view = finder.findRequiredView(source, R.id.will_rank_tv, "field 'mWillRankTv'");
        target.mWillRankTv = (TextView) finder.castView(view, R.id.will_rank_tv, "field 'mWillRankTv'");
        view = finder.findRequiredView(source, R.id.experience_tv, "field 'mExperienceTv'");
        target.mExperienceTv = (TextView) finder.castView(view, R.id.experience_tv, "field 'mExperienceTv'");
        return unbinder;
    }

    /**
     * Kept protected so a subclass can return an unbinder whose clearFields also nulls its own
     * extra fields.
     */
    protected PlayerViewUnbinder<T> createUnbinder(T target) {
        return new PlayerViewUnbinder<>(target);
    }

    protected static class PlayerViewUnbinder<T extends BeatPlayerShowViewHolder> implements Unbinder {
        private T target;

        protected PlayerViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mAvatarIv = null;
            target.mPlayerNameTv = null;
            target.mRankBarPbar = null;
            target.mNowRankTv = null;
            target.mWillRankTv = null;
            target.mExperienceTv = null;
        }

    }
}
