/*
 * Shows one recommended topic inside a recommendation list, filling its name, a blurred and a
 * plain picture, and comment, like and share counts from the MRecommend's topic. The three count
 * views route taps through onClick to the comment, like or share action, tapping the whole item
 * opens the topic's details, and the show-detail text opens the topic list. Liking is optimistic:
 * doLikeOrUnlike flips the topic's like flag and count in place, redraws with setLikeView, then
 * sends the request through a lazily created TopicApi and undoes the change if the request fails.
 * Every handler reads the topic from getData() when it runs, so it acts on whatever item is bound
 * at that moment.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.TextViewPlus;

/**
 * The bound field names must match the ones the companion view binder assigns and clears.
 */
class RecommendTopicHolder extends BaseRecommendHolder {
    @BindView(R.id.iv_icon)
    ImageView           mIvIcon;
    @BindView(R.id.tv_title)
    TextView            mTvTitle;
    @BindView(R.id.tv_show_detail)
    TextView            mTvShowDetail;
    @BindView(R.id.title_container)
    RelativeLayout      mTitleContainer;
    @BindView(R.id.iv_blur_bg)
    ImageView           mIvBlurBg;
    @BindView(R.id.iv_image)
    ImageView           mIvImage;
    @BindView(R.id.tv_name)
    TextViewPlus        mTvName;
    @BindView(R.id.tv_comment_count)
    TextView            mTvCommentCount;
    @BindView(R.id.tv_like)
    TextView            mTvLike;
    @BindView(R.id.tv_share)
    TextView            mTvShare;
    /**
     * Created on the first like request and then reused, tagged with the holder's volley tag.
     */
    private TopicApi    mApiTopic;

    public RecommendTopicHolder(ViewGroup parent, int holderId) {
        super(parent, holderId);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // New holders inflate daily_recommend_topic, which must contain all ten ids the view
        // binder looks up.
        return new RecommendTopicHolder(parent, R.layout.daily_recommend_topic);
    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);

        // super.setData runs first, so getData() returns this item even when it has no topic; in
        // that case every view keeps whatever the previous item left there.
        if (data == null || data.getTopic() == null) return;

        MTopic topic = data.getTopic();

        // The listeners are shared fields, so rebinding reattaches the same instances instead of
        // allocating new ones.
        itemView.setOnClickListener(mTopicClickListener);
        mTvShowDetail.setOnClickListener(mTopicChannelClickListener);
        mTvName.setText(topic.getName());
        String image = topic.getRecommend_pic();
        // An empty picture URL skips both the blur and the plain image load, and both image views
        // are cleared.
        if (!TextUtils.isEmpty(image)) {
            GaussianBlurUtil.getInstance().add(mIvBlurBg, image);
            ImageLoadUtils.loadImage(image, mIvImage);
        } else {
            mIvBlurBg.setImageDrawable(null);
            mIvImage.setImageDrawable(null);
        }

        // setLikeView reads from getData(), which super.setData has already updated to this item.
        setLikeView();
        mTvCommentCount.setText(getString(R.string.mv_comment_count_,
                                          EchoUtils.formatCountLocalized(topic.getComment_count())));
        mTvLike.setText(getString(R.string.topic_like__, EchoUtils.formatCountLocalized(topic.getLike_count())));
        mTvShare.setText(getString(R.string.share_count, EchoUtils.formatCountLocalized(topic.getShare_count())));
    }

    private View.OnClickListener mTopicClickListener        = new DelayClickListener() {
        @Override
        public void click(View v) {
            EchoTopicDetailsActivity.open(mContext.getActivity(), getData().getTopic());
            mark();

        }
    };
    private View.OnClickListener mTopicChannelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            TopicListActivity.open(mContext.getActivity());
        }
    };

    @OnClick({ R.id.tv_comment_count, R.id.tv_like, R.id.tv_share })
    public void onClick(View view) {
        // Taps after the host context is destroyed, or on an item without a topic, are ignored, so
        // the three actions can assume a non-null topic.
        if (mContext.isDestroy()) {
            return;
        }
        if (getData() == null || getData().getTopic() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_comment_count:
                doComment();
                break;
            case R.id.tv_like:
                doLikeOrUnlike();
                break;
            case R.id.tv_share:
                doShare();
                break;
        }
    }

    private void doComment() {
        EchoCommentActivity.open(mContext.getActivity(), getData().getTopic());
    }

    private void doShare() {
        ShareManager.showShareFeedDialog(this.mContext.getActivity(), getData().getTopic());
    }

    private void doLikeOrUnlike() {
        if (!NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
            MessageUtil.showToast(R.string.network_connection_msg, 1);
            return;
        }
        MTopic topic = getData().getTopic();
        // Worked example: a liked topic with 10 likes becomes is_like 0 with 9 likes, and 0 is
        // what the request sends; an unliked topic with 10 likes becomes 1 with 11.
        int is_like = topic.isLike() ? 0 : 1;
        topic.setIs_like(is_like);
        if (topic.isLike()) {
            topic.setLike_count(topic.getLike_count() + 1);
        } else {
            topic.setLike_count(topic.getLike_count() - 1);
        }
        setLikeView();

        // Created lazily so that holders that are never liked never build an API object.
        if (mApiTopic == null) {
            mApiTopic = new TopicApi(mVolleyTag);
        }

        // A successful response changes nothing, since the local state already shows the result.
        mApiTopic.likeTopic(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, the toggled state and count are reverted and the view is redrawn from
                // the topic.
                topic.setIs_like(is_like == 1 ? 0 : 1);
                // Continuing the example, a failed unlike restores is_like 1 and the count to 10.
                topic.setLike_count(topic.getLike_count() + (is_like == 1 ? -1 : 1));
                // The model is reverted even after the context is destroyed; only the redraw is
                // skipped.
                if (RecommendTopicHolder.this.mContext.isDestroy()) return;
                setLikeView();
            }
        }, topic.getId(), is_like);
    }

    /**
     * Requires a bound item with a topic, and picks the filled or outline like icon from isLike so
     * that the icon always matches the count text.
     */
    private void setLikeView() {
        // Writes the formatted number with the topic_like__ wording used in setData.
        mTvLike.setText(getString(R.string.topic_like__,
                                  EchoUtils.formatCountLocalized(getData().getTopic().getLike_count())));
        if (getData().getTopic().isLike()) {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_detail_has_like, 0, 0, 0);
        } else {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_detail_like, 0, 0, 0);
        }
    }
}
