/*
 * Connects EchoNewFriendRequestViewHolder's annotated fields to the views of an inflated row and
 * wires the row's click to chat(). bind looks up each id in source, casts the view to the field's
 * type and assigns it to target. It then returns a Binding that remembers the target and the
 * clicked view. Calling unbind on that Binding nulls the thirteen view fields and removes the
 * click listener, and it may be called only once per bind.
 */
package com.ixronix.echo.ui.friend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixronix.echo.R;

public class EchoNewFriendRequestViewHolder$$ViewBinder<T extends EchoNewFriendRequestViewHolder> implements butterknife.internal.ViewBinder<T> {

    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
        Binding<T> binding = this.createBinding(target);
        // findRequiredView fails when the id is absent from source, and castView fails when the
        // view is not of the field's type, so the layout and the field types must stay in step;
        // the quoted text only feeds those error messages.
        View view1 = (View)finder.findRequiredView(source, R.id.head_iv, "field 'mAvatarIcon'");
        target.mAvatarIcon = (ImageView)finder.castView(view1, R.id.head_iv, "field 'mAvatarIcon'");
        view1 = (View)finder.findRequiredView(source, R.id.name_tv, "field 'mFriendName'");
        target.mFriendName = (TextView)finder.castView(view1, R.id.name_tv, "field 'mFriendName'");
        view1 = (View)finder.findRequiredView(source, R.id.fan_bottom_line, "field 'mFanBottomLine'");
        // There is no cast here because the field is declared as a plain View.
        target.mFanBottomLine = view1;
        view1 = (View)finder.findRequiredView(source, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        target.mFamousPersonIcon = (ImageView)finder.castView(view1, R.id.famous_person_icon, "field 'mFamousPersonIcon'");
        view1 = (View)finder.findRequiredView(source, R.id.vip_class_icon, "field 'mVipClassIcon'");
        target.mVipClassIcon = (ImageView)finder.castView(view1, R.id.vip_class_icon, "field 'mVipClassIcon'");
        view1 = (View)finder.findRequiredView(source, R.id.name_right_red_point, "field 'mNameRightRedPoint'");
        target.mNameRightRedPoint = (ImageView)finder.castView(view1, R.id.name_right_red_point, "field 'mNameRightRedPoint'");
        view1 = (View)finder.findRequiredView(source, R.id.des, "field 'mDes'");
        target.mDes = (TextView)finder.castView(view1, R.id.des, "field 'mDes'");
        view1 = (View)finder.findRequiredView(source, R.id.des_tv, "field 'mDesTv'");
        target.mDesTv = (TextView)finder.castView(view1, R.id.des_tv, "field 'mDesTv'");
        view1 = (View)finder.findRequiredView(source, R.id.follow_iv, "field 'mFollowIv'");
        target.mFollowIv = (Button)finder.castView(view1, R.id.follow_iv, "field 'mFollowIv'");
        view1 = (View)finder.findRequiredView(source, R.id.famous_tv, "field 'mFamousTv'");
        target.mFamousTv = (TextView)finder.castView(view1, R.id.famous_tv, "field 'mFamousTv'");
        view1 = (View)finder.findRequiredView(source, R.id.tv_follow_count, "field 'mFollowCount'");
        target.mFollowCount = (TextView)finder.castView(view1, R.id.tv_follow_count, "field 'mFollowCount'");
        view1 = (View)finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'");
        target.mFollowLayout = (LinearLayout)finder.castView(view1, R.id.follow_layout, "field 'mFollowLayout'");
        view1 = (View)finder.findRequiredView(source, R.id.des_container, "field 'mDesContainer'");
        target.mDesContainer = (LinearLayout)finder.castView(view1, R.id.des_container, "field 'mDesContainer'");
        // The view is kept in the Binding so that unbind can detach the listener attached below.
        view1 = (View)finder.findRequiredView(source, R.id.l, "method 'chat'");
        binding.chatView = view1;
        // The debouncing listener drops repeat clicks that arrive before the main thread runs its
        // next posted message, so a fast double tap calls chat() once.
        view1.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chat();
            }
        });
        return binding;
    }

    protected Binding<T> createBinding(T target) {
        return new Binding<>(target);
    }

    /**
     * Holds what unbind needs: the target, which is set to null once it has been cleared, and the
     * view that carries the chat click listener.
     */
    protected static class Binding<T extends EchoNewFriendRequestViewHolder> implements Unbinder {
        private T target;
        View chatView;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so a second call throws instead of
            // clearing again.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearViews(target);
                this.target = null;
            }
        }

        protected void clearViews(T target) {
            target.mAvatarIcon = null;
            target.mFriendName = null;
            target.mFanBottomLine = null;
            target.mFamousPersonIcon = null;
            target.mVipClassIcon = null;
            target.mNameRightRedPoint = null;
            target.mDes = null;
            target.mDesTv = null;
            target.mFollowIv = null;
            target.mFamousTv = null;
            target.mFollowCount = null;
            target.mFollowLayout = null;
            target.mDesContainer = null;
            // Detaching the listener releases the anonymous class, which captures target.
            this.chatView.setOnClickListener(null);
        }
    }
}
