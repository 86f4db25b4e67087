/*
 * Renders the like, comment and repost bar under a feed item and handles taps on it. setModel
 * draws the three labels and icons from the MFeed. A like tap flips the model's like state at
 * once, adjusts the count and, when enabled, the like list through addLike or removeLike, then
 * sends the request and repeats the same steps to undo them if it fails. While likeRequest is
 * non-null, further like taps are ignored. A comment tap either opens the feed details screen or
 * reveals the host's inline comment box, and a repost tap opens the repost screen.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api2.ApiFeed;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.widget.OneClickListener;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.feed.EchoRepostActivity;
import com.garvobex.base.ToastHelper;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.ixronix.android.data.model.BaseResponse;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

public class FeedActionHolder extends ViewHolder<MFeed> implements DialogInterface.OnDismissListener, View.OnClickListener {
    TextView likeView, commentView, repostView;
    /**
     * When false, addLike and removeLike also keep the current user's entry in the model's like
     * list in step with the count; when true only the count changes.
     */
    private boolean likeListEnabled = true;
    ApiFeed                     apiFeed;
    /**
     * Non-null only while a like request is in flight; toggleLike ignores taps until a callback
     * sets it back to null.
     */
    private BaseRequest<RespFeed> likeRequest;
    /**
     * Receives refreshHead after every local like change so the owner can redraw anything else
     * that shows the same feed.
     */
    IFeedActionListener actionListener;
    /**
     * Attached in setModel rather than in the constructor, and does nothing without a model. A
     * feed with an origin activity id above zero but no origin publisher gets an error toast
     * instead of the repost screen. The host fragment must be an EchoBaseFragment for the cast to
     * succeed.
     */
    private OneClickListener repostClickListener = new OneClickListener() {
        @Override
        public void onOneClick(View v) {
            if (getModel() != null) {
                if (getModel().getOrigin_publisher() == null && getModel().getOrigin_activity_id() > 0) {
                    ToastHelper.show("原始动态已删除，无法转播～", SweetAlertDialog.ERROR_TYPE);
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable("KEY_FEED", getModel());
                    ( (EchoBaseFragment) fragment ).showActivity(EchoRepostActivity.class, args);
                }
            }
        }
    };

    public FeedActionHolder() {
        // Inflated with the application context and no parent; the holder is stored as the view's
        // tag so it can be recovered from the view. Only comment and like are routed to onClick
        // here.
        super(View.inflate(DeviceInfo.appContext, R.layout.item_broadcast_bottom, null));
        itemView.setTag(this);
        likeView = (TextView) itemView.findViewById(R.id.feed_like);
        commentView = (TextView) itemView.findViewById(R.id.feed_comment);
        repostView = (TextView) itemView.findViewById(R.id.feed_repost);
        commentView.setOnClickListener(this);
        likeView.setOnClickListener(this);

    }

    public FeedActionHolder(boolean likeListEnabled) {
        // Runs the no-argument constructor first, so the views are bound before the flag is set.
        this();
        this.likeListEnabled = likeListEnabled;
    }

    /**
     * Created lazily so the fragment's Volley tag is read at first use; unbind clears it, so the
     * next use builds a new one with the fragment current at that time.
     */
    private ApiFeed getFeedApi() {
        if (apiFeed == null) {
            apiFeed = new ApiFeed(fragment.getVolleyTag());
        }
        return apiFeed;
    }

    @Override
    public void setModel(MFeed model) {
        // Rebuilds every label and icon from the model, which is why addLike and removeLike call
        // it after changing the count. Each label is the fixed string plus an optional count
        // suffix: like_num 0 gives the bare like text, while like_num 12 appends a space and
        // getCountString(12).
        super.setModel(model);
        likeView.setSelected(model.getIs_like() == 1);
        likeView.setText(getString2(R.string.item_zan) + getLikeCountText());
        commentView.setText(getString2(R.string.item_comment) + getCommentCountText());
        repostView.setText(getString2(R.string.item_repost) + getRepostCountText());
        if (getModel().getIs_like() == 1) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);

        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        }

        // Reposted feeds get green text and the reposted icon; others are set back to gray so a
        // recycled view does not keep the previous feed's style.
        if (model.getIs_relay() == 1) {
            repostView.setTextColor(getColor2(R.color.echo_textcolor_green));
            repostView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reposted, 0, 0, 0);
        } else {
            repostView.setTextColor(getColor2(R.color.text_color_gray));
            repostView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repost, 0, 0, 0);
        }

        repostView.setOnClickListener(repostClickListener);
    }

    public String getLikeCountText() {
        // Zero or negative counts give an empty suffix, so the label shows no number.
        if (getModel().getLike_num() > 0) {
            return " " + MVoiceDetails.getCountString(getModel().getLike_num());
        } else {
            return "";
        }
    }

    public String getCommentCountText() {
        String text = "";
        // The comment count appears only when the activity id is above 2; otherwise, or if
        // anything in the block throws, the suffix stays empty.
        if (Integer.valueOf(getModel().getActivity_id()) > 2) {
            try {
                if (getModel().getComment_num() > 0) {
                    text = " " + MVoiceDetails.getCountString(getModel().getComment_num());
                } else {
                    text = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public String getRepostCountText() {
        if (getModel().getRelay_num() > 0) {
            return " " + MVoiceDetails.getCountString(getModel().getRelay_num());
        } else {
            return "";
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Re-enables the repost view when a dialog this holder listens to is dismissed.
        repostView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {

        // Taps before a model is bound are ignored.
        if (getModel() == null) return;
        switch (v.getId()) {
            case R.id.feed_comment:
                openComment();
                break;

            case R.id.feed_like:
                toggleLike();
                break;
        }
    }

    public void openComment() {
        if (getModel() == null) return;

        IFeedComment commentView = null;

        if (fragment != null) {
            // When the host activity is the main activity and implements IFeedComment, the feed
            // opens in EchoFeedDetailsActivity instead of the inline box. If the publisher is
            // missing in that case, commentView stays null and the tap does nothing.
            if (fragment.getActivity() instanceof IFeedComment && fragment.getActivity() instanceof EchoMainActivity) {
                if (getModel().getPublisher() != null) {
                    int fid = getModel().getActivity_id();
                    String uid = getModel().getPublisher().getId();
                    EchoFeedDetailsActivity.open(fragment, fid,uid, true);
                    return;
                }
            } else if (fragment instanceof IFeedComment) {
                // Otherwise the fragment itself must implement IFeedComment to supply the input
                // box.
                commentView = (IFeedComment) fragment;
            }
        }

        if (commentView == null) {
            return;
        }
        View commentEtLayout = commentView.getCommentEtLayout();
        // The feed is stored as the layout's tag so the code that sends the comment can tell which
        // feed it belongs to. The text is cleared before the keyboard opens.
        commentEtLayout.setTag(getModel());
        commentEtLayout.setVisibility(View.VISIBLE);
        EditText etComment = (EditText) commentEtLayout.findViewById(R.id.comment_et);
        etComment.setText("");
        fragment.showJianpan(etComment);
        commentEtLayout.startAnimation(AnimationUtils.loadAnimation(DeviceInfo.appContext, R.anim.abc_fade_in));
    }

    private void toggleLike() {
        // Feeds without a publisher are skipped because the request needs the publisher's id. The
        // last request argument is is_like read after the local flip, so it carries the new state.
        if (likeRequest == null && getModel().getPublisher() != null) {
            // Update the like state locally first; it is reverted if the request fails
            getModel().like();
            likeView.setSelected(getModel().getIs_like() == 1);

            // Example: with like_num 5 and is_like 0, like() makes the view selected, and addLike
            // raises the count to 6.
            if (likeView.isSelected()) {
                addLike();
            } else {
                removeLike();
            }
            // The progress bar shown here is hidden in both callbacks.
            showProgressBar();
            likeRequest = getFeedApi().like(new EchoBaeApiCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    likeRequest = null;
                    hideProgressBar2();
                    // If the holder has lost its model meanwhile, only the guard and the progress
                    // bar are reset.
                    if (getModel() == null) {
                        return;
                    }
                    // Calls like() again along with the matching add or remove, which reverses the
                    // optimistic change: in the example above the count goes back from 6 to 5.
                    getModel().like();
                    likeView.setSelected(getModel().getIs_like() == 1);
                    if (likeView.isSelected()) {
                        addLike();
                    } else {
                        removeLike();
                    }
                }

                @Override
                public void deliverResponse(BaseResponse respone) {
                    onLikeResponse((RespFeed) respone);
                }

                public void onLikeResponse(RespFeed respFeedResult) {
                    // Success keeps the local state as it is and only clears the guard.
                    likeRequest = null;
                    hideProgressBar2();
                }
            }, getModel().getActivity_id(), ((MAccount) getModel().getPublisher()).id, getModel().getIs_like());
        }
    }

    /**
     * Decrements like_num, drops the user's like entry when the list is kept locally, notifies the
     * listener and redraws through setModel.
     */
    private void removeLike() {
        if (!likeListEnabled) {
            ArrayList<MFeedLike> zans = ((MFeed) getModel()).getLike();
            if (!ToastUtils.isEmpty(zans)) {
                for (MFeedLike like : zans) {
                    if (like.getUser() != null && EchoCommon.getUserId().equals(( (MAccount) like.getUser() ).id)) {
                        zans.remove(like);
                        // Stops after the first match, so the loop does not keep iterating a list
                        // it has just changed.
                        break;
                    }
                }
            }
        }
        getModel().setLike_num(getModel().getLike_num() - 1);
        likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        notifyHead();
        setModel(getModel());
    }

    /**
     * Mirrors removeLike. The user's entry is put at the front of the list only if no entry with
     * their id exists, and a new single-entry list is attached when the model has none.
     */
    private void addLike() {
        if (!likeListEnabled) {
            ArrayList<MFeedLike> zans = ((MFeed) getModel()).getLike();

            if (zans != null) {
                boolean isMyZan = false;
                for (MFeedLike like : zans) {
                    isMyZan = like.getUser() != null && EchoCommon.getUserId().equals(( (MAccount) like.getUser() ).id);
                    if (isMyZan) {
                        break;
                    }
                }
                if (!isMyZan) {
                    MFeedLike like = new MFeedLike();
                    like.setUser(EchoCommon.getAccount());
                    zans.add(0, like);
                }
            } else {
                zans = new ArrayList<>();
                MFeedLike like = new MFeedLike();
                like.setUser(EchoCommon.getAccount());
                zans.add(like);
                ( (MFeed) getModel() ).setLike(zans);
            }
        }
        getModel().setLike_num(getModel().getLike_num() + 1);
        likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
        notifyHead();
        setModel(getModel());
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FeedActionHolder setActionListener(IFeedActionListener l) {
        actionListener = l;
        return this;
    }

    private void notifyHead() {
        if (actionListener != null) {
            actionListener.refreshHead(getModel());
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
    public void unbind() {
        super.unbind();
        actionListener = null;
        apiFeed = null;
    }

    /**
     * Implemented by the activity or fragment that owns the inline comment input; the returned
     * layout must contain comment_et, since it is cast to EditText.
     */
    public interface IFeedComment {
        View getCommentEtLayout();
    }

}
