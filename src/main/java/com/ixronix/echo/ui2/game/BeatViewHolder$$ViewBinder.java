/*
 * Attaches the six view fields of a BeatViewHolder, from the cover image to the title-and-label
 * row, to views found by id under source. It hands back an Unbinder that nulls them again. Each
 * lookup goes through findRequiredView, so a layout missing one of these ids fails at bind time
 * rather than leaving a null field. Both item layouts used by BeatViewHolder therefore need all
 * six ids.
 */
package com.ixronix.echo.ui2.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class BeatViewHolder$$ViewBinder<T extends BeatViewHolder> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made first and holds the target until its unbind call clears the fields.
        BeatViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.beat_item_cover_iv, "field 'mBeatItemCoverIv'");
        target.mBeatItemCoverIv = (ImageView) finder.castView(view, R.id.beat_item_cover_iv, "field 'mBeatItemCoverIv'");
        view = finder.findRequiredView(source, R.id.beat_item_title_tv, "field 'mBeatItemTitleTv'");
        target.mBeatItemTitleTv = (TextView) finder.castView(view, R.id.beat_item_title_tv, "field 'mBeatItemTitleTv'");
        view = finder.findRequiredView(source, R.id.beat_item_info_tv, "field 'mBeatItemInfoTv'");
        target.mBeatItemInfoTv = (TextView) finder.castView(view, R.id.beat_item_info_tv, "field 'mBeatItemInfoTv'");
        view = finder.findRequiredView(source, R.id.beat_item_join_tv, "field 'mBeatItemJoinTv'");
        target.mBeatItemJoinTv = (TextView) finder.castView(view, R.id.beat_item_join_tv, "field 'mBeatItemJoinTv'");
        view = finder.findRequiredView(source, R.id.beat_label_new_hot_tv, "field 'mBeatLabelNewHotTv'");
        target.mBeatLabelNewHotTv = (TextView) finder.castView(view, R.id.beat_label_new_hot_tv, "field 'mBeatLabelNewHotTv'");
        view = finder.findRequiredView(source, R.id.title_with_label_ll, "field 'mTitleWithLabelLl'");
        target.mTitleWithLabelLl = (LinearLayout) finder.castView(view, R.id.title_with_label_ll, "field 'mTitleWithLabelLl'");
        return unbinder;
    }

    /**
     * Protected hook that lets a subclass supply an unbinder clearing extra fields as well.
     */
    protected BeatViewUnbinder<T> createUnbinder(T target) {
        return new BeatViewUnbinder<>(target);
    }

    protected static class BeatViewUnbinder<T extends BeatViewHolder> implements Unbinder {
        private T target;

        protected BeatViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after clearing, so this check makes a repeated unbind throw
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mBeatItemCoverIv = null;
            target.mBeatItemTitleTv = null;
            target.mBeatItemInfoTv = null;
            target.mBeatItemJoinTv = null;
            target.mBeatLabelNewHotTv = null;
            target.mTitleWithLabelLl = null;
        }

    }
}
