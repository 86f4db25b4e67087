/*
 * Fills one home recommendation card of kind MV, topic, event or beat: a square image, a name, a
 * colored kind label and a more row. setData first clears the old click listeners, then uses
 * obj_type to pick the nested object, the item and more-row listeners, the label color and the
 * texts. Code after the switch loads the image as a possible GIF and fills the views. Item clicks
 * open that object's detail screen and call mark, while more-row clicks open the list screen for
 * that kind. The constructor fixes the card width to half the screen minus the gaps.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui.widget.SquareImageView;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;

/**
 * 首页tab推荐,除了banner和广告的剩余类型
 *
 */
public class RecommendHolder extends BaseRecommendHolder {
    @BindView(R.id.iv_image)
    SquareImageView mIvImage;
    @BindView(R.id.tv_echo)
    TextView mTvEcho;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.l_item)
    RelativeLayout mLItem;
    @BindView(R.id.l_more)
    View mLMore;
    @BindView(R.id.tv_more)
    TextView mTvMore;

    /**
     * Kind and id of the bound object, rewritten on each setData; obj_id is reset before the
     * switch.
     */
    private int obj_type = 0;
    private String obj_id = null;

    public RecommendHolder() {
    }

    public RecommendHolder(ViewGroup parent) {
        super(parent, R.layout.item_recommend_square_other);
        // two columns separated by three 12dp gaps
        int squareWidth = (ViewUtils.getWidth() - ViewUtils.dp2Px(12.0F) * 3) / 2;
        // For example, a 1080 px screen at density 3 gives dp2Px(12) = 36 and (1080 - 108) / 2 =
        // 486 px for both the image and the item.
        mIvImage.getLayoutParams().width = squareWidth;
        mLItem.getLayoutParams().width = squareWidth;
    }

    /**
     * Label background for each kind, as ARGB with full alpha.
     */
    private static final int COLOR_MV = 0xff6d9cf0;
    private static final int COLOR_EVENT = 0xffffd400;
    private static final int COLOR_TOPIC = 0xff2eb6ec;
    private static final int COLOR_BEAT = 0xff9ac605;

    /**
     * Item listeners read getData() at click time, so one listener instance serves every later
     * rebind of this holder.
     */
    private View.OnClickListener mMvClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            EchoMvPlayActivity.open(mContext.getActivity(), getData().getMv());
            mark();
        }
    };
    private View.OnClickListener mMvChannelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            EchoTabsActivity.open(mContext, "all_mv");
        }
    };
    private View.OnClickListener mEventClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            HuoDongDetailActivity.open(mContext.getActivity(), getData().getEvent().getId());
            mark();
        }
    };
    private View.OnClickListener mEventChannelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            EchoEventListActivity.open(mContext.getActivity());
        }
    };
    private View.OnClickListener mTopicClickListener = new DelayClickListener() {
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

    private View.OnClickListener mBeatClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
        }
    };
    private View.OnClickListener mBeatChannelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            showBeatList();
        }
    };

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendHolder(parent);
    }

    @Override
    public void setData(MRecommend recommend) {
        super.setData(recommend);
        // These run before the null check, so even a null recommendation leaves the item and the
        // channel label without click actions.
        itemView.setOnClickListener(null);
        mTvChannel.setOnClickListener(null);
        if (recommend == null) return;
        obj_id = null;
        mTvEcho.setVisibility(View.GONE);
        itemView.setOnClickListener(null);
        mLMore.setOnClickListener(null);
        String url = null;
        String name = null;
        String more = null;
        String tag = null;
        int color = 0;
        int more_text_res_id = 0;
        obj_type = recommend.getObj_type();
        // An unknown obj_type matches no case and leaves url, name and more null and color and
        // more_text_res_id at 0. The card is then filled with no image URL, empty texts and a
        // hidden label.
        switch (obj_type) {
            case 2:
                MMv mv = recommend.getMv();
                // A missing nested object returns here before the shared code, so the image and
                // texts from the previous bind stay on screen.
                if (mv == null) return;
                obj_id = mv.getId();
                itemView.setOnClickListener(mMvClickListener);
                mLMore.setOnClickListener(mMvChannelClickListener);
                mTvEcho.setVisibility(View.VISIBLE);
                color = COLOR_MV;
                tag = getString(R.string.echo_mv);
                mTvEcho.setText(tag);
                // The more row text is a resource string, a space and the kind's label.
                more = getString(R.string.echo_ic_huishengtuijianyetubiao01) + " " + tag;
                url = mv.getPic();
                name = mv.getName();
                more_text_res_id = R.string.more_mv_;
                break;
            case 4:
                MTopic topic = recommend.getTopic();
                if (topic == null) return;
                obj_id = topic.getId();
                itemView.setOnClickListener(mTopicClickListener);
                mLMore.setOnClickListener(mTopicChannelClickListener);
                mTvEcho.setVisibility(View.VISIBLE);
                color = COLOR_TOPIC;
                tag = getString(R.string.echo_music_magazine);
                mTvEcho.setText(tag);
                more = getString(R.string.echo_ic_huishengtuijianyetubiao04) + " " + tag;
                mTvChannel.setText(getString(R.string.echo_music_magazine));
                url = topic.getRecommend_pic();
                name = topic.getName();
                more_text_res_id = R.string.more_topic_;
                break;
            case 3:
                MEvent event = recommend.getEvent();
                if (event == null) return;
                obj_id = event.getId();
                itemView.setOnClickListener(mEventClickListener);
                mLMore.setOnClickListener(mEventChannelClickListener);
                mTvEcho.setVisibility(View.VISIBLE);
                color = COLOR_EVENT;
                tag = getString(R.string.echo_event);
                mTvEcho.setText(tag);
                more = getString(R.string.echo_ic_huishengtuijianyetubiao05) + " " + tag;
                url = event.getRecommend_pic();
                name = event.getTitle();
                more_text_res_id = R.string.more_event_;
                break;
            case 5:
                MGameBeat beat = recommend.getBeat();
                if (beat == null) return;
                obj_id = beat.getId();
                itemView.setOnClickListener(mBeatClickListener);
                mLMore.setOnClickListener(mBeatChannelClickListener);
                mTvEcho.setVisibility(View.VISIBLE);
                color = COLOR_BEAT;
                mTvEcho.setText(getString(R.string.echo_beat));
                more = getString(R.string.echo_ic_huishengtuijianyetubiao03) + " " + getString(R.string.echo_beat_);
                if (beat.getTips() != null) {
                    beat.getTips().getSum_player();
                }
                url = beat.getImg();
                name = beat.getRemark();
                more_text_res_id = R.string.more_beat_;
                break;
        }
        // Shared by every kind: the image, name and more text come from the values picked in the
        // switch.
        GifUtils.displayGif(mVolleyTag, url, mIvImage);
        mTvName.setText(name);
        mTvChannel.setText(more);
        // 0 means no kind matched, so the label keeps its previous background.
        if (color != 0)
            mTvEcho.setBackgroundColor(color);
        // Valid resource ids are positive, so 0 marks the no-kind case and the text is cleared
        // instead of being set from an invalid id.
        if (more_text_res_id > 0) {
            mTvMore.setText(more_text_res_id);
        } else {
            mTvMore.setText("");
        }
    }

    /**
     * The beat list is shown only when the host activity is the main activity; from any other
     * host, or without a context, the click does nothing.
     */
    private void showBeatList() {
        if (mContext == null) {
            return;
        }
        if (mContext.getActivity() instanceof EchoMainActivity) {
            ((EchoMainActivity) mContext.getActivity()).showBeatList();
        }
    }
}
