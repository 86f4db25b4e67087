/*
 * Displays a voice's short-video section as a RecyclerView row with a title label and a container,
 * plus an inner holder type for single short-video items. setData stores the MVoiceDetails and
 * then hides both the container and the title. addMVHolder builds inner MVHolder items from the
 * details' short-video list and attaches each one to the outer holder's context. Each MVHolder
 * shows one MShortVideo's cover and like count, and its clicks open screens using the outer
 * holder's data.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.widget.LineLabel;
import com.ixronix.echo.ui2.sound.EchoMusicDetailAllMvActivity;

import java.util.ArrayList;
import java.util.List;

public class EchoMusicDetailShortVideoHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.diver_title_iv)
    LineLabel mDiverTitleIv;
    @BindView(R.id.mv_container)
    LinearLayout mMvContainer;
    /**
     * Inner item holders created by addMVHolder, kept in the order they were created.
     */
    List<MVHolder> mHolderList = new ArrayList<>();
    private int itemWidth;

    /**
     * Creates an instance without a view; calling createHolder on such an instance is what builds
     * inflated holders.
     */
    public EchoMusicDetailShortVideoHolder() {
    }

    public EchoMusicDetailShortVideoHolder(View itemView, int itemWidth) {
        super(inflate(itemWidth));
        // Widens the container to ViewUtils.getWidth(). Editing the layout params in place does
        // not trigger a relayout by itself, hence the requestLayout call.
        mMvContainer.getLayoutParams().width = ViewUtils.getWidth();
        mMvContainer.requestLayout();
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new EchoMusicDetailShortVideoHolder(parent, R.layout.item_music_detail_mv);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        // Every bind hides both views, whatever the data holds.
        mMvContainer.setVisibility(View.GONE);
        mDiverTitleIv.setVisibility(View.GONE);
    }

    private void addMVHolder() {
        // Returns at once when six or more holders already exist. Otherwise it adds holders until
        // their count equals the short-video count, e.g. 2 existing holders and 5 videos gives 3
        // new ones.
        if (mHolderList.size() >= 6) return;
        int shortVideoSize = getData().getShort_videos().size();
        while (mHolderList.size() < shortVideoSize) {
            EchoMusicDetailShortVideoHolder.MVHolder mvHolder = new MVHolder(itemView, R.layout.music_detail_smv_item);
            mHolderList.add(mvHolder);
            mvHolder.onAttach(mContext);
        }
    }

    class MVHolder extends BaseRVAdapter.BaseViewHolder<MShortVideo> {
        @BindView(R.id.mv_cover_iv)
        ImageView mMvCoverIv;
        @BindView(R.id.ll_show_more)
        LinearLayout mLlShowMore;
        @BindView(R.id.content)
        FrameLayout mContent;
        @BindView(R.id.liked_count_tv)
        TextView mLikedCountTv;

        public MVHolder() {
        }

        public MVHolder(View view, int layoutId) {
            super(inflate(layoutId));
        }

        @Override
        public SuperViewHolder createHolder(ViewGroup parent) {
            return new MVHolder(parent, R.layout.music_detail_smv_item);
        }

        @Override
        public void setData(MShortVideo data) {
            super.setData(data);
            // Null data is still stored by the base call, but the cover and the like text keep
            // whatever they showed before.
            if (data == null) return;

            ImageLoadUtils.loadImage(data.getPic(), mMvCoverIv);
            mLikedCountTv.setText(EchoUtils.formatCountLocalized(data.getLike_count()) + getString(R.string.guide_praise));
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
            itemView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    EchoMusicDetailsActivity.open(mContext, (MVoiceDetails) getData());
                }
            });

            mLlShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the outer holder's details, not this item's short video.
                    EchoMusicDetailAllMvActivity.open(mContext, EchoMusicDetailShortVideoHolder.this.getData());
                }
            });
        }
    }

}
