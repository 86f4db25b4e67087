/*
 * Shows one comment on a feed, with avatar, name, time and text whose @mentions are clickable, and
 * turns taps into actions. The holder needs the parent feed from setFeed: the feed decides who may
 * manage the comment, becomes the tag of the reply box and is passed along with the comment to
 * deleteComment. Tapping the row offers a reply/delete dialog to the feed's publisher or the
 * comment's author, and opens the reply box directly for anyone else.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AtUtils;
import com.ixronix.echo.utils.SelectDialog;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DateUtils;

public class FeedCommentViewHolder extends ViewHolder<MComment> {

    private IFeedActionListener actionListener;

    private ImageView avatarView;
    private TextView nameView, timeView, contentView;
    private MFeed feed;

    public FeedCommentViewHolder(BaseFragment fragment) {
        super(LayoutInflater.from(DeviceInfo.appContext).inflate(R.layout.item_feed_comment, null));
        this.fragment = fragment;
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nameView   = (TextView) findView(R.id.tv_name);
        timeView   = (TextView) findView(R.id.tv_time);
        contentView = (TextView) findView(R.id.tv_content);
        // Row, avatar and name taps all go to onClick, which tells them apart by view identity.
        itemView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    public void  setFeed(MFeed feed){
        this.feed = feed;
    }

    @Override
    public void setModel(MComment model) {
        super.setModel(model);
        MAccount account = model.getUser();
        // A missing user falls back to the default avatar and an empty name, so a recycled row
        // shows no stale user.
        if (account != null) {
            loadImage2(account.getAvatar(), avatarView, R.drawable.pic_default_small);
        } else {
            avatarView.setImageResource(R.drawable.pic_default_small);
        }

        String name = model.getUser() == null ? "" : model.getUser().getName();
        nameView.setText(name);

        // create_time is parsed by DateUtils and then formatted by EchoCommon for display.
        timeView.setText(EchoCommon.formatTimestamp(DateUtils.parseTime(model.getCreate_time())));

        String content = model == null ? "" : model.getContent();
        AtUtils.setClickableText(contentView, model.getAt_info(), content, atClickSpan);
    }

    @Override
    public void onClick(View v) {
        if (getModel() != null) {
            if (v == itemView) {

                if (canManageComment()) {
                    // The items of feed_comment_action are handled by position in
                    // actionItemClickListener, 0 for reply and 1 for delete, and the colors follow
                    // the same order.
                    actionDialog = SelectDialog.newInstance(actionItemClickListener, R.array.feed_comment_action);
                    final int[] colors = new int[]{R.color.echo_textcolor_dark_gray, R.color.red};
                    actionDialog.setItemColors(colors);
                    actionDialog.show(fragment.getFragmentManager(), "select_feed_comment_tag");
                } else {
                    showReplyInput();
                }
            } else if (v == avatarView || v == nameView) {
                if (getModel().getUser() != null) {
                    EchoUserinfoActivity.open(fragment, getModel().getUser());
                }
            }
        }
    }

    private boolean canManageComment() {
        // Any exception, such as a null feed, publisher or comment user, leaves the result false,
        // so the row then opens the reply box instead of the dialog.
        boolean result = false;
        try {
            result = feed.getPublisher().getId().equals(EchoCommon.getUserId()) || getModel().getUser().getId().equals(EchoCommon.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    private void showReplyInput() {
        FeedActionHolder.IFeedComment commentView = null;
        if (fragment != null) {
            // The activity is checked before the fragment, whereas openComment in FeedActionHolder
            // uses the activity only when it is the main activity.
            if (fragment.getActivity() instanceof FeedActionHolder.IFeedComment) {
                commentView = (FeedActionHolder.IFeedComment) fragment.getActivity();
            } else if (fragment instanceof FeedActionHolder.IFeedComment) {
                commentView = (FeedActionHolder.IFeedComment) fragment;
            }
        }

        if (commentView == null) {
            return;
        }

        View commentEtLayout = commentView.getCommentEtLayout();
        EditText etComment = (EditText) commentEtLayout.findViewById(R.id.comment_et);
        // The tag is the parent feed rather than this comment; the reply target shows only through
        // the @name prefix set below.
        commentEtLayout.setTag(feed);
        commentEtLayout.setVisibility(View.VISIBLE);
        fragment.showJianpan(commentEtLayout.findViewById(R.id.comment_et));
        commentEtLayout.startAnimation(AnimationUtils.loadAnimation(DeviceInfo.appContext, R.anim.abc_fade_in));
        // comment@谁.
        if (getModel().getUser() != null) {
            // The cursor is moved past the prefix. When the comment has no user, the box keeps
            // whatever text it already held.
            etComment.setText("@" + getModel().getUser().getName() + " ");
            etComment.setSelection(etComment.length());
        }
    }

    /**
     * Built in a field initializer with this holder and passed to AtUtils for the mention spans in
     * setModel.
     */
    private AtUtils.ViewClickSpan atClickSpan = new AtUtils.ViewClickSpan(this);

    public ViewHolder setActionListener(IFeedActionListener l) {
        actionListener = l;
        return this;
    }


    SelectDialog actionDialog;

    private AdapterView.OnItemClickListener actionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before acting, and a delete is only reported when a listener
            // is set.
            actionDialog.dismiss();
            switch (position) {
                case 0:
                    showReplyInput();
                    break;
                case 1:
                    if (actionListener != null) {
                        actionListener.deleteComment(feed, getModel());
                    }
                    break;
            }
        }
    };
}
