/*
 * Shows one voice entry as a cell with a square cover, a song name and a singer name, sized to a
 * third of the channel image width. Binding fills the views, and a tap opens the music details
 * screen in channel-detail play mode.
 */
package com.ixronix.echo.ui.channel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;

public class ChannelDetailMusicHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {

    /**
     * Three equal squares share the channel image width minus two 8dp gaps; for example, with a
     * 960 px image width and 8dp as 24 px, (960 - 48) / 3 = 304 px.
     */
    public static final int MUSIC_ALBUM_WIDTH = (ChannelDetailHolder.CHANNEL_IMG_WIDTH - ViewUtils.dp2Px(8) * 2) / 3;

    @BindView(R.id.iv_music_img)
    ImageView mIvMusicImg;

    @BindView(R.id.tv_music_name)
    TextView mTvMusicName;

    @BindView(R.id.tv_singer_name)
    TextView mTvSingerName;

    @BindView(R.id.rl_single_music_container)
    RelativeLayout mRlSingleMusicContainer;

    @BindView(R.id.rl_content_container)
    RelativeLayout mRlContentContainer;

    /**
     * Builds a holder without views; calling createHolder on such an instance makes the real,
     * inflated holders.
     */
    public ChannelDetailMusicHolder() {
        super();
    }

    /**
     * The views are already bound when super returns, so the sizes set here apply to the inflated
     * layout; the container height matches the square cover.
     */
    public ChannelDetailMusicHolder(final ViewGroup parent) {
        super(parent, R.layout.item_channel_detail_music_layout);
        mRlContentContainer.getLayoutParams().height = MUSIC_ALBUM_WIDTH;
        mIvMusicImg.getLayoutParams().width = mIvMusicImg.getLayoutParams().height = MUSIC_ALBUM_WIDTH;
        mIvMusicImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ChannelDetailMusicHolder(parent);
    }

    @Override
    public void setData(MVoiceDetails voiceDetails) {
        super.setData(voiceDetails);
        // Empty fields are cleared, so a recycled view shows nothing from its previous item.
        if (!TextUtils.isEmpty(data.getPic())) {
            ImageLoadUtils.loadImage(data.getPic(), mIvMusicImg);
        } else {
            mIvMusicImg.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(data.getName())) {
            mTvMusicName.setText(data.getName());
        } else {
            mTvMusicName.setText("");
        }
        if (!TextUtils.isEmpty(data.getUserName())) {
            mTvSingerName.setText(data.getUserName());
        } else {
            mTvSingerName.setText("");
        }
        // The listener is replaced on each bind and reads the holder's current data when clicked,
        // so a recycled cell opens its latest item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The request goes out first, then the play mode is set, and then the details
                // activity opens for the item from the application context.
                ApiRequests.byTypeCode(3412);
                MusicManager.setPlayMode(PlayMode.channeldetail);
                EchoMusicDetailsActivity.open(AppConfig.getApplication(), data);
            }
        });
    }
}
