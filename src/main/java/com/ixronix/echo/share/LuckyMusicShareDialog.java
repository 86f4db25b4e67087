/*
 * Share dialog that adds invited-friend count and benefit text to the share view, and closes its
 * host activity shortly after it is dismissed.
 */
package com.ixronix.echo.share;

import android.app.Activity;
import android.widget.TextView;

import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;

public class LuckyMusicShareDialog extends ShareView {
    private TextView mInviteFriendCount;
    private TextView mInviteBenefitAmount;
    private String mInviteCount;
    private String mBenefit;

    @Override
    protected void initViews() {
        super.initViews();
        mInviteFriendCount = (TextView) findViewById(R.id.invite_friend_count);
        mInviteBenefitAmount = (TextView) findViewById(R.id.invite_benefit_amount);

        // Both strings are formatted from fields set through setInviteCount and setBenefit, so
        // those setters must run before the views are built. Unset values are passed as null.
        mInviteFriendCount.setText(getString(R.string.invite_friends_count, mInviteCount));
        mInviteBenefitAmount.setText(getString(R.string.invite_friends_benefit_count, mBenefit));
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return super.canceledOnTouchOutside();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // The activity is captured right after dismissal and finished 1.5 seconds later, unless it
        // is already gone or finishing.
        final Activity activity = getActivity();
        RxUtils.runDelayed(aLong -> {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }, 1500L);
    }

    public void setInviteCount(String count) {
        mInviteCount = count;
    }

    public void setBenefit(String benefit) {
        mBenefit = benefit;
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_lucky_music_share;
    }
}
