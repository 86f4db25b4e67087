/*
 * Connects EchoLimitAmountChooseGiftFragment's annotated fields to views in the inflated layout
 * using Butter Knife's finder. bind looks up each required view by id, casts it into the matching
 * field, and attaches a debounced click on the confirm view that calls openBuySuccess. It returns
 * an unbinder that holds the confirm view. Unbinding nulls every field, detaches the listener and
 * works only once.
 */
package com.ixronix.echo.ui.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoLimitAmountChooseGiftFragment$$ViewBinder<T extends EchoLimitAmountChooseGiftFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T fragment, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(fragment);
        // findRequiredView throws when the id is missing from the layout. The quoted field name
        // appears in that error message.
        fragment.mCiHeadAvatar = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.ci_head_avatar, "field 'mCiHeadAvatar'"), R.id.ci_head_avatar, "field 'mCiHeadAvatar'");
        fragment.mTvUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'"), R.id.tv_user_name, "field 'mTvUserName'");
        fragment.mTvVipStatusTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vip_status_title, "field 'mTvVipStatusTitle'"), R.id.tv_vip_status_title, "field 'mTvVipStatusTitle'");
        fragment.mTvVipStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vip_status, "field 'mTvVipStatus'"), R.id.tv_vip_status, "field 'mTvVipStatus'");
        fragment.mRlHead = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead'"), R.id.rl_head, "field 'mRlHead'");
        fragment.mTvBuyVipType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_vip_type, "field 'mTvBuyVipType'"), R.id.tv_buy_vip_type, "field 'mTvBuyVipType'");
        // The confirm view is kept in a local so it can fill the field, get the click listener,
        // and be handed to the unbinder for later cleanup.
        View view = (View) finder.findRequiredView(source, R.id.confirm_choose_tv, "field 'mConfirmChooseTv' and method 'openBuySuccess'");
        fragment.mConfirmChooseTv = (TextView) finder.castView(view, R.id.confirm_choose_tv, "field 'mConfirmChooseTv'");
        unbinder.confirmButton = view;
        // The debouncing listener drops rapid repeat clicks, so openBuySuccess isn't fired twice
        // by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.openBuySuccess();
            }
        });
        return unbinder;
    }

    /**
     * Subclass hook for supplying an unbinder that clears extra fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends EchoLimitAmountChooseGiftFragment> implements Unbinder {
        View confirmButton;
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first call, so a second unbind throws instead of
            // touching stale views.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mCiHeadAvatar = null;
            target.mTvUserName = null;
            target.mTvVipStatusTitle = null;
            target.mTvVipStatus = null;
            target.mRlHead = null;
            target.mTvBuyVipType = null;
            // The listener is removed from the stored view so the view no longer references the
            // fragment through the click closure.
            this.confirmButton.setOnClickListener(null);
            target.mConfirmChooseTv = null;
        }
    }
}
