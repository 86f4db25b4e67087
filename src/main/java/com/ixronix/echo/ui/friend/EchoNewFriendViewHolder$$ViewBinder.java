/*
 * Connects EchoNewFriendViewHolder's fourteen annotated fields to the views of an inflated row.
 * bind looks up each id in source as a required view, casts the view to the field's type and
 * stores it on target, then returns a Binding that holds the target. unbind on that Binding nulls
 * the same fields and can run only once. Unlike the friend-request binder, this one attaches no
 * click handler, so its Binding keeps no view of its own.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixronix.echo.R;

public class EchoNewFriendViewHolder$$ViewBinder<T extends EchoNewFriendViewHolder> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        Binding<T> binding = this.createBinding(target);
        // Each lookup fails if the id is missing from the layout, and each cast fails on a type
        // mismatch; the quoted field name only feeds those error messages.
        View view = (View)finder.findRequiredView(source, R.id.head_iv, "field 'mAvatarIcon'");
        target.mAvatarIcon = (ImageView)finder.castView(view, R.id.head_iv, "field 'mAvatarIcon'");
        view = (View)finder.findRequiredView(source, R.id.name_tv, "field 'mFriendName'");
        target.mFriendName = (TextView)finder.castView(view, R.id.name_tv, "field 'mFriendName'");
        view = (View)finder.findRequiredView(source, R.id.fan_bottom_line, "field 'mFanBottomLine'");
        // This is assigned without a cast because the field's type is View.
        target.mFanBottomLine = view;
        view = (View)finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        target.mFamousPersonIcon = (ImageView)finder.castView(view, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        view = (View)finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'");
        target.mVipClassIcon = (ImageView)finder.castView(view, R.id.vip_class_icon, "field 'mVipClassIcon'");
        view = (View)finder.findRequiredView(source, R.id.name_right_red_point, "field 'mNameRightRedPoint'");
        target.mNameRightRedPoint = (ImageView)finder.castView(view, R.id.name_right_red_point, "field 'mNameRightRedPoint'");
        view = (View)finder.findRequiredView(source, R.id.des, "field 'mDes'");
        target.mDes = (TextView)finder.castView(view, R.id.des, "field 'mDes'");
        // new_join is the one view this binder looks up that the friend-request binder does not.
        view = (View)finder.findRequiredView(source, R.id.new_join, "field 'mNewJoin'");
        target.mNewJoin = (TextView)finder.castView(view, R.id.new_join, "field 'mNewJoin'");
        view = (View)finder.findRequiredView(source, R.id.des_tv, "field 'mDesTv'");
        target.mDesTv = (TextView)finder.castView(view, R.id.des_tv, "field 'mDesTv'");
        view = (View)finder.findRequiredView(source, R.id.follow_iv, "field 'mFollowIv'");
        target.mFollowIv = (Button)finder.castView(view, R.id.follow_iv, "field 'mFollowIv'");
        view = (View)finder.findRequiredView(source, R.id.famous_tv, "field 'mFamousTv'");
        target.mFamousTv = (TextView)finder.castView(view, R.id.famous_tv, "field 'mFamousTv'");
        view = (View)finder.findRequiredView(source, R.id.tv_follow_count, "field 'mFollowCount'");
        target.mFollowCount = (TextView)finder.castView(view, R.id.tv_follow_count, "field 'mFollowCount'");
        view = (View)finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'");
        target.mFollowLayout = (LinearLayout)finder.castView(view, R.id.follow_layout, "field 'mFollowLayout'");
        view = (View)finder.findRequiredView(source, R.id.des_container, "field 'mDesContainer'");
        target.mDesContainer = (LinearLayout)finder.castView(view, R.id.des_container, "field 'mDesContainer'");
        // The single view variable is reused for every lookup; after bind returns, only the fields
        // on target and the returned Binding keep references.
        return binding;
    }

    protected Binding<T> createBinding(T target) {
        return new Binding<>(target);
    }

    /**
     * Keeps only the target, which becomes null after the first unbind.
     */
    protected static class Binding<T extends EchoNewFriendViewHolder> implements Unbinder {
        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind, which would otherwise work on a target that has
            // already been released.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(target);
                this.target = null;
            }
        }

        /**
         * Nulls each of the fourteen fields that bind assigned, in the same order, so the holder
         * stops referencing the row's views.
         */
        protected void clearViews(T target) {
            target.mAvatarIcon = null;
            target.mFriendName = null;
            target.mFanBottomLine = null;
            target.mFamousPersonIcon = null;
            target.mVipClassIcon = null;
            target.mNameRightRedPoint = null;
            target.mDes = null;
            target.mNewJoin = null;
            target.mDesTv = null;
            target.mFollowIv = null;
            target.mFamousTv = null;
            target.mFollowCount = null;
            target.mFollowLayout = null;
            target.mDesContainer = null;
        }
    }
}
