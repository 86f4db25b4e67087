/*
 * Shows the original post inside a repost: publisher name, time, like, comment and repost counts,
 * and rich original text. One of two layouts is chosen in the constructor, and the holder tags its
 * root view with itself. Only the non-repost mode binds data and owns a FoldableTextHolder that
 * folds long text. The username and origin text are routed through onClick. clear() releases the
 * link span and the fold helper.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.utils.TextSpanUtils;
import com.ixronix.echo.utils.TimeFormatUtils;

import java.util.Locale;

public class FeedRepostHolder extends BaseHolder<MFeed> {

    TextView usernameView  ;
    TextView createTimeView  ;
    TextView likeView  ;
    TextView commentView  ;
    TextView repostView  ;
    TextView originContentView  ;

    /**
     * Fixed at construction. When true, bindData binds nothing beyond the base class.
     */
    private          boolean  isRepost;
    /**
     * Exists only when isRepost is false, which is the only mode in which bindOriginContent runs.
     */
    private          FoldableTextHolder relayHolder;
    private TextSpanUtils.ClickListenerSpan linkListener = new TextSpanUtils.ClickListenerSpan(this);

    public TextView getOriginContentView() {
        return originContentView;
    }

    /**
     * The base class gets no view, and setRepost then inflates the layout and assigns itemView
     * before any child lookup.
     */
    public FeedRepostHolder(boolean isRepost) {
        super((View) null);
        setRepost(isRepost);
    }

    private void setRepost(boolean isRepost) {
        this.isRepost = isRepost;
        if (isRepost) {
            itemView = View.inflate(AppConfig.getApplication(), R.layout.feed_sound_layout, null);
            // Tagging the root with the holder lets code that only has the view get back to this
            // holder.
            itemView.setTag(this);
        } else {
            itemView = View.inflate(AppConfig.getApplication(), R.layout.feed_sound_repost_layout, null);
            itemView.setTag(this);
        }

        usernameView = findView2(R.id.sound_username);
        createTimeView = findView2(R.id.sound_create_time);
        likeView = findView2(R.id.origin_like);
        commentView = findView2(R.id.origin_comment);
        repostView = findView2(R.id.origin_repost);
        originContentView = findView2(R.id.tv_original_content);

        if (!isRepost) {
            // The fold helper wraps the relay container and the origin text view, so it can hide
            // or fold that text.
            relayHolder = new FoldableTextHolder(findView2(R.id.feed_relay_content_rl), originContentView);
        }
    }

    @Override
    public void bindData(MFeed item) {
        super.bindData(item);
        if (isRepost) {
            return;
        }

        MAccount account = getOriginPublisher();

        // Falls back to the sound's user. If neither exists, the name is cleared.
        if (account != null) {
            // The name is prefixed with "@", e.g. "Anna" shows as "@Anna".
            usernameView.setText("@" + account.getName());
        } else {
            usernameView.setText("");
        }

        commentView.setText(getCommentText());
        likeView.setText(getLikeText());
        repostView.setText(getRepostText());

        // English turns origin_create_time from seconds to milliseconds, e.g. "1500000000" gives
        // 1500000000000. Other languages format origin_create_time with the localized formatter.
        if("en".equals(LanguageManager.getAppLan())){
            long createTime = StringUtils.parseLong(String.valueOf(item.getOrigin_create_time())) * 1000;
            createTimeView.setText(TimeFormatUtils.formatDateTime(createTime,true, Locale.ENGLISH));
        }else{
            createTimeView.setText(EchoUtils.formatTimestampSeconds(getItem2().getOrigin_create_time()));
        }


        // Content is bound last, after the counts and time are set.
        bindOriginContent(item);

        // The holder itself handles the username tap. It is registered again on every bind.
        usernameView.setOnClickListener(this);
    }

    private void bindOriginContent(MFeed feed) {
        String content = feed.getOrigin_content();
        if (TextUtils.isEmpty(content)) {
            originContentView.setText("");
            originContentView.setVisibility(View.GONE);
            // The fold helper is hidden along with the empty text.
            relayHolder.hide();
        } else {
            originContentView.setVisibility(View.VISIBLE);
            // Rich text links URLs and mentions through linkListener and draws them in the given
            // ARGB green.
            TextSpanUtils.setRichText(originContentView, feed.getOrigin_url_info(),feed.getOrigin_At_info(),null, content, linkListener,0xFF6ED56C);
            // The fold state is recomputed for the new text on each bind.
            relayHolder.updateFoldState();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tapped view is briefly disabled to absorb repeated taps.
        disableBriefly(v);
        if (context == null) {
            return;
        }

        if (v == usernameView) {
            if (getItem2() == null || getItem2().getOrigin_publisher() == null) return;
            EchoUserinfoActivity.open(context, getItem2().getOrigin_publisher());
        }
        // Tapping the origin text opens the original post's detail page by its origin activity id,
        // but only when an origin publisher exists.
        if (originContentView == v) {
            MFeed o = getItem2();
            if (o!=null&&o.getOrigin_publisher()!=null) {
                int originId = o.getOrigin_activity_id();
                o.getOrigin_publisher().getId();
                EchoFeedDetailsActivity.open(context, originId);
            }
        }
    }

    public String getLikeText() {
        // Zero or negative counts show "0". Positive counts use the localized count formatter.
        return getItem2().getOrigin_like_num() > 0 ? "" + EchoUtils.formatCountLocalized(getItem2().getOrigin_like_num()) : "0";
    }

    public String getCommentText() {
        // Returns an empty string unless the activity id is above 2. An exception from formatting
        // is printed and also yields an empty string.
        if (getItem2().getActivity_id() > 2) {
            try {
                return getItem2().getOrigin_comment_num() > 0 ? "" + EchoUtils.formatCountLocalized(getItem2().getOrigin_comment_num()) : "0";
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        return "";
    }

    public String getRepostText() {
        return getItem2().getOrigin_relay_num() > 0 ? "" + EchoUtils.formatCountLocalized(getItem2().getOrigin_relay_num()) : "0";
    }

    public MAccount getOriginPublisher() {
        // Uses the origin publisher and falls back to the sound's user, or returns null if neither
        // exists.
        MAccount account = getItem2().getOrigin_publisher();
        if (account == null && getItem2().getSound() != null) {
            return getItem2().getSound().getUser();
        }
        return account;
    }

    /**
     * Builds a minimal feed from the origin fields: activity id, publisher and content only.
     */
    public MFeed buildOriginFeed(){
        MFeed feed = new MFeed();
        feed.setActivity_id(getItem2().getOrigin_activity_id());
        feed.setPublisher(getItem2().getOrigin_publisher());
        feed.setContent(getItem2().getOrigin_content());
        return feed;
    }

    @Override
    public void clear() {
        super.clear();
        if (usernameView!=null) {
            usernameView.setOnClickListener(null);
        }

        if (linkListener != null) {
            linkListener.clearListener();
            linkListener = null;
        }
        if (relayHolder != null) {
            relayHolder.release();
            relayHolder = null;
        }
    }
}
