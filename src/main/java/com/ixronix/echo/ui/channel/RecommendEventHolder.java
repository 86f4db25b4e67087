/*
 * Fills a recommendation row that shows an event. setData reads the MEvent from the MRecommend and
 * sets the title and the cover, which is blurred into the backdrop and loaded into the image, and
 * it also sets the join and share labels. A tap on the row opens the event's detail screen, and a
 * tap on the show-detail label opens the event list. The join, share and share_ll views reach
 * onClick through the ButterKnife binder. A missing recommendation or event resets the row through
 * clearRow.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.TextViewPlus;

class RecommendEventHolder extends BaseRecommendHolder {
    @BindView(R.id.iv_icon)
    ImageView     mIvIcon;
    @BindView(R.id.tv_title)
    TextView      mTvTitle;
    @BindView(R.id.tv_show_detail)
    TextView      mTvShowDetail;
    @BindView(R.id.iv_blur_bg)
    ImageView     mIvBlurBg;
    @BindView(R.id.iv_image)
    ImageView     mIvImage;
    @BindView(R.id.tv_name)
    TextViewPlus  mTvName;
    @BindView(R.id.join_count_tv)
    TextView      mJoinCountTv;
    @BindView(R.id.share_count_tv)
    TextView      mShareCountTv;

    public RecommendEventHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    /**
     * Builds a fresh holder inflated from daily_recommend_event, so the layout id is fixed here
     * and not taken from the caller.
     */
    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new RecommendEventHolder(parent, R.layout.daily_recommend_event);
    }

    /**
     * It reads getData() at tap time, so it opens whichever event the row holds when tapped, not
     * when bound.
     */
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

    @Override
    public void setData(MRecommend data) {
        // super.setData runs before the null checks, so the base class receives the new value even
        // when it is null.
        super.setData(data);
        if (data == null) {
            clearRow();
            return;
        }
        MEvent event = data.getEvent();
        if (event == null) {
            clearRow();
            return;
        }
        // Listeners are set again on each bind because clearRow removes the item listener for rows
        // without an event.
        itemView.setOnClickListener(mEventClickListener);
        mTvShowDetail.setOnClickListener(mEventChannelClickListener);
        mTvName.setText(event.getTitle());
        String cover = event.getRecommend_pic();
        // A null or empty cover clears both image views.
        if ( !TextUtils.isEmpty(cover) ) {
            GaussianBlurUtil.getInstance().add(mIvBlurBg, cover);
            ImageLoadUtils.loadImage(cover, mIvImage);
        } else {
            mIvBlurBg.setImageDrawable(null);
            mIvImage.setImageDrawable(null);
        }
        mJoinCountTv.setText(getString(R.string.join_immediately, event.getUserCount()));
        mShareCountTv.setText(getString(R.string.share));
    }

    /**
     * Resets only the item listener, the name, the join text and both images; the title, icon and
     * show-detail listener keep their previous state.
     */
    private void clearRow() {
        itemView.setOnClickListener(null);
        mTvName.setText(null);
        mJoinCountTv.setText(null);
        mIvBlurBg.setImageDrawable(null);
        mIvImage.setImageDrawable(null);
    }

    @OnClick({R.id.join_count_tv, R.id.share_count_tv, R.id.share_ll})
    public void onClick(View v) {
        if (mContext.isDestroy()) {
            return;
        }
        // Both checks matter because the binder's listeners stay attached after setData(null) or a
        // recommendation without an event, so these views can still be tapped.
        if (getData() == null || getData().getEvent() == null) {
            return;
        }
        MEvent event = getData().getEvent();
        switch (v.getId()) {
            // Join opens the same detail screen as a row tap and also calls mark(); share_count_tv
            // and share_ll fall through to the same share call.
            case R.id.join_count_tv:
                HuoDongDetailActivity.open(mContext.getActivity(), getData().getEvent().getId());
                mark();
                break;
            case R.id.share_count_tv:
            case R.id.share_ll:
                ShareManager.showEventShare(mContext.getActivity(), event);
                break;
        }
    }
}
