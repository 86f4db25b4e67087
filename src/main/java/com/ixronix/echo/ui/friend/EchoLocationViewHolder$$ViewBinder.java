/*
 * Binds the eight view fields of EchoLocationViewHolder by id from a source view, and returns an
 * Unbinder that later sets those same fields to null. Each lookup uses findRequiredView, whose
 * description string names the field if the view cannot be found. castView then converts the found
 * view to the field's type. unbind may run only once per bind.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

public class EchoLocationViewHolder$$ViewBinder<T extends EchoLocationViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first and keeps the target for clearing later.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mAvatarIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_iv, "field 'mAvatarIcon'"), R.id.head_iv, "field 'mAvatarIcon'");
        target.mFamousPersonIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'"), R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        target.mVipClassIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'"), R.id.vip_class_icon, "field 'mVipClassIcon'");
        target.mGender = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.gender, "field 'mGender'"), R.id.gender, "field 'mGender'");
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name_tv, "field 'mName'"), R.id.name_tv, "field 'mName'");
        target.mDes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.des, "field 'mDes'"), R.id.des, "field 'mDes'");
        target.mListenRecently = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.listen_recently, "field 'mListenRecently'"), R.id.listen_recently, "field 'mListenRecently'");
        target.mLocationDistance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.location_distance, "field 'mLocationDistance'"), R.id.location_distance, "field 'mLocationDistance'");
        return unbinder;
    }

    /**
     * Protected so a subclass can supply its own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends EchoLocationViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first one set target to null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(target);
            target = null;
        }

        /**
         * Clears exactly the eight fields that bind assigned.
         */
        protected void clearBindings(T target) {
            target.mAvatarIcon = null;
            target.mFamousPersonIcon = null;
            target.mVipClassIcon = null;
            target.mGender = null;
            target.mName = null;
            target.mDes = null;
            target.mListenRecently = null;
            target.mLocationDistance = null;
        }
    }
}
