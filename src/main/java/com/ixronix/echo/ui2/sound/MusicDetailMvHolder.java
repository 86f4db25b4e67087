/*
 * Cell for one MVoiceDetails, showing a square cover, the like count and the user's avatar and
 * name. Its width is a third of the screen less a margin. A tap opens the short-video details
 * screen for the bound item.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.widget.RoundAngleImageView;

public class MusicDetailMvHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.iv_mv_cover_img)
    ImageView mIvMvCoverImg;
    @BindView(R.id.iv_user_avatar)
    RoundAngleImageView mIvUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.ll_user_info_container)
    LinearLayout mLlUserInfoContainer;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;

    /**
     * Integer division on the screen width: with 1080 and a dp2Px(20) of 60, each item is (1080 -
     * 60) / 3 = 340 pixels wide.
     */
    private static final int ITEM_WIDTH = (ViewUtils.getWidth() - ViewUtils.dp2Px(20)) / 3;


    public MusicDetailMvHolder() { }

    public MusicDetailMvHolder(ViewGroup parent) {
        super(parent, R.layout.item_music_detail_mv_holder_layout);
        // The cover uses the same value for both sides, so it is always square and as wide as the
        // item.
        itemView.getLayoutParams().width = ITEM_WIDTH;
        mIvMvCoverImg.getLayoutParams().width = ITEM_WIDTH;
        mIvMvCoverImg.getLayoutParams().height = ITEM_WIDTH;
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new MusicDetailMvHolder(parent);
    }

    @Override
    public void setData(MVoiceDetails details) {
        super.setData(details);
        // With null details, the views keep whatever a recycled holder last showed. An empty
        // picture, avatar or name clears its view below.
        if (details == null) {
            return;
        }
        if (!TextUtils.isEmpty(details.getPic())) {
            ImageLoadUtils.loadImage(details.getPic(), mIvMvCoverImg);
        } else {
            mIvMvCoverImg.setImageDrawable(null);
        }
        mTvLikeCount.setText(getString(R.string.count_zan, details.getLike_count()));
        MAccount user = details.getUser();
        // A missing user clears both the avatar and the name, so a recycled cell never shows a
        // previous user.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageLoadUtils.loadImage(user.getAvatar(), mIvUserAvatar);
            } else {
                mIvUserAvatar.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(user.getName())) {
                mTvUserName.setText(user.getName());
            } else {
                mTvUserName.setText("");
            }
        } else {
            mIvUserAvatar.setImageDrawable(null);
            mTvUserName.setText("");
        }
        // A new listener is set on each bind. It reads the holder's data when tapped, so it opens
        // the item bound at tap time and does nothing if that data is null.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (data != null) {
                    EchoMusicDetailsActivity.openShortVideo(mContext.getActivity(), data);
                }
            }
        });
    }
}
