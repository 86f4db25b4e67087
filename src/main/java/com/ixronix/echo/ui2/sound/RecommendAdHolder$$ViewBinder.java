/*
 * Butter Knife binder for RecommendAdHolder. bind finds each of six required views by id in
 * source, casts it and assigns it to the matching holder field, with tv_ad_mark going into mTvAd.
 * The returned unbinder nulls those fields once and throws if asked to unbind again.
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
import com.ixronix.echo.ui.widget.SquareImageView;

public class RecommendAdHolder$$ViewBinder<T extends RecommendAdHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before the lookups; the unbinder keeps the target so unbind can clear it later.
        RecommendAdUnbinder<T> unbinder = createUnbinder(target);

        // Each lookup fails with the quoted field name if the layout lacks the id or holds a view
        // of another type.
        target.mIvImage = (SquareImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'"), R.id.iv_image, "field 'mIvImage'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvChannel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_channel, "field 'mTvChannel'"), R.id.tv_channel, "field 'mTvChannel'");
        target.mLItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.l_item, "field 'mLItem'"), R.id.l_item, "field 'mLItem'");
        target.mIvThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumb, "field 'mIvThumb'"), R.id.iv_thumb, "field 'mIvThumb'");
        target.mTvAd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ad_mark, "field 'mTvAd'"), R.id.tv_ad_mark, "field 'mTvAd'");

        return unbinder;
    }

    /**
     * Protected hook that lets a subclass binder supply its own unbinder.
     */
    protected RecommendAdUnbinder<T> createUnbinder(
            T target) {
        return new RecommendAdUnbinder<T>(target);
    }

    protected static class RecommendAdUnbinder<T extends RecommendAdHolder> implements Unbinder {

        private T target;

        protected RecommendAdUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The null check turns a repeated unbind into an IllegalStateException.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        /**
         * Must stay in step with the assignments in bind.
         */
        protected void clearViews(T target) {
            target.mIvImage = null;
            target.mTvName = null;
            target.mTvChannel = null;
            target.mLItem = null;
            target.mIvThumb = null;
            target.mTvAd = null;
        }
    }
}
