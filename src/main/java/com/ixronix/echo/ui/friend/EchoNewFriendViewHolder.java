/*
 * Binds a discovered contact (MDiscoverFriend) to an item_echo_fan row. setData shows the linked
 * account's avatar, badges and name, or the platform name when no account is linked. It then puts
 * up a friend button for joined accounts or an invite button for everyone else. A new-join tag
 * follows isNew, and getLocalType decides which description text, if any, appears under the name.
 */
package com.ixronix.echo.ui.friend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MDiscoverFriend;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.utils.AccountViewHelper;

public class EchoNewFriendViewHolder extends EchoItemDecoration.BaseItemSizeHolder<MDiscoverFriend>{

    @BindView(value = R.id.head_iv)
    ImageView mAvatarIcon;
    @BindView(value = R.id.name_tv)
    TextView mFriendName;
    @BindView(value = R.id.fan_bottom_line)
    View mFanBottomLine;
    @BindView(value = R.id.famous_person_icon)
    ImageView mFamousPersonIcon;
    @BindView(value = R.id.vip_class_icon)
    ImageView mVipClassIcon;
    @BindView(value = R.id.name_right_red_point)
    ImageView mNameRightRedPoint;
    @BindView(value = R.id.des)
    TextView mDes;
    @BindView(value = R.id.new_join)
    TextView mNewJoin;
    @BindView(value = R.id.des_tv)
    TextView mDesTv;
    @BindView(value = R.id.follow_iv)
    Button mFollowIv;
    @BindView(value = R.id.famous_tv)
    TextView mFamousTv;
    @BindView(value = R.id.tv_follow_count)
    TextView mFollowCount;
    @BindView(value = R.id.follow_layout)
    LinearLayout mFollowLayout;
    @BindView(value = R.id.des_container)
    LinearLayout mDesContainer;


    /**
     * A viewless instance for registering with an adapter; createHolder builds the instances that
     * show rows.
     */
    public EchoNewFriendViewHolder(){}

    public EchoNewFriendViewHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        // Returning false leaves the long press unconsumed, unlike the friend-request holder.
        findViewById(R.id.l).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongPressDialog();
                return false;
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoNewFriendViewHolder(parent, R.layout.item_echo_fan);
    }

    public void showLongPressDialog(){}

    /**
     * Invites the contact through ShareManager, using the platform id of the bound entry as read
     * when the button is tapped.
     */
    private  View.OnClickListener mInviteFriendListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            ShareManager.showInviteFriendDialog(mContext.getActivity(), getData().getPlatform_id());
        }
    };

    @Override
    public void setData(MDiscoverFriend data) {
        super.setData(data);
        final MAccount accountDetails = data.getUser();

        if (accountDetails != null) {
            AccountViewHelper.setBadgeIcons(accountDetails, mVipClassIcon, mFamousPersonIcon);
            ImageLoadUtils.loadImage(accountDetails.getAvatar_50(), mAvatarIcon, R.drawable.pic_default_small);
            mFriendName.setText(accountDetails.getName());
        } else {
            // Without an account the badges are hidden and the avatar is reset, because a recycled
            // holder may still carry the previous row's values; the name falls back to the
            // platform name.
            mVipClassIcon.setVisibility(View.GONE);
            mFamousPersonIcon.setVisibility(View.GONE);
            mAvatarIcon.setImageResource(R.drawable.pic_default_small);
            mFriendName.setText(data.getPlatform_name());
        }
        // The red point is hidden on every bind of this row.
        mNameRightRedPoint.setVisibility(View.GONE);

        // The friend button needs both isJoin() and an account, so a joined entry with no account
        // still gets the invite button; only the invite branch sets a click listener here.
        if (data.isJoin() && accountDetails != null) {
            AccountViewHelper.setFriendButton(mFollowIv, accountDetails);
        } else {
            AccountViewHelper.setInviteButton(mFollowIv);
            mFollowIv.setOnClickListener(mInviteFriendListener);
        }

        if (data.isNew()) {
            mNewJoin.setVisibility(View.VISIBLE);
        } else {
            mNewJoin.setVisibility(View.GONE);
        }

        // Local types 1, 2 and 4 format the platform name into wechat_name, weibo_name or
        // contacts_name, and type 3 shows the entry's reason. Any other type hides the description
        // and leaves the follow layout and button visibility as they were. For example, type 3
        // with an empty reason reaches setDesc, which hides the container.
        switch (data.getLocalType()) {
            case 1:
                mFollowLayout.setVisibility(View.VISIBLE);
                mFollowIv.setVisibility(View.VISIBLE);
                mFamousTv.setVisibility(View.GONE);
                setDesc(getString(R.string.wechat_name, data.getPlatform_name()));
                break;
            case 2:
                mFollowLayout.setVisibility(View.VISIBLE);
                mFollowIv.setVisibility(View.VISIBLE);
                mFamousTv.setVisibility(View.GONE);
                setDesc(getString(R.string.weibo_name, data.getPlatform_name()));
                break;
            case 3:
                mFollowLayout.setVisibility(View.VISIBLE);
                mFollowIv.setVisibility(View.VISIBLE);
                mFamousTv.setVisibility(View.GONE);
                setDesc(data.getReason());
                break;
            case 4:
                mFollowLayout.setVisibility(View.VISIBLE);
                mFollowIv.setVisibility(View.VISIBLE);
                mFamousTv.setVisibility(View.GONE);
                setDesc(getString(R.string.contacts_name, data.getPlatform_name()));
                break;
            default:
                mDesContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void setDesc(String desc) {
        // Null and empty text both hide the whole container rather than show an empty line.
        if (TextUtils.isEmpty(desc)){
            mDesContainer.setVisibility(View.GONE);
        }else {
            mDesContainer.setVisibility(View.VISIBLE);
            mDes.setText(desc);
            mDes.setVisibility(View.VISIBLE);
        }
    }
}
