/*
 * Looks up each of the nine views of an album cell by resource id, casts it to its field type and
 * stores it in the holder's field. The returned unbinder later nulls the same nine fields. No
 * click listeners are set here, so unbinding only drops view references.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class CategoryAllAlbumHolder$$ViewBinder<T extends CategoryAllAlbumHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup, but it needs nothing from the lookups.
        AllAlbumHolderUnbinder<T> unbinder = createBinder(target);
        // findRequiredView fails with the given field description when the id is missing from the
        // source, and castView reports that description if the type does not match.
        target.mIvAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'"), R.id
                .iv_avatar, "field 'mIvAvatar'");
        target.mTvAlbumName = finder
                .castView(finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'"), R.id
                        .tv_album_name, "field 'mTvAlbumName'");
        target.mRbSocer = finder.castView(finder.findRequiredView(source, R.id.rb_socer, "field 'mRbSocer'"), R.id
                .rb_socer, "field 'mRbSocer'");
        target.mRlAlbumRankContainer = finder.castView(finder.findRequiredView(source, R.id.rl_album_rank_container,
                "field 'mRlAlbumRankContainer'"), R.id.rl_album_rank_container, "field 'mRlAlbumRankContainer'");
        target.mTvAlbumAuthar = finder
                .castView(finder.findRequiredView(source, R.id.tv_album_authar, "field 'mTvAlbumAuthar'"), R.id
                        .tv_album_authar, "field 'mTvAlbumAuthar'");
        target.mTvNumSocer = finder
                .castView(finder.findRequiredView(source, R.id.tv_num_socer, "field 'mTvNumSocer'"), R.id
                        .tv_num_socer, "field 'mTvNumSocer'");
        target.mRankTv = finder.castView(finder.findRequiredView(source, R.id.rank_tv, "field 'mRankTv'"), R.id.rank_tv,
                "field 'mRankTv'");
        target.mRankUpDownTv = finder.castView(finder.findRequiredView(source, R.id.rank_up_down_tv, "field " +
                "'mRankUpDownTv'"), R.id.rank_up_down_tv, "field 'mRankUpDownTv'");
        target.mRankLayout = finder.castView(finder.findRequiredView(source, R.id.rank_layout, "field 'mRankLayout'"),
                R.id.rank_layout, "field 'mRankLayout'");
        return unbinder;
    }


    /**
     * This is an overridable factory, so a subclass binder can supply its own unbinder.
     */
    protected AllAlbumHolderUnbinder<T> createBinder(T target) {
        return new AllAlbumHolderUnbinder<T>(target);
    }


    /**
     * The unbinder holds the target only until unbind runs.
     */
    protected static class AllAlbumHolderUnbinder<T extends CategoryAllAlbumHolder> implements Unbinder {
        private T target;


        protected AllAlbumHolderUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // After the first unbind target is null, so a repeat call throws instead of silently
            // doing nothing.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }


        /**
         * The fields are cleared in the same order bind set them, each one bound by bind.
         */
        protected void releaseViews(T target) {
            target.mIvAvatar = null;
            target.mTvAlbumName = null;
            target.mRbSocer = null;
            target.mRlAlbumRankContainer = null;
            target.mTvAlbumAuthar = null;
            target.mTvNumSocer = null;
            target.mRankTv = null;
            target.mRankUpDownTv = null;
            target.mRankLayout = null;
        }
    }
}
