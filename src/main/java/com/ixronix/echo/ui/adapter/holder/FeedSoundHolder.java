/*
 * Builds a feed's sound block from one of two layouts chosen by isOrigin, then binds an MFeed into
 * it. Both layouts use the same view ids and a nested ImageGridHolder for the feed's pictures.
 * When isOrigin is true, binding stops after the picture grid. Otherwise the row shows the origin
 * publisher, or the sound's user when there is none, along with like, comment and repost counts,
 * the origin time and origin text with clickable @ mentions. Clicks on the avatar or name open the
 * origin publisher's profile, and a click on the origin text opens the origin feed's details.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

/**
 * desc: 更新项的声音布局
 */
public class FeedSoundHolder extends ViewHolder<MFeed> {
    ImageView avatarView;
    ImageView famousIcon;
    ImageView vipIcon;
    TextView usernameView;
    TextView createTimeView;
    TextView likeView;
    TextView commentView;
    TextView repostView;
    TextView originContentView;
    /**
     * Set once in initView. It decides both the layout and whether setModel fills the origin-post
     * views.
     */
    private boolean          original;
    private ImageGridHolder  imageGridHolder;
    AtUtils.ViewClickSpan contentClickSpan = new AtUtils.ViewClickSpan(this);

    public TextView getOriginContentView() {
        return originContentView;
    }

    public FeedSoundHolder(BaseFragment fragment, boolean isOrigin) {
        // No view exists yet, so the base class gets null and initView assigns itemView before any
        // findView call.
        super(null);
        initView(fragment, isOrigin);
    }

    private void initView(BaseFragment fragment, boolean isOrigin) {
        this.original = isOrigin;
        if (isOrigin) {
            itemView = View.inflate(DeviceInfo.context, R.layout.feed_sound_layout, null);
            // The tag points back to this holder, so code that has only the row view can recover
            // it.
            itemView.setTag(this);
        } else {
            itemView = View.inflate(DeviceInfo.context, R.layout
                    .feed_sound_repost_layout, null);
            itemView.setTag(this);
        }
        // Created before the other lookups. It receives the feed's pictures on every bind, in both
        // layouts.
        imageGridHolder = new ImageGridHolder(fragment, findView
                (R.id.image_grid_layout));
        avatarView = (ImageView) findView(R.id.sound_user_head);
        famousIcon = (ImageView) findView(R.id.famous_iv);
        vipIcon = (ImageView) findView(R.id.vip_class_icon);
        usernameView = (TextView) findView(R.id.sound_username);
        createTimeView = (TextView) findView(R.id.sound_create_time);
        likeView = (TextView) findView(R.id.origin_like);
        commentView = (TextView) findView(R.id.origin_comment);
        repostView = (TextView) findView(R.id.origin_repost);
        originContentView = (TextView) findView(R.id.tv_original_content);
    }

    @Override
    public void setModel(MFeed model) {
        super.setModel(model);
        imageGridHolder.setModel(model.getImage());
        if (!original) {
            // The account is null only when there is no origin publisher and no sound user; that
            // case takes the else branch below.
            MAccount account = getOriginAccount();
            if (account != null) {
                loadImage2(account.getAvatar_50(), avatarView, R.drawable
                        .pic_default_small);
                usernameView.setText(account.getName());

                account.setVipAndFamous(vipIcon, famousIcon, usernameView, R.color
                        .vip_name_green);
            } else {
                // Badges are hidden and avatar and name reset when there is no account, so a
                // reused row does not show the previous user's details.
                avatarView.setImageResource(R.drawable.pic_default_small);
                usernameView.setText("");
                vipIcon.setVisibility(View.GONE);
                famousIcon.setVisibility(View.GONE);
            }
            // These counts come from the origin post, not from this feed; the getters below format
            // them.
            commentView.setText(getCommentText());
            likeView.setText(getLikeText());
            repostView.setText(getRepostText());
            createTimeView.setText(EchoCommon.formatRelativeTime((long) model.getOrigin_create_time()));
            // Empty origin text hides its view entirely instead of leaving a blank line.
            if (TextUtils.isEmpty(model.getOrigin_content())) {
                originContentView.setVisibility(View.GONE);
            } else {
                originContentView.setVisibility(View.VISIBLE);
                originContentView.setText(model.getOrigin_content());
                AtUtils.setClickableText(originContentView, model.getOrigin_At_info(), model.getOrigin_content(), contentClickSpan);
            }
            // These listeners are attached only in the repost layout.
            avatarView.setOnClickListener(this);
            usernameView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. The branches below act only when a fragment is set.
        super.onClick(v);
        if (fragment != null) {
            if (v == avatarView || v == usernameView) {
                if (fragment != null && getModel() != null && getModel().getOrigin_publisher() != null) {
                    EchoUserinfoActivity.open(fragment, getModel().getOrigin_publisher());
                }
            }
            // Opens the origin feed's details by its activity id and publisher id. Without a
            // publisher, nothing opens.
            if (originContentView == v) {
                MFeed feed = getModel();
                if (feed != null && feed.getOrigin_publisher() != null) {
                    int activityId = feed.getOrigin_activity_id();
                    String userId = feed.getOrigin_publisher().getId();
                    EchoFeedDetailsActivity.open(fragment, activityId, userId);
                }

            }
        }
    }

    /**
     * Like count text: zero or below reads "0", and anything above goes through the shared count
     * formatter.
     */
    public String getLikeText() {
        String text = "";
        if (getModel().getOrigin_like_num() > 0) {
            text += MVoiceDetails.getCountString(getModel().getOrigin_like_num());
        } else {
            text = "0";
        }

        return text;
    }

    public String getCommentText() {
        String text = "";
        // The comment count is filled in only when the feed's activity id is above 2. For 2 or
        // less the text stays empty, so the comment view shows nothing.
        int floorId = Integer.valueOf(getModel().getActivity_id());
        if (floorId > 2) {
            try {
                if (getModel().getOrigin_comment_num() > 0) {
                    text += MVoiceDetails.getCountString(getModel().getOrigin_comment_num());
                } else {
                    text = "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Same rule as likes: zero or below reads "0".
     */
    public String getRepostText() {
        String text = "";
        if (getModel().getOrigin_relay_num() > 0) {
            text += MVoiceDetails.getCountString(getModel().getOrigin_relay_num());
        } else {
            text = "0";
        }
        return text;
    }

    /**
     * Prefers the origin publisher. When that is null and the feed has a sound, the sound's user
     * stands in. The result can still be null.
     */
    public MAccount getOriginAccount() {
        MAccount account = getModel().getOrigin_publisher();
        if (account == null && getModel().getSound() != null) {
            account = getModel().getSound().getUser();
        }
        return account;
    }

    /**
     * Builds a fresh MFeed with only the origin's activity id, publisher and content. Every other
     * field keeps the new object's defaults.
     */
    public MFeed toOriginFeed() {
        MFeed feed = new MFeed();
        feed.setActivity_id(getModel().getOrigin_activity_id());
        feed.setPublisher(getModel().getOrigin_publisher());
        feed.setContent(getModel().getOrigin_content());
        return feed;
    }
}
