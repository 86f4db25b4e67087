/*
 * A grid tile for one short video that switches between a published mode and a draft mode. setData
 * picks the mode from whether the video has an id, stores it in mIsShowDraft, and fills the tile.
 * The click listener set in the constructor reads that flag to open either the drafts screen or
 * the video's detail page. The tile width comes from the constructor, and the height follows a
 * fixed ratio.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.user.ShortMvDraftsFragment;

public class ShortMvHolder extends SuperViewHolder<MShortVideo> {

    /**
     * Two tiles per row: the screen width minus 32 dp, halved. For example, 1080 px with a 96 px
     * margin gives 492 px.
     */
    private static final int DEFAULT_W = (ViewUtils.getWidth() - ViewUtils.dp2Px(32)) / 2;

    @BindView(R.id.iv_thumb)
    ImageView      mIvThumb;
    @BindView(R.id.iv_draft)
    ImageView      mIvDraft;
    @BindView(R.id.tv_count)
    TextView       mTvCount;
    @BindView(R.id.l_item)
    RelativeLayout mLItem;

    private boolean mIsShowDraft;

    public ShortMvHolder() {
    }


    public ShortMvHolder(ViewGroup parent) {
        this(parent, DEFAULT_W);
    }

    public ShortMvHolder(ViewGroup parent, int tempW) {
        super(parent, R.layout.holder_user_shot_video);

        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mIsShowDraft) {
                    showDrafts();
                } else {
                    showDetail();
                }
            }
        });

        // A width of zero or less keeps the layout's own size.
        if (tempW > 0) {
            ViewGroup.LayoutParams layoutParams = mLItem.getLayoutParams();
            layoutParams.width = tempW;
            // Multiplying before dividing keeps precision. A tempW of 340 gives 452, and a tempW
            // of 100 gives 45200 / 340 = 132.
            layoutParams.height = tempW * 452 / 340;
        }
    }

    private void showDrafts() {
        // Opens the drafts list, then makes the byTypeCode request with 3101.
        EchoFragmentContainerActivity.open(mContext.getActivity(), ShortMvDraftsFragment.class);
        ApiRequests.byTypeCode(3101);
    }

    private void showDetail() {
        // The click is ignored while data or the context is null.
        if (data == null || mContext == null) {
            return;
        }
        EchoMusicDetailsActivity.openShortVideo(mContext.getActivity(), data);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new ShortMvHolder(parent);
    }

    @Override
    public void setData(MShortVideo data) {
        super.setData(data);

        // 草稿编辑中
        boolean isDraft = data.getId() == null;
        // This must run before the branch below, which reads the flag it sets.
        showDraftEdit(isDraft);


        if (mIsShowDraft) {
            mTvCount.setVisibility(View.GONE);
            // The placeholder goes in first, so a recycled tile does not keep an old image when
            // the draft has no frame to load.
            mIvThumb.setImageResource(R.drawable.img_loading_placeholder);
            ShortMvDraftHolder.loadVideoFrame(mIvThumb, data);
        } else {
            mTvCount.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(data.getPic_200(), mIvThumb);
            // The text is the localized like count, a space, then the common_like string.
            String count = EchoUtils.formatCountLocalized(data.getLike_count()) +
                    " " +
                    getString(R.string.common_like);
            mTvCount.setText(count);
        }

    }

    private void showDraftEdit(boolean show) {
        // Sets the click-routing flag and the draft badge's visibility together, so they cannot
        // disagree.
        mIsShowDraft = show;
        if (show) {
            mIvDraft.setVisibility(View.VISIBLE);
        } else {
            mIvDraft.setVisibility(View.GONE);
        }
    }
}
