/*
 * Finds the ten views of a cover song item in a given source, casts each to its field's type and
 * stores it in the holder, then returns an Unbinder that later nulls those same fields. bind has
 * to run before the holder's setData or click handling touches any view, and each binding can be
 * unbound only once.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class TuneRecommendHolder$$ViewBinder<T extends com.ixronix.echo.ui2.ugc.cover.holder.TuneRecommendHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The binding is created before the lookups so a subclass can override createBinding to
        // return a binding that also clears its own extra fields.
        TuneRecommendBinding<T> binding = createBinding(target);
        View view;
        // findRequiredView throws when the id is missing from the source, and the description
        // string names the field in that failure; castView converts the found view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.iv_recommend_cover, "field 'mIvRecommendCover'");
        target.mIvRecommendCover = finder.castView(view, R.id.iv_recommend_cover, "field 'mIvRecommendCover'");
        view = finder.findRequiredView(source, R.id.tv_recommend_song_name, "field 'mTvRecommendSongName'");
        target.mTvRecommendSongName = finder.castView(view, R.id.tv_recommend_song_name, "field 'mTvRecommendSongName'");
        view = finder.findRequiredView(source, R.id.tv_recommend_song_user, "field 'mTvRecommendSongUser'");
        target.mTvRecommendSongUser = finder.castView(view, R.id.tv_recommend_song_user, "field 'mTvRecommendSongUser'");
        view = finder.findRequiredView(source, R.id.tv_recommend_song_duration, "field 'mTvRecommendSongDuration'");
        target.mTvRecommendSongDuration = finder.castView(view, R.id.tv_recommend_song_duration, "field 'mTvRecommendSongDuration'");
        view = finder.findRequiredView(source, R.id.tv_recommend_song_size, "field 'mTvRecommendSongSize'");
        target.mTvRecommendSongSize = finder.castView(view, R.id.tv_recommend_song_size, "field 'mTvRecommendSongSize'");
        view = finder.findRequiredView(source, R.id.tv_recommend_song_sang_count, "field 'mTvRecommendSongSangCount'");
        target.mTvRecommendSongSangCount = finder
                .castView(view, R.id.tv_recommend_song_sang_count, "field 'mTvRecommendSongSangCount'");
        // The bottom line field is declared as a plain View, so the found view is assigned
        // directly without a cast.
        view = finder.findRequiredView(source, R.id.v_bot_line, "field 'mVBotLine'");
        target.mVBotLine = view;
        view = finder.findRequiredView(source, R.id.tv_cover_camp_mask, "field 'mTvCoverCampMask'");
        target.mTvCoverCampMask = finder.castView(view, R.id.tv_cover_camp_mask, "field 'mTvCoverCampMask'");
        view = finder.findRequiredView(source, R.id.tv_competition_flag, "field 'mTvCompetitionFlag'");
        target.mTvCompetitionFlag = finder.castView(view, R.id.tv_competition_flag, "field 'mTvCompetitionFlag'");
        view = finder.findRequiredView(source, R.id.tv_recommend_join, "field 'mTvRecommendJoin'");
        target.mTvRecommendJoin = finder.castView(view, R.id.tv_recommend_join, "field 'mTvRecommendJoin'");
        return binding;
    }

    protected TuneRecommendBinding<T> createBinding(T target) {
        return new TuneRecommendBinding<>(target);
    }

    protected static class TuneRecommendBinding<T extends com.ixronix.echo.ui2.ugc.cover.holder.TuneRecommendHolder>
            implements Unbinder {
        private T target;

        protected TuneRecommendBinding(T target) {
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
         * Every field assigned in bind is nulled here, including the bottom line; adding a bound
         * field needs a matching line in both methods.
         */
        protected void clearFields(T target) {
            target.mIvRecommendCover = null;
            target.mTvRecommendSongName = null;
            target.mTvRecommendSongUser = null;
            target.mTvRecommendSongDuration = null;
            target.mTvRecommendSongSize = null;
            target.mTvRecommendSongSangCount = null;
            target.mVBotLine = null;
            target.mTvCoverCampMask = null;
            target.mTvCompetitionFlag = null;
            target.mTvRecommendJoin = null;
        }
    }
}
