/*
 * Shows one MVoiceDetails as a compact tile: a square cover, an optional round avatar, the sound
 * name and an optional user name, with a tap opening EchoMusicDetailsActivity for that sound. The
 * inflating constructor sizes the cover once; setData then fills or hides views per item and
 * replaces the click listener. The no-argument constructor inflates nothing and produces real
 * holders through createHolder.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.garvobex.widget.RoundAngleImageView;

public class UserCommonVoiceHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    @BindView(R.id.iv_music_cover)
    ImageView mIvMusicCover;
    @BindView(R.id.tv_music_name)
    TextView mTvMusicName;
    @BindView(R.id.tv_singer_name)
    TextView  mTvSingerName;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;
    @BindView(R.id.rai_avatar)
    RoundAngleImageView mRaiAvatar;

    /**
     * One sixth of ViewUtils.getWidth() in integer division, computed once when the class loads;
     * 1080 gives 180, and 1085 also gives 180.
     */
    public static final int ITEM_WIDTH = ViewUtils.getWidth()/6;

    public UserCommonVoiceHolder() {
    }

    public UserCommonVoiceHolder(ViewGroup parent) {
        super(parent, R.layout.item_common_hobby_voice);
        // Equal width and height make the cover square; the params are set right after inflation,
        // before any item is bound.
        mIvMusicCover.getLayoutParams().width = ITEM_WIDTH;
        mIvMusicCover.getLayoutParams().height = ITEM_WIDTH;
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UserCommonVoiceHolder(parent);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.getPic())) {
            ImageLoadUtils.loadImage(data.getPic(), mIvMusicCover);
        }

        // With no avatar URL the view becomes GONE, not INVISIBLE, so it gives up its space in the
        // layout.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            mRaiAvatar.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(data.getAvatar(), mRaiAvatar);
        } else {
            mRaiAvatar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getName())) {
            mTvMusicName.setText(data.getName());
        } else {
            mTvMusicName.setText("");
        }

        // The user name line is hidden when empty, whereas an empty sound name above only clears
        // the text and keeps its space.
        if (!TextUtils.isEmpty(data.getUserName())) {
            mTvSingerName.setVisibility(View.VISIBLE);
            mTvSingerName.setText(data.getUserName());
        } else {
            mTvSingerName.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Passes the holder's data as it is at tap time.
                EchoMusicDetailsActivity.open(mContext, UserCommonVoiceHolder.this.data);
            }
        });
    }
}
