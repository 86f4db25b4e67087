/*
 * Row for one sound: a tap plays it or opens a short video, and the row is highlighted while it is
 * the current voice. mType picks whether the subtitle shows the channel or the user, and
 * setGetSounds supplies the playlist used when playback starts. setData logs how long the
 * inherited binding took, and the GIF cover follows window visibility and focus.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.user.holder.UserSoundHolder;

public class HomeSoundHolder extends UserSoundHolder {
    /**
     * Subtitle source: 1 prefers the channel name and 0 the user name; any other value keeps the
     * default choice made in renderUI.
     */
    private    int mType;
    private SoundPlaylist mGetSounds;

    public void setGetSounds(SoundPlaylist getSounds) {
        mGetSounds = getSounds;
    }

    public void setType(int type) {
        mType = type;
    }

    public HomeSoundHolder() {
    }

    public HomeSoundHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent, contentLayoutRes);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Short videos only open their detail screen; other sounds start playing with
                // mGetSounds, and their id is then passed to EchoRouter.openBannerType3.
                if (data.isShortVideo()) {
                    EchoMusicDetailsActivity.openShortVideo(mContext.getActivity(),data);
                } else {
                    MusicManager.playWithMode(data,mGetSounds);
                    EchoRouter.openBannerType3(mContext.getActivity(),getData().getId());

                }

            }
        });

        addListenerView();

    }


    @Override
    public void setData(MVoiceDetails data) {
        long startTime = System.currentTimeMillis();
        super.setData(data);
        Logs.timeConsuming(mVolleyTag + " setData_onBindViewHolder", startTime);

    }

    @Override
    protected void renderUI() {
        MVoiceDetails item = getData();
        mTvName.setText(item.getName());
        // The default subtitle is the channel name if there is a channel, otherwise the user name;
        // with neither, the text is left as it was.
        if (null != item.getChannel()) {
            mTvCount.setText(item.getChannel().getName());
        } else  if (null != item.getUser()) {
            mTvCount.setText(item.getUser().getName());
        }

        // mType then overrides the default; for example, a sound with both a channel and a user
        // under mType 0 first gets the channel name, then the user name.
        if (item.getChannel() != null && mType == 1) {
            mTvCount.setText(item.getChannel().getName());
        }else if(null != item.getUser() && mType == 0){
            mTvCount.setText(item.getUser().getName());
        }

        // 播放状态
        if (item.equals(MusicManager.getCurrentVoice())) {
            mTvName.setTextColor(0xFF6ED56C);
            mTvCount.setTextColor(0xFF6ED56C);
            findViewById(R.id.player_playing_iv).setVisibility(View.VISIBLE);
        } else {
            mTvName.setTextColor(0xFF333333);
            mTvCount.setTextColor(0xFF999999);
            findViewById(R.id.player_playing_iv).setVisibility(View.GONE);
        }
    }

    public void loadImage(MVoiceDetails data) {
        if (data != null) {
            GifUtils.displayGif(mVolleyTag, data.getPic_100(), mIvSound);
        }
    }

    @Override
    public void onSuperHolderWindowStatusChange(boolean visible, boolean hasFocus) {
        super.onSuperHolderWindowStatusChange(visible,hasFocus);

        GifUtils.updateGifPlayback(visible,hasFocus, mIvSound);
    }

    @Override
    protected int contentLayoutRes(){
        return R.layout.item_sound;
    }

}
