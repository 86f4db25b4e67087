package com.ixronix.chat.im.ui.holder;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.ChatAtManager;
import com.ixronix.chat.im.ui.CreateGroupActivity;
import com.ixronix.chat.im.ui.EchoGroupCardActivity;
import com.ixronix.chat.im.ui.GroupListFragment;
import com.ixronix.chat.im.ui.live.GroupLiveManager;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.utils.AccountManager;

/**
 * One row of the group conversation list. Creators see income, review status and member counts.
 * Other users see the group title, the draft or last message and the time. Rows are reused, so
 * each branch must reset what the other branch sets.
 */
public class GroupConversationHolder extends BaseRVAdapter.BaseViewHolder<IMConversation> {
    ImageView mAvatarIv;
    View      mLivingIv;
    TextView  mUnreadNumTv;
    TextView  mUnreadTv;
    TextView  mGroupNameTv;
    ImageView mFamousIconIv;
    TextView  mGroupInfoTv;
    TextView  mLastMsgTv;
    TextView  mLastMsgTimeTv;
    ImageView mNotDisturbIv;
    RelativeLayout mMsgInfoRl;
    View      mLine;
    TextView mNewMemberCountTv;
    TextView mDraftTitleTv;
    TextView mNewRedPacketTv;

    /**
     * Values of group.getStatus(). Only STATUS_VERIFIED rows open the chat or the group card.
     * STATUS_FAILED rows open the create screen, and only for the creator.
     */
    public static final int STATUS_FAILED       = -1;
    public static final int STATUS_UNDER_REVIEW = 0;
    public static final int STATUS_VERIFIED     = 1;

    public GroupConversationHolder() {
    }

    public GroupConversationHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_conversation_list);
        initView();
    }

    private void initView() {
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mLivingIv = findViewById(R.id.living_iv);
        mUnreadNumTv = (TextView) findViewById(R.id.unread_num_tv);
        mUnreadTv = (TextView) findViewById(R.id.unread_tv);
        mGroupNameTv = (TextView) findViewById(R.id.group_name_tv);
        mFamousIconIv = (ImageView) findViewById(R.id.famous_icon_iv);
        mGroupInfoTv = (TextView) findViewById(R.id.group_info_tv);
        mLastMsgTv = (TextView) findViewById(R.id.last_msg_tv);
        mLastMsgTimeTv = (TextView) findViewById(R.id.last_msg_time_tv);
        mNotDisturbIv = (ImageView) findViewById(R.id.not_disturb_iv);
        mMsgInfoRl = (RelativeLayout) findViewById(R.id.msg_info_rl);
        mLine = findViewById(R.id.line);
        mNewMemberCountTv = (TextView) findViewById(R.id.new_member_count_tv);
        mDraftTitleTv = (TextView) findViewById(R.id.draft_title_tv);
        mNewRedPacketTv = (TextView) findViewById(R.id.new_red_packet_tv);
    }

    @Override
    public void setData(final IMConversation conversation) {
        super.setData(conversation);
        final IMGroup group = conversation.getGroup();
        ImageLoadUtils.loadImage(group.getAvatar(), mAvatarIv);
        int unreadCount = conversation.getUnreadCount();
        if (unreadCount > 0) {
            String text = "0";
            // The badge is capped, so 150 unread shows "99+" and 42 shows "42".
            if (unreadCount > 99) {
                text = "99+";
            } else {
                text = String.valueOf(unreadCount);
            }
            mUnreadNumTv.setText(text);
            // The numeric badge is used only when do-not-disturb is 0. When it is 1, the plain
            // unread marker below is used instead.
            mUnreadNumTv.setVisibility(unreadCount > 0 && group.getDoNotDisturb() == 0 ? View.VISIBLE : View.GONE);
        } else {
            mUnreadNumTv.setVisibility(View.GONE);
        }
        mUnreadTv.setVisibility(unreadCount > 0 && group.getDoNotDisturb() == 1 ? View.VISIBLE : View.GONE);
        // With no unread messages, pending new members for this conversation id still turn on the
        // unread marker.
        if (unreadCount == 0 && ChatManager.getNewMemberCount(getData().getId()) > 0) {
            mUnreadTv.setVisibility(View.VISIBLE);
        }
        mNotDisturbIv.setVisibility(group.getDoNotDisturb() == 1 ? View.VISIBLE : View.GONE);
        mGroupNameTv.setText(group.getName());
        // This default may be overridden by GroupListFragment.showBottomLine further down.
        mLine.setVisibility(View.VISIBLE);
        final int status = group.getStatus();
        boolean isCreator = group.getCreated_user_id().equals(AccountManager.getUserId());
        if (isCreator) {
            mFamousIconIv.setVisibility(View.GONE);
            mDraftTitleTv.setVisibility(View.GONE);
            mNewRedPacketTv.setVisibility(View.VISIBLE);
            // The trailing space separates total income from the red packet income appended after
            // the status branch.
            String formatStr = String.format(getString(R.string.total_income_), group.getTotal_income()) + " ";
            if (status == STATUS_UNDER_REVIEW) {
                mLastMsgTimeTv.setText(R.string.in_review);
                mLastMsgTimeTv.setTextColor(0xff666666);
                mLastMsgTimeTv.setOnClickListener(null);
            } else if (status == STATUS_VERIFIED) {
                mLastMsgTimeTv.setText("");
                mLastMsgTimeTv.setTextColor(0xff666666);
                mLastMsgTimeTv.setOnClickListener(null);
            } else if (status == STATUS_FAILED) {
                mLastMsgTimeTv.setText(R.string.review_failed);
                mLastMsgTimeTv.setTextColor(0xfff0697c);
            }
            formatStr += getString(R.string.red_packet_income) + group.getRed_packet_income();
            mGroupInfoTv.setText(formatStr);
            // Clears the drawables and left margin that the non-creator branch may have left on
            // this reused view.
            mGroupInfoTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mGroupInfoTv.setTextColor(0xff21be8e);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGroupInfoTv.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mLastMsgTv.setText(String.format(getString(R.string.group_member_count), group.getMember_count()));
            // For example, 3 new members shows "+3". Zero or less hides the label.
            mNewMemberCountTv.setVisibility(group.getNew_member_count() > 0 ? View.VISIBLE : View.GONE);
            mNewMemberCountTv.setText("+" + group.getNew_member_count());
            mNewMemberCountTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10), 0xffdbf4ed));

            mNewRedPacketTv.setText(getString(R.string.new_red_packet) + group.getNew_red_packet());
            mNewRedPacketTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10), 0xffdbf4ed));
            // Hidden by default and shown only when new_red_packet parses as a number above 0. A
            // string like "abc" leaves it hidden.
            mNewRedPacketTv.setVisibility(View.GONE);
            try {
                float value = Float.parseFloat(group.getNew_red_packet());
                if (value > 0) {
                    mNewRedPacketTv.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            mNewMemberCountTv.setVisibility(View.GONE);
            mFamousIconIv.setVisibility(View.VISIBLE);
            mNewRedPacketTv.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(group.getUser().getFamous_icon(), mFamousIconIv);
            mGroupInfoTv.setText(group.getGroup_title());
            // The color is stored without the leading "#", e.g. "21be8e". Color.parseColor throws
            // IllegalArgumentException for a value it cannot parse.
            mGroupInfoTv.setTextColor(Color.parseColor("#" + group.getGroup_title_color()));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGroupInfoTv.getLayoutParams();
            params.setMargins(ViewUtils.dp2Px(5), 0, 0, 0);
            IMMessage lastMsg = conversation.getLastMessage();
            // A draft is looked up only through the last message's conversation id, so a
            // conversation without a last message shows no draft.
            String draft = null;
            if (lastMsg != null) {
                draft = ConversationDBHelper.getInstance().getMessageDraft(lastMsg.getConversationId());
            }
            boolean hasAtMe = lastMsg != null && ChatAtManager.hasAtMessages(lastMsg.getSr_id());
            String hasAtMeStr = hasAtMe ? getString(R.string.someone_at_me) : "";
            mDraftTitleTv.setVisibility(TextUtils.isEmpty(draft) ? View.GONE : View.VISIBLE);
            mLastMsgTimeTv.setText("");
            // A draft replaces the last message unless someone mentioned the user. In that case
            // the mention label and message win.
            if (!TextUtils.isEmpty(draft) && !hasAtMe) {
                mLastMsgTv.setText(draft);
            } else if (lastMsg != null) {
                String showText = ChatUtils.getShowText(lastMsg);
                mLastMsgTimeTv.setText(TimeFormatUtils.formatMessageTime(lastMsg.getM_time(), AppProxy.getApp()));
                String memberCountStr = String.format(getString(R.string.member_count), group.getMember_count());
                String aliasStr = "";
                AliasDbHelper aliasDbHelper = AliasDbHelper.getInstance();
                // Sender label order: stored alias, then the alias record's name, then the message
                // sender's name, else nothing. Example: "Bob: hello".
                IMAlias alias = aliasDbHelper.getAlias(group.getId(), lastMsg.getS_id());
                if (alias != null) {
                    aliasStr = (TextUtils.isEmpty(alias.getAlias()) ? alias.getName() : alias.getAlias()) + ": ";
                } else if (lastMsg.getSender() != null) {
                    aliasStr = lastMsg.getSender().getName() + ": ";
                }
                // Three segments colored grey, red and grey: member count, mention label, then
                // sender plus message text.
                Spanned span = StringUtils.getHtmlString(memberCountStr, hasAtMeStr, aliasStr + showText, "#666666", "#F0697C", "#666666");
                mLastMsgTv.setText(span);
            } else {
                mLastMsgTimeTv.setText("");
                Spanned span = StringUtils.getHtmlString(String.format(getString(R.string.member_count), group.getMember_count()), hasAtMeStr, "", "#666666", "#F0697C", "#666666");
                mLastMsgTv.setText(span);
            }
        }
        if (mContext instanceof GroupListFragment) {
            boolean showLine = ((GroupListFragment) mContext).showBottomLine(getData());
            mLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
        }
        // A new listener on every bind, so the click acts on this row's conversation, group and
        // captured status.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_VERIFIED) {
                    if (conversation.getGroup() != null) {
                        // Reported with code 3504 and the group id on every tap of a verified
                        // group, before navigation.
                        ApiRequests.byTypeCodeAndId(3504, conversation.getGroup().getId());
                    }
                    // The creator and paid members go straight to the chat, everyone else sees the group card
                    boolean isMyGroup = isCreator && status == STATUS_VERIFIED;
                    // Joining is not enough: a non-creator also needs pay_status 1, otherwise the
                    // group card opens.
                    boolean isJoinedGroup = !isCreator && group.getHas_joined() == 1 && group.getPay_status() == 1;
                    if (isMyGroup || isJoinedGroup) {
                        ChatActivity.open(mContext.getActivity(), conversation.getCategory(), conversation.getGroup().getId());
                    } else {
                        EchoGroupCardActivity.open(mContext, group.getId());
                    }
                } else if (isCreator && status == STATUS_FAILED) {
                    GroupInfo groupInfo = ChatUtils.createGroupInfo(group);
                    CreateGroupActivity.open(mContext, groupInfo);
                }
            }
        });
        // The live indicator follows whether a tag is registered for this group id in
        // GroupLiveManager.
        if (GroupLiveManager.isTagRegistered(group.getId())) {
            mLivingIv.setVisibility(View.VISIBLE);
        } else {
            mLivingIv.setVisibility(View.GONE);
        }
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new GroupConversationHolder(parent);
    }
}
