/*
 * Shows a sound's play count on a wrapped RecommendLargeShortMvHolder and hides the follow, author
 * and avatar views. autoPlay passes the autoplay request to the wrapped holder.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.ViewHolderWrapper;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.RecommendLargeShortMvHolder;
import com.garvobex.widget.RoundAngleImageView;

class RecommendLargeShortMvHolderWrapper extends ViewHolderWrapper<MRecommend> {
    @BindView(R.id.rl_user_info_container)
    RelativeLayout    mRlUserInfoContainer;
    @BindView(R.id.play_count_tv)
    TextView          mPlayCountTv;
    @BindView(R.id.avatar_iv)
    RoundAngleImageView      mAvatarIv;
    @BindView(R.id.author_name_tv)
    TextView          mAuthorNameTv;
    @BindView(R.id.follow_iv)
    ImageView         mFollowIv;

    public RecommendLargeShortMvHolderWrapper(RecommendLargeShortMvHolder recommendLargeShortMvHolder) {
        super(recommendLargeShortMvHolder);
    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        // The container is made visible on every bind, even for null data. When the data or its
        // sound is null, the count text and the three views keep the state set for the previous
        // item.
        mRlUserInfoContainer.setVisibility(View.VISIBLE);
        if (data != null && data.getSound() != null) {
            // The text is the formatted view count, then one space, then play_count_label.
            mPlayCountTv.setText(EchoUtils.formatCountLocalized(data.getSound().getView_count()) + " "+getString(R.string.play_count_label));
            mFollowIv.setVisibility(View.GONE);
            mAuthorNameTv.setVisibility(View.GONE);
            mAvatarIv.setVisibility(View.GONE);
        }
    }

    /**
     * Casts mHolder back to RecommendLargeShortMvHolder, the only holder type the constructor
     * accepts, and calls its wifiAutoPlayVideo.
     */
    public void autoPlay() {
        ((RecommendLargeShortMvHolder) mHolder).wifiAutoPlayVideo();
    }
}
