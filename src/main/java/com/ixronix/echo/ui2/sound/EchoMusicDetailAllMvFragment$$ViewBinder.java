/*
 * Binds the seven view fields of EchoMusicDetailAllMvFragment and clears them again. bind resolves
 * each id through findRequiredView, casts the view to the field type and stores it on the
 * fragment. It then returns an unbinder holding that fragment. The fragment keeps the unbinder and
 * calls unbind when its view is destroyed, which nulls every field.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoMusicDetailAllMvFragment$$ViewBinder<T extends EchoMusicDetailAllMvFragment> implements ViewBinder<T> {

    /**
     * A missing id or a view of the wrong type makes the lookup fail during binding; the string
     * argument names the field in that error.
     */
    public Unbinder bind(Finder finder, T target, Object source) {
        EchoMusicDetailAllMvFragment$$ViewBinder.FragmentUnbinder<T> unbinder = this.createUnbinder(target);
        target.mIvTitleImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_title_img, "field \'mIvTitleImg\'"), R.id.iv_title_img, "field \'mIvTitleImg\'");
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'"), R.id.tv_title, "field \'mTvTitle\'");
        target.mTvSingerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_singer_name, "field \'mTvSingerName\'"), R.id.tv_singer_name, "field \'mTvSingerName\'");
        target.mTvRecordMv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_record_mv, "field \'mTvRecordMv\'"), R.id.tv_record_mv, "field \'mTvRecordMv\'");
        target.mRlGaosiBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_gaosi_bg, "field \'mRlGaosiBg\'"), R.id.rl_gaosi_bg, "field \'mRlGaosiBg\'");
        target.mIvBlurBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_blur_bg, "field \'mIvBlurBg\'"), R.id.iv_blur_bg, "field \'mIvBlurBg\'");
        target.mRlRecordMv = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_record_mv, "field \'mRlRecordMv\'"), R.id.rl_record_mv, "field \'mRlRecordMv\'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can supply an unbinder that clears more fields.
     */
    protected EchoMusicDetailAllMvFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder(target);
    }

    protected static class FragmentUnbinder<T extends EchoMusicDetailAllMvFragment> implements Unbinder {

        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        /**
         * Only the first call clears the fields; setting target to null makes any later call throw
         * IllegalStateException.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        /**
         * Mirrors bind field for field, so any view added to bind must also be nulled here.
         */
        protected void unbindViews(T target) {
            target.mIvTitleImg = null;
            target.mTvTitle = null;
            target.mTvSingerName = null;
            target.mTvRecordMv = null;
            target.mRlGaosiBg = null;
            target.mIvBlurBg = null;
            target.mRlRecordMv = null;
        }
    }
}
