/*
 * Finds each view of the famous-user row layout by resource id and stores it in the matching field
 * of the holder. It returns an Unbinder that later sets those same fields to null. bind must
 * finish before the holder touches any view field. unbind may run only once: after it, every view
 * field it handles is null, and a second call throws.
 */
package com.ixronix.echo.ui2.categories;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;
import com.garvobex.widget.RoundAngleImageView;

public class CategoryFamousHolder$$ViewBinder<T extends CategoryFamousHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        HolderBinding<T> holderBinding = createBinding(target);
        // mLine and mFanBottomLine are declared as plain View, so they skip the castView step that
        // the typed fields below go through.
        target.mLine = (View) finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mFanBottomLine = (View) finder.findRequiredView(source, R.id.fan_bottom_line, "field 'mFanBottomLine'");
        target.mHeadIv = (RoundAngleImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.head_iv, "field 'mHeadIv'"), R.id.head_iv, "field 'mHeadIv'");
        target.mFamousPersonIcon = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'"), R.id.famous_person_icon,
                "field 'mFamousPersonIcon'");
        target.mVipClassIcon = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'"), R.id.vip_class_icon,
                "field 'mVipClassIcon'");
        target.mNameTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'"), R.id.name_tv, "field 'mNameTv'");
        target.mDes = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.des, "field 'mDes'"), R.id.des, "field 'mDes'");
        target.mDesTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.des_tv, "field 'mDesTv'"), R.id.des_tv, "field 'mDesTv'");
        target.mFollowIv = (Button) finder.castView(
                (View) finder.findRequiredView(source, R.id.follow_iv, "field 'mFollowIv'"), R.id.follow_iv, "field 'mFollowIv'");
        target.mFamousTv = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.famous_tv, "field 'mFamousTv'"), R.id.famous_tv, "field 'mFamousTv'");
        target.mFollowLayout = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'"), R.id.follow_layout,
                "field 'mFollowLayout'");
        target.mL = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.l, "field 'mL'"), R.id.l, "field 'mL'");
        target.mTvFollowCount = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_follow_count, "field 'mTvFollowCount'"), R.id.tv_follow_count,
                "field 'mTvFollowCount'");
        // The binding was built before any lookup, so the object returned already holds the target
        // whose fields were just filled.
        return holderBinding;
    }

    /**
     * Protected hook that a subclass can override to return its own HolderBinding, for example one
     * whose clearViews also clears extra fields.
     */
    protected HolderBinding<T> createBinding(T target) {
        return new HolderBinding<T>(target);
    }

    /**
     * Keeps the target only until unbind; a null target doubles as the flag that the views were
     * already cleared.
     */
    protected static class HolderBinding<T extends CategoryFamousHolder> implements Unbinder {
        private T target;

        protected HolderBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws, so each Unbinder clears its holder
            // only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        /**
         * Nulls the same thirteen fields that bind assigns; a field added to bind needs a matching
         * line here or it keeps its view after unbind.
         */
        protected void clearViews(T target) {
            target.mLine = null;
            target.mFanBottomLine = null;
            target.mHeadIv = null;
            target.mFamousPersonIcon = null;
            target.mVipClassIcon = null;
            target.mNameTv = null;
            target.mDes = null;
            target.mDesTv = null;
            target.mFollowIv = null;
            target.mFamousTv = null;
            target.mFollowLayout = null;
            target.mL = null;
            target.mTvFollowCount = null;
        }
    }
}
