package com.ixronix.chat.im.ui.holder;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.ConversationAdapter;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.db.ConversationDBHelper;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.FriendManager;

/**
 * One row of the conversation list. A long press offers to delete the conversation and its
 * messages.
 */
public class ConversationItemHolder extends EchoItemDecoration.BaseItemSizeHolder<IMConversation> {
    private ImageView    mAvatarIv;
    private RelativeLayout mAvatarRl;
    private TextView mUnreadNumTv;
    private TextView mTimeTv;
    private TextView mNameTv;
    private TextView mLastMsgTv;
    private View     mDivider;
    private TextView mTagTv;
    ConversationAdapter mAdapter;

    public ConversationAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ConversationAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public ConversationItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_conversation_list);
        initView();
    }

    @Override
    public void setData(IMConversation conversation) {
        super.setData(conversation);
        // Cleared first so a recycled row doesn't keep the old preview when the early return below
        // is taken.
        mLastMsgTv.setText("");
        GdUser user = conversation.getUser();
        // Without a user, every other view keeps its state from the previous bind.
        if (user == null) {
            return;
        }
        // The no-disturb styling below applies whenever FriendManager.isFriend reports this user
        // as a friend.
        boolean isNoDisturb = FriendManager.isFriend(user.getId());
        if (user != null) {
            setImageUrl(R.id.avatar_iv, user.getAvatar(), null);
            mNameTv.setText(user.getName());
        }

        setMessageUI(conversation.getLastMessage());

        // Badge text is capped: 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
        int unreadNum = conversation.getUnreadCount();
        String unreadStr;
        if (unreadNum > 0) {
            if (unreadNum > 99) {
                unreadStr = "99+";
            } else {
                unreadStr = String.valueOf(unreadNum);
            }
            mUnreadNumTv.setText(unreadStr);
            mUnreadNumTv.setVisibility(unreadNum > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            mUnreadNumTv.setVisibility(View.GONE);
        }

        mNameTv.setCompoundDrawablePadding(ViewUtils.dp2Px(4));
        // Must run after the badge text is set. No-disturb shrinks the badge to a 7dp dot and
        // clears its text; otherwise it is 18dp.
        if (isNoDisturb) {
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_disturb_gray, 0);
            mUnreadNumTv.getLayoutParams().width = ViewUtils.dp2Px(7);
            mUnreadNumTv.getLayoutParams().height = ViewUtils.dp2Px(7);
            mUnreadNumTv.setText("");
        } else {
            mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mUnreadNumTv.getLayoutParams().width = ViewUtils.dp2Px(18);
            mUnreadNumTv.getLayoutParams().height = ViewUtils.dp2Px(18);
        }

        // The tag is shown only when the partner is neither a friend nor the current user.
        if(FriendManager.getInstance().isFriendOrSelf(conversation.getU_id())) {
            mTagTv.setVisibility(View.GONE);
        } else {
            mTagTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A saved draft takes priority over the last message and is shown with an empty time. With a
     * null message, no draft is looked up and the preview and time are left unchanged.
     */
    public void setMessageUI(IMMessage message) {
        String draftStr = message == null ? null : ConversationDBHelper.getInstance().getMessageDraft(message.getConversationId());
        setVisible(R.id.draft_title_tv, !TextUtils.isEmpty(draftStr));

        if (!TextUtils.isEmpty(draftStr)) {

            mLastMsgTv.setText(draftStr);

            mTimeTv.setText("");
        } else if (message != null) {
            String str = ChatUtils.getShowText(message);
            mLastMsgTv.setText(TextUtils.isEmpty(draftStr) ? str : draftStr);
            mTimeTv.setText(TimeFormatUtils.formatMessageTime(message.getM_time().longValue(),
                    AppProxy.getApp()));
        }
    }

    private void showDeleteDialog() {
        final CharSequence items[] = {
                getString(R.string.delete_conversation)
        };  //资源文件

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    Toast.makeText(mContext.getActivity(), R.string.delete_conversation, Toast.LENGTH_SHORT).show();
                    // Deletes the stored messages and the conversation record, then posts a
                    // refresh so the list reloads without this row.
                    MsgDBHelper.getInstance().deleteByConversationId(getData().getConversationId());
                    ConversationDBHelper.getInstance().deleteById(getData().getConversationId());
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_CONVERSATION_LIST);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void clear() {
        super.clear();
        // Drops the adapter reference when the holder is cleared.
        mAdapter = null;
    }

    private static final int[] titles = {
            R.string.delete_conversation
    };

    private void initView() {
        mAvatarRl = (RelativeLayout) findViewById(R.id.avatar_rl);
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mUnreadNumTv = (TextView) findViewById(R.id.unread_num_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mDivider = findViewById(R.id.divider);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mLastMsgTv = (TextView) findViewById(R.id.last_msg_tv);
        mTagTv = (TextView) findViewById(R.id.tag_tv);
        mTagTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10), 0xfff1f1f1));

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog();
                // Returning false leaves the long press unconsumed, so a click listener on the row
                // may still fire on release.
                return false;
            }
        });
    }
}
