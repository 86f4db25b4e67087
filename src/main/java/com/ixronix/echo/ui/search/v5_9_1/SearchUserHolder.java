/*
 * Search result row for an account, showing the avatar, badges, the name with search highlight,
 * the follower count and a join button for the account's fan group. Tapping the row opens the
 * user's profile and reports the tap to mItemTouch; the join button joins the fan group.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.FeedGroupInfoHolder;
import com.ixronix.echo.utils.AccountViewHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserHolder extends SearchHolder<MAccount> {


    @BindView(R.id.iv_thumb)
    CircleImageView mIvThumb;
    @BindView(R.id.famous_person_icon)
    ImageView mFamousPersonIcon;
    @BindView(R.id.vip_class_icon)
    ImageView mVipClassIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.btn_join)
    TextView mBtnJoin;

    public SearchUserHolder() {
        super();
    }

    public SearchUserHolder(ViewGroup parent) {
        super(parent, R.layout.item_search_user);
        // Field initializers run before this body, so mHeadClickListener is already set.
        itemView.setOnClickListener(mHeadClickListener);
    }


    @Override
    public void setData(MAccount mAccount) {
        super.setData(mAccount);
        ImageLoadUtils.loadImage(mAccount.getAvatar_100(), mIvThumb);

        // 在国外此功能不上线
        if (mAccount.fans_group != null && !LanguageManager.isOverseasApp()) {
            // Both branches set visibility and listener, so a recycled row never keeps the
            // previous account's state.
            mBtnJoin.setVisibility(View.VISIBLE);
            mBtnJoin.setOnClickListener(mJoinClickListener);
        }else{
            mBtnJoin.setVisibility(View.GONE);
            mBtnJoin.setOnClickListener(null);
        }

        CharSequence name;
        // With no highlight helper the name is shown plain.
        if (mHighLightStringHelper != null) {
            name = mHighLightStringHelper.highlight(mAccount.getName());
        } else {
            name = mAccount.getName();
        }
        AccountViewHelper.setBadgeIcons(mAccount, mVipClassIcon, mFamousPersonIcon);

        int fansCount = mAccount.getFollowed_count();
        // A count of zero or less hides the line; 1200 shows the fans label, a space and 1200 as
        // formatted by formatCountLocalized.
        if (fansCount > 0) {
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(getString(R.string.fans) + " " + EchoUtils.formatCountLocalized(fansCount));
        } else {
            mTvCount.setVisibility(View.GONE);
        }

        mTvName.setText(name);
    }

    @Override
    public int marginLeft() {
        return LINE_LEFT;
    }

    @Override
    public int marginRight() {
        return LINE_LEFT;
    }


    View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before a context and data are bound are ignored.
            if (mContext == null || data == null) {
                return;
            }
            EchoUserinfoActivity.open(mContext, data);
            if (mItemTouch != null) {
                // The profile is opened first, then the tap is reported with the holder's current
                // adapter position.
                mItemTouch.onTouch(getData(), getAdapterPosition());
            }
        }
    };

    View.OnClickListener mJoinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContext == null || data == null) {
                return;
            }
            // fans_group is read again at tap time, since the holder may have been bound to other
            // data after the button was shown.
            if(data.fans_group != null) {
                GroupInfo groupInfo = data.fans_group;
                FeedGroupInfoHolder.joinGroup(mContext.getActivity(), groupInfo);
            }
        }
    };

}
