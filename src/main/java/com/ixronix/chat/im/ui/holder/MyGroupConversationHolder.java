/*
 * Binds one row in the user's own groups list from the Conversation's GroupInfo. The row shows the
 * avatar, name, unread badge, review status, income summary, member counts and red-packet badge.
 * Most visibilities, texts and listeners are set on every bind because the holder is reused for
 * other rows. Tapping the row routes by the group's review status, and the upgrade label opens the
 * group level settings. When the host is a GroupListFragment, that fragment decides whether the
 * row's bottom line shows.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.CreateGroupActivity;
import com.ixronix.chat.im.ui.GroupListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.group.Conversation;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.ui2.group.GroupLevelSettingActivity;

public class MyGroupConversationHolder extends BaseRVAdapter.BaseViewHolder<Conversation> {
    ImageView mAvatarIv;
    TextView mUnreadNumTv;
    TextView mUnreadTv;
    TextView mGroupNameTv;
    TextView mGroupInfoTv;
    TextView mLastMsgTv;
    RelativeLayout mMsgInfoRl;
    View mLine;
    TextView mNewMemberCountTv;
    TextView mMemberLeftCountTv;
    TextView mNewRedPacketTv;
    TextView mUpgradeTv;

    /**
     * Values of GroupInfo.getStatus. Any other value leaves the review label as an earlier bind
     * left it, and row taps then do nothing.
     */
    public static final int STATUS_UNDER_REVIEW = 0;
    public static final int STATUS_VERIFIED = 1;
    public static final int STATUS_FAILED = -1;

    TextView mReviewStatusTv;

    public MyGroupConversationHolder(ViewGroup parentView) {
        super(parentView, R.layout.item_my_group_conversation);
        initView();
    }

    /**
     * Creates a holder with no views. initView runs only in the parent-view constructor, so the
     * view fields stay null here.
     */
    public MyGroupConversationHolder() {
    }

    private void initView() {
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mUnreadNumTv = (TextView) findViewById(R.id.unread_num_tv);
        mUnreadTv = (TextView) findViewById(R.id.unread_tv);
        mGroupNameTv = (TextView) findViewById(R.id.group_name_tv);
        mGroupInfoTv = (TextView) findViewById(R.id.group_info_tv);
        mLastMsgTv = (TextView) findViewById(R.id.last_msg_tv);
        mMsgInfoRl = (RelativeLayout) findViewById(R.id.msg_info_rl);
        mLine = (View) findViewById(R.id.line);
        mNewMemberCountTv = (TextView) findViewById(R.id.new_member_count_tv);
        mNewRedPacketTv = (TextView) findViewById(R.id.new_red_packet_tv);
        mReviewStatusTv = (TextView) findViewById(R.id.review_status_tv);
        mUpgradeTv = (TextView) findViewById(R.id.upgrade_tv);
        mMemberLeftCountTv = (TextView) findViewById(R.id.member_left_count_tv);
    }

    @Override
    public void setData(final Conversation conversation) {
        super.setData(conversation);
        // getGroup must not return null here, because every later line reads from groupInfo.
        final GroupInfo groupInfo = conversation.getGroup();
        ImageLoadUtils.loadImage(groupInfo.getPic_100(), mAvatarIv);
        int unreadNum = conversation.getUnreadCount();
        String unreadNumStr;
        // Counts above 99 are capped for display. For example, 150 shows "99+" and 99 shows "99".
        unreadNumStr = unreadNum > 99 ? "99+" : String.valueOf(unreadNum);
        mUnreadNumTv.setText(unreadNumStr);
        // With unread messages, a group with mute 0 shows the number and a group with mute 1 shows
        // the plain unread view. A zero count or any other mute value shows neither.
        mUnreadNumTv.setVisibility(unreadNum > 0 && groupInfo.getMute() == 0 ? View.VISIBLE : View.GONE);
        mUnreadTv.setVisibility(unreadNum > 0 && groupInfo.getMute() == 1 ? View.VISIBLE : View.GONE);
        mGroupNameTv.setText(groupInfo.getName());
        mLine.setVisibility(View.VISIBLE);
        final int status = groupInfo.getStatus();
        mNewRedPacketTv.setVisibility(View.VISIBLE);
        // All three branches set the label's text and color. The under-review and verified
        // branches also clear its listener, so a reused row does not carry these values over from
        // another group.
        if (status == STATUS_UNDER_REVIEW) {
            mReviewStatusTv.setVisibility(View.VISIBLE);
            mReviewStatusTv.setText(R.string.in_review);
            mReviewStatusTv.setTextColor(0xFF666666);
            mReviewStatusTv.setOnClickListener(null);
        } else if (status == STATUS_VERIFIED) {
            mReviewStatusTv.setVisibility(View.GONE);
            mReviewStatusTv.setText("");
            mReviewStatusTv.setTextColor(0xFF666666);
            mReviewStatusTv.setOnClickListener(null);
        } else if (status == STATUS_FAILED) {
            mReviewStatusTv.setVisibility(View.VISIBLE);
            mReviewStatusTv.setText(R.string.review_failed);
            mReviewStatusTv.setTextColor(0xFFF0697C);
        }
        mUpgradeTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(13),0xFFF78181));
        mUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupLevelSettingActivity.open(mContext.getActivity(), groupInfo.getId(), true);
            }
        });
        // The upgrade label shows until has_set_level is 1.
        mUpgradeTv.setVisibility(groupInfo.getHas_set_level() == 1 ? View.GONE : View.VISIBLE);
        // The summary is the formatted total income, a space, then the red-packet income label
        // followed by its value.
        String allBalanceStr = String.format(getString(R.string.total_income_), groupInfo.getTotal_income());
        allBalanceStr = allBalanceStr+" " + getString(R.string.red_packet_income) + groupInfo.getRed_packet_income();
        mGroupInfoTv.setText(allBalanceStr);
        // Drawables, color and margins are reset on each bind, so the label's look never depends
        // on an earlier bind.
        mGroupInfoTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mGroupInfoTv.setTextColor(0xFF21BE8E);
        ((LinearLayout.LayoutParams)mGroupInfoTv.getLayoutParams()).setMargins(0,0,0,0);
        mLastMsgTv.setText(String.format(getString(R.string.group_member_count), groupInfo.getMember_count()));
        mNewMemberCountTv.setVisibility(groupInfo.getNew_member_count() > 0 ? View.VISIBLE : View.GONE);
        mNewMemberCountTv.setText("+" + groupInfo.getNew_member_count());
        mNewMemberCountTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10),0xFFDBF4ED));
        mMemberLeftCountTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10),0xFFFEEBEB));
        mMemberLeftCountTv.setText(String.format(getString(R.string.people_apply_join_group), groupInfo.getRequest_num()));
        // The applicants count shows only for a group with a join fee of 0 and a max status of 1.
        mMemberLeftCountTv.setVisibility(groupInfo.getJoin_fee() == 0 && groupInfo.getMax_status() == 1 ? View.VISIBLE : View.GONE);
        mNewRedPacketTv.setText(getString(R.string.new_red_packet) + groupInfo.getNew_red_packet());
        mNewRedPacketTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10),0xFFDBF4ED));
        // The badge is hidden first and shown only when the value parses as a number above 0. For
        // example, "0.50" shows it, while "0" or a non-numeric string keeps it hidden; a
        // non-numeric string also logs the NumberFormatException.
        mNewRedPacketTv.setVisibility(View.GONE);
        try {
            if(Float.parseFloat(groupInfo.getNew_red_packet())>0){
                mNewRedPacketTv.setVisibility(View.VISIBLE);
            }
        }catch (NumberFormatException e){
            ThrowableExtension.printStackTrace(e);
        }
        // In any other host, the line stays visible as set above.
        if (mContext instanceof GroupListFragment) {
            boolean showBottomLine = ((GroupListFragment) mContext).showBottomLine(getData());
            mLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        }

        // status is captured at bind time. Taps on a group under review do nothing. Taps on a
        // verified group log the visit and open the chat, and taps on a failed group reopen group
        // creation with this group's info.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_VERIFIED) {
                    if (conversation.getGroup() != null) {
                        ApiRequests.byTypeCodeAndId(3504, conversation.getGroup().getId());
                    }
                    ChatActivity.open(mContext.getActivity(), conversation.getCategory(), conversation.getGroup().getId());
                }else if(status == STATUS_FAILED){
                    CreateGroupActivity.open(mContext,groupInfo);
                }

            }
        });
    }


    /**
     * Gives the adapter a new holder inflated into parentView, so its views are found.
     */
    @Override
    public SuperViewHolder createHolder(ViewGroup parentView) {
        return new MyGroupConversationHolder(parentView);
    }

}
