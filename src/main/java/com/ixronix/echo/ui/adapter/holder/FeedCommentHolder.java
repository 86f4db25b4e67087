/*
 * Shows one comment under a feed, with the author's avatar, badges, name, time and rich text, and
 * reacts to taps. A row tap offers reply or delete when the viewer wrote the comment or published
 * the feed, and otherwise goes straight to a reply. A tap on the avatar or name opens the author's
 * profile. Replies reuse the comment input owned by a CommentInputHost, and deletion is passed to
 * actionListener together with the feed set through setFeed.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.TextSpanUtils;
import com.garvobex.framwork.BaseFragment;

public class FeedCommentHolder extends BaseHolder<MComment> {

    /**
     * Parent feed; it should be set through setFeed before taps, because the delete check and the
     * reply tag both read it.
     */
    MFeed feed;
    ImageView avatarView;
    ImageView famousBadgeView;
    ImageView vipBadgeView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    SelectDialog actionDialog;
    FeedActionListener actionListener;

    public FeedCommentHolder(BaseFragment context){
        super(LayoutInflater.from(AppConfig.getApplication()).inflate(R.layout.item_feed_comment, null));
        this.context = context;
        avatarView = (ImageView) findView2(R.id.iv_avatar);
        famousBadgeView = (ImageView) findView2(R.id.iv_famous);
        vipBadgeView = (ImageView) findView2(R.id.iv_vip);
        nameView = (TextView) findView2(R.id.tv_name);
        timeView = (TextView) findView2(R.id.tv_time);
        contentView = (TextView) findView2(R.id.tv_content);
        // Row, avatar and name all route to onClick, which tells them apart by the tapped view.
        itemView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }


    public void setFeed(MFeed feed) {
        this.feed = feed;
    }
    
    @Override
    public void bindData(MComment item) {
        super.bindData(item);
        MAccount user = item.getUser();
        if (user != null) {
            loadImage(user.getAvatar(), avatarView, R.drawable.pic_default_small);
            AccountViewHelper.setBadgesAndNameColor(user, vipBadgeView, famousBadgeView, nameView);
            nameView.setText(user.getName());
        } else {
            // With no user only the name is cleared; avatar and badges keep whatever they last
            // showed.
            nameView.setText("");
        }

        timeView.setText(EchoUtils.formatCreateTime(item.getCreate_time()));
        String content = item.getContent();
        // Null or empty content clears the text. Otherwise rich text is built from the comment's
        // at info, and its link spans report to textLinkListener.
        if (TextUtils.isEmpty(content)) {
            clearContent();
        } else {
            TextSpanUtils.setRichText(contentView, null, item.getAt_info(), null, content, textLinkListener);
        }

    }

    protected void clearContent() {
        contentView.setText("");
    }

    @Override
    public void onClick(View v) {
        if (getItem2() == null) {
            return;
        }
        if (v == itemView) {
            if (canDeleteComment()) {
                // Offers the feed_comment_action choices; position 0 replies and position 1
                // deletes, as dispatched in dialogItemClickListener.
                actionDialog = SelectDialog.createFromResource(dialogItemClickListener, R.array.feed_comment_action, 0);
                actionDialog.show(context.getSupportFragmentManager(), "select_feed_comment_tag");
            } else {
                replyToComment();
            }
        } else if (v == avatarView || v == nameView) {
            if (getItem2().getUser() != null) {
                EchoUserinfoActivity.open(context, getItem2().getUser());
            }
        }
    }

    private boolean canDeleteComment() {
        try {
            // True when the id from getUserKeyPrefix() equals the feed publisher's id or the
            // comment author's id. Any exception, such as from a null feed, publisher, user or id,
            // yields false, and a plain reply follows.
            if (!feed.getPublisher().getId().equals(EchoUtils.getUserKeyPrefix())
                    && !getItem2().getUser().getId().equals(EchoUtils.getUserKeyPrefix())) {
                return false;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;
    }

    private void replyToComment() {
        FeedBottomHolder.CommentInputHost host = null;
        // The hosting activity is preferred as host; the fragment itself is used only when its
        // activity is not one.
        if (context != null && context.getActivity() instanceof FeedBottomHolder.CommentInputHost) {
            host = (FeedBottomHolder.CommentInputHost) context.getActivity();
        } else if (context instanceof FeedBottomHolder.CommentInputHost) {
            host = (FeedBottomHolder.CommentInputHost) context;
        }

        if (host != null) {
            View etLayout = host.getCommentEtLayout();
            EditText commentEt = (EditText) etLayout.findViewById(R.id.comment_et);

            // The input is tagged with the feed, not the comment; the reply target appears only as
            // the mention text below.
            etLayout.setTag(feed);
            etLayout.setVisibility(View.VISIBLE);
            ((BaseFragment) context).showJianpan(etLayout.findViewById(R.id.comment_et));
            Animation inAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.abc_fade_in);
            etLayout.startAnimation(inAnimation);
            if (getItem2().getUser() != null) {
                // Prefills a mention and puts the cursor after it; for an author named Ann the
                // field reads "@Ann " with the cursor at index 5.
                commentEt.setText("@" + getItem2().getUser().getName() + " ");
                commentEt.setSelection(commentEt.length());
            }
        }
    }

    private AdapterView.OnItemClickListener dialogItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before acting on either choice.
            actionDialog.dismiss();
            switch (position) {
                case 0: {
                    replyToComment();
                    break;
                }
                case 1: {
                    if (actionListener != null) {
                        actionListener.deleteComment(feed, getItem2());
                    }
                    break;
                }
            }
        }
    };

    public BaseHolder setActionListener(FeedActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Field initializers run before the constructor body, so this span listener exists before the
     * first bindData.
     */
    private TextSpanUtils.ClickListenerSpan textLinkListener = new TextSpanUtils.ClickListenerSpan(this);

    @Override
    public void clear() {
        super.clear();
        // The null check makes a second clear() call harmless.
        if (textLinkListener != null) {
            textLinkListener.clearListener();
            textLinkListener = null;
        }

    }
}
