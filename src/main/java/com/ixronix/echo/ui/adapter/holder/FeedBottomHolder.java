/*
 * Renders the like, comment and repost action bar under a feed item and carries out those three
 * actions. bindData draws counts, icons and colors from the bound MFeed. Clicks first pass a login
 * check: comments then either open the feed details page or reveal a host's comment input, reposts
 * open the repost screen, and likes are applied to the model and view at once, before the network
 * call. pendingLikeRequest is shared between toggleLike and its response listener, and it stops
 * further like requests until a response clears it. addSelfLike and removeSelfLike rebind the
 * whole bar and report each change to actionListener.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.ui.widget.DebouncedClickListener;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsFragment;
import com.ixronix.echo.ui2.feed.EchoRepostActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;

public class FeedBottomHolder extends BaseHolder<MFeed> implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Optional; when set, refreshHead receives the feed after each local like change.
     */
    FeedActionListener actionListener;
    /**
     * Created lazily by getFeedApi and dropped in clear(), after which the next call makes a new
     * one.
     */
    FeedApi feedApi;

    /**
     * Implemented by a screen that owns a comment input layout; openComments here and the reply
     * path in FeedCommentHolder use it to show that layout.
     */
    public static interface CommentInputHost {
        View getCommentEtLayout();
    }

    TextView likeView;

    TextView commentView;
    TextView repostView;

    public String getLikeText() {
        // A positive count is shown formatted; zero or a negative value shows the guide_praise
        // label instead.
        return getItem2().getLike_num() > 0 ? EchoUtils.formatCountLocalized(getItem2().getLike_num()) : getString3(R.string.guide_praise);
    }

    public String getCommentText() {
        // Only items whose activity id is above 2 show a comment count. For ids up to 2, or when
        // reading the count throws, the feed_bullet label is returned, so id 2 with 10 comments
        // still shows the label.
        if (getItem2().getActivity_id() > 2) {
            try {
                return getItem2().getComment_num() > 0 ? EchoUtils.formatCountLocalized(getItem2().getComment_num()) : getString3(R.string.feed_bullet);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return getString3(R.string.feed_bullet);

    }

    public String getRepostText() {
        return getItem2().getRelay_num() > 0 ? EchoUtils.formatCountLocalized(getItem2().getRelay_num()) : getString3(R.string.feed_repost_friend);
    }

    /**
     * Non-null while a like call is outstanding; toggleLike ignores taps until a response sets it
     * back to null.
     */
    private BaseRequest<RespFeed> pendingLikeRequest;

    /**
     * Defaults to true; only when it is false do addSelfLike and removeSelfLike also edit the
     * feed's like list.
     */
    private boolean trackLikes = true;

    public FeedBottomHolder() {
        super(View.inflate(AppConfig.getApplication(), R.layout.item_broadcast_bottom, null));
        itemView.setTag(this);
        likeView = (TextView) itemView.findViewById(R.id.feed_like);
        commentView = (TextView) itemView.findViewById(R.id.feed_comment);
        repostView = (TextView) itemView.findViewById(R.id.feed_repost);
        // Comment and like taps both go to onClick below; the repost view gets its own debounced
        // listener in bindData.
        commentView.setOnClickListener(this);
        likeView.setOnClickListener(this);
    }

    /**
     * @param trackLikes 为 false 时，点赞会同时更新 feed 内的喜欢列表
     */
    public FeedBottomHolder(boolean trackLikes) {
        this();
        this.trackLikes = trackLikes;
    }

    private FeedApi getFeedApi() {
        if (feedApi == null) {
            // The api is keyed by the context's class name, so context must be set before the
            // first like request.
            feedApi = new FeedApi(context.getClass().getName());
        }
        return feedApi;
    }

    @Override
    public void bindData(MFeed item2) {
        super.bindData(item2);
        // Selection and the red or plain like icon both follow is_like == 1; any other value draws
        // the item as not liked.
        likeView.setSelected(item2.getIs_like() == 1);
        likeView.setText(getLikeText());
        refreshCommentCount();
        refreshRepostCount();
        if (getItem2().getIs_like() == 1) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_action_like_red, 0, 0, 0);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_action_like, 0, 0, 0);
        }
        // is_relay == 1 colors the repost action green; any other value uses light gray text and
        // the plain icon.
        if (item2.getIs_relay() == 1) {
            repostView.setTextColor(getColor2(R.color.echo_green));
            repostView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_action_relay_green, 0, 0, 0);
        } else {
            repostView.setTextColor(getColor2(R.color.text_color_light_gray));
            repostView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_action_relay, 0, 0, 0);
        }
        repostView.setOnClickListener(repostClickListener);
    }

    public void refreshLikeCount() {
        likeView.setText(getLikeText());
    }

    public void refreshCommentCount() {
        commentView.setText(getCommentText());
    }

    public void refreshRepostCount() {
        repostView.setText(getRepostText());
    }

    private boolean isActionBlocked() {
        // A true result from the login check cancels the action; the check receives the hosting
        // activity.
        return FeedHolder.redirectToLoginIfNeeded(context.getActivity());
    }

    @Override
    public void onClick(View v) {
        // Returns early when nothing is bound, then applies the login check before dispatching by
        // view id.
        if (getItem2() == null) {
            return;
        }
        // 未登陆不能评论、赞
        if (isActionBlocked()) {
            return;
        }

        switch (v.getId()) {
            case R.id.feed_comment:
                openComments();
                break;
            case R.id.feed_like:
                toggleLike();
                break;
        }
    }

    public void openComments() {
        if (getItem2() == null) {
            return;
        }
        // From any non-null context other than an EchoFeedDetailsFragment, the details page opens
        // when the publisher is known. The inline input is used only when the context is an
        // EchoFeedDetailsFragment that also implements CommentInputHost. A null context, or an
        // unknown publisher outside that fragment, does nothing.
        CommentInputHost host = null;
        if (context != null && !(context instanceof EchoFeedDetailsFragment)) {
            if (getItem2().getPublisher() != null) {
                int activityId = getItem2().getActivity_id();
                EchoFeedDetailsActivity.open(context, activityId, true);
                return;
            }
        } else if (context instanceof CommentInputHost) {
            host = (CommentInputHost) context;
        }
        if (host != null) {

            View etLayout = host.getCommentEtLayout();

            // The input layout carries the feed as its tag, and the text field is emptied before
            // the keyboard is shown.
            etLayout.setTag(getItem2());
            etLayout.setVisibility(View.VISIBLE);
            EditText commentEt = (EditText) etLayout.findViewById(R.id.comment_et);
            commentEt.setText("");
            ((BaseFragment) context).showJianpan(commentEt);
            Animation inAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.abc_fade_in);
            etLayout.startAnimation(inAnimation);
        }
    }

    private DebouncedClickListener repostClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (getItem2() == null) {
                return;
            }

            if (isActionBlocked()) {
                return;
            }
            // A repost whose origin id is above 0 but whose origin publisher is null is refused
            // with the origin_deleted_not_relay message.
            if (getItem2().getOrigin_publisher() == null && getItem2().getOrigin_activity_id() > 0) {
                MessageUtil.showMessage(R.string.origin_deleted_not_relay, 1);
                return;
            }

            // With share info present the repost screen opens directly. Otherwise an activity id
            // of 0 shows the feed_uploading toast instead.
            if (getItem2().getShare_info() != null) {
                EchoRepostActivity.open(context, getItem2());
            } else {
                if (getItem2().getActivity_id() == 0) {
                    SettingsUtils.showToast(context.getActivity(), R.string.feed_uploading);
                } else {
                    EchoRepostActivity.open(context, getItem2());
                }
            }

        }
    };

    private void toggleLike() {
        // An activity id of 0 refuses the like with the feed_uploading toast, before the guard or
        // any state is touched.
        if (getItem2().getActivity_id() == 0) {
            SettingsUtils.showToast(context.getActivity(), R.string.feed_uploading);
            return;
        }
        // 已经在执行,用以防快速刷取赞
        if (pendingLikeRequest != null) {
            return;
        }

        // The publisher id is sent with the request below, so without a publisher the like is
        // skipped before any state changes.
        if (getItem2().getPublisher() == null) {
            return;
        }

        // The model and view change before the request is sent. The new is_like picks addSelfLike
        // or removeSelfLike, which moves like_num by one and rebinds. Example: 5 likes, not liked;
        // if like() sets is_like to 1, the count shows 6 at once.
        getItem2().like();
        likeView.setSelected(getItem2().getIs_like() == 1);
        if (likeView.isSelected()) {
            addSelfLike();
        } else {
            removeSelfLike();
        }
        refreshLikeListener();
        // The request sends the activity id, the publisher id and the is_like value already
        // updated above; the returned request becomes the guard.
        pendingLikeRequest = getFeedApi().likeFeed(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {

                handleFeedResponse((RespFeed) response);
            }

            public void handleFeedResponse(RespFeed response) {
                // Success only clears the guard and redraws the count; the state set before the
                // call is kept.
                pendingLikeRequest = null;
                refreshLikeCount();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getItem2() == null) {
                    return;
                }

                pendingLikeRequest = null;
                // On failure like() is called again, and the add or remove path is chosen from the
                // resulting is_like. In the example above, a flip back to 0 takes the count from 6
                // to 5.
                getItem2().like();
                likeView.setSelected(getItem2().getIs_like() == 1);
                refreshLikeCount();
                if (likeView.isSelected()) {
                    addSelfLike();
                } else {
                    removeSelfLike();
                }
            }
        }, getItem2().getActivity_id(), getItem2().getPublisher().id, getItem2().getIs_like());
    }

    private void removeSelfLike() {
        if (!trackLikes) {
            ArrayList<MFeedLike> likes = ((MFeed) getItem2()).getLike();
            if (!SettingsUtils.isCollectionEmpty(likes)) {
                // The loop stops right after the first match is removed; continuing a for-each
                // over an ArrayList just modified would throw ConcurrentModificationException.
                for (MFeedLike like : likes) {
                    if (like.getUser() != null && EchoUtils.getUserKeyPrefix().equals((like.getUser().id))) {
                        likes.remove(like);
                        break;
                    }
                }
            }
        }

        // like_num drops by one even when trackLikes is true or no matching entry was found.
        getItem2().setLike_num(getItem2().getLike_num() - 1);

        likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_action_like, 0, 0, 0);
        refreshLikeListener();
        // Rebinding redraws selection, icon, counts and repost state from the updated model,
        // including the icon set just above.
        bindData(getItem2());
    }

    private void addSelfLike() {
        if (!trackLikes) {
            ArrayList<MFeedLike> likes = ((MFeed) getItem2()).getLike();
            boolean added = false;
            if (likes != null) {
                for (MFeedLike like : likes) {
                    // The current user is matched by comparing getUserKeyPrefix() with each
                    // liker's id; an existing entry prevents a duplicate.
                    if (like.getUser() != null && EchoUtils.getUserKeyPrefix().equals((like.getUser().id))) {
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    MFeedLike like = new MFeedLike();
                    like.setUser(EchoUtils.getCurrentAccount());
                    // A new self-like goes to the front of the list.
                    likes.add(0, like);
                }
            } else {
                // A missing list is created holding only the self-like and stored back on the
                // feed.
                likes = new ArrayList<MFeedLike>();
                MFeedLike like = new MFeedLike();
                like.setUser(EchoUtils.getCurrentAccount());
                likes.add(like);
                ((MFeed) getItem2()).setLike(likes);
            }
        }

        getItem2().setLike_num(getItem2().getLike_num() + 1);

        likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_action_like_red, 0, 0, 0);
        refreshLikeListener();
        bindData(getItem2());
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FeedBottomHolder setActionListener(FeedActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    private void refreshLikeListener() {
        if (actionListener != null) {
            actionListener.refreshHead(getItem2());
        }
    }

    public TextView getLikeView() {
        return likeView;
    }

    public TextView getCommentView() {
        return commentView;
    }

    public TextView getRepostView() {
        return repostView;
    }

    @Override
    public void clear() {
        // Drops the api and the action listener and detaches the comment and like clicks.
        // repostClickListener is nulled before it is passed to the repost view, so that view ends
        // up with no listener.
        super.clear();
        actionListener = null;
        feedApi = null;
        repostClickListener = null;
        commentView.setOnClickListener(null);
        likeView.setOnClickListener(null);
        repostView.setOnClickListener(repostClickListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Re-enables the repost view when a dialog this holder listens to is dismissed.
        repostView.setEnabled(true);
    }
}
