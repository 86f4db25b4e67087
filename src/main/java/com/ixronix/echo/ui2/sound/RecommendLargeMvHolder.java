/*
 * Shows one recommended music video in a feed list: a cover image, title, like, comment and share
 * counts, a seek bar, a mute toggle and an inline video surface driven by the shared
 * MediaPlayerProxy singleton. The constructor registers the surface with the proxy; setData fills
 * the views from the MMv inside the MRecommend and registers the seek bar and surface for that
 * video's source; clear undoes those registrations when the holder is reused. Taps reach
 * onViewClicked, while the list drives autoplay through the SoundPlayController methods, which
 * start playback only on Wi-Fi. Mute state lives in mIsMute and setMediaVoice pushes it to the
 * proxy volume and the mute icon.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayerView;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.garvobex.widget.EchoVideoSurfaceView;
import com.garvobex.widget.TextViewPlus;

/**
 * @fileName: com.ixronix.echo.ui2.sound.RecommendLargeMvHolder
 */
public class RecommendLargeMvHolder extends BaseRecommendHolder implements SoundPlayController {


    @BindView(R.id.rl_channel_container)
    RelativeLayout mRlChannelContainer;
    @BindView(R.id.video_surface)
    EchoVideoSurfaceView mVideoSurface;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.l_image)
    RelativeLayout mLImage;
    @BindView(R.id.play_iv)
    ImageView mIvPlay;
    @BindView(R.id.tv_voice_name)
    TextViewPlus mTvVoiceName;
    @BindView(R.id.rl_play_container)
    RelativeLayout mRlPlayContainer;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.rl_like_container)
    RelativeLayout mRlLikeContainer;
    @BindView(R.id.sb_music_progress)
    SeekBar mSbMusicProgress;
    @BindView(R.id.progress_bar_container)
    RelativeLayout mProgressBarContainer;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.iv_mute)
    ImageView mIvMute;
    @BindView(R.id.get_all_mv)
    Button mGetAllMv;

    /**
     * Created lazily by getApiLive, so a holder that is never liked never builds one.
     */
    private LiveApi2 mApiLive;
    /**
     * Local copy of the mute state, reloaded from the proxy on each setData and flipped by the
     * mute button.
     */
    private boolean mIsMute = false;
    /**
     * Stays null unless the attached context implements HolderClickListener; every use checks for
     * null.
     */
    private HolderClickListener mIClickStartPlayVideo;

    public RecommendLargeMvHolder() {
    }

    /**
     * init uses mVideoSurface and the other bound views, so it has to run after super has built
     * the item view.
     */
    public RecommendLargeMvHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        init();
    }

    public RecommendLargeMvHolder(ViewGroup parent) {
        this(parent, R.layout.item_large_holder_mv_layout);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new RecommendLargeMvHolder(parent);
    }

    /**
     * Only a context that implements HolderClickListener is told when this holder starts a video;
     * other contexts attach without it.
     */
    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof HolderClickListener) {
            mIClickStartPlayVideo = ((HolderClickListener) context);
        }
    }

    private void init() {
        // Registers the surface with the singleton proxy; clear later removes it, so the proxy
        // stops calling a recycled holder's surface.
        MediaPlayerProxy.getInstance().addCallback((PlayerView) mVideoSurface);
        mVideoSurface.setFullScreen(false);
        mVideoSurface.setLoadingView(mProgressBar);
        mVideoSurface.setCoverView(mIvImage);
        // The surface swaps mIvPlay between the play and stop drawables as playback changes.
        mVideoSurface.setPlayStatus(mIvPlay,R.drawable.icon_play,R.drawable.icon_stop);
    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        // With null data the views keep whatever the previous item showed.
        if (data == null) {
            return;
        }
        final MMv mv = data.getMv();

        // The video path is only replaced when the source is non-empty, so a video without a
        // source leaves the old path on the surface.
        if (mv != null && !TextUtils.isEmpty(mv.getSource())) {
            mVideoSurface.setVideoPath(mv.getSource());
        }
        if (mv != null) {

            String url = mv.getCover_url();
            if (!TextUtils.isEmpty(url)) {
                ImageLoadUtils.loadImage(url, mIvImage);
            }

            String name = mv.getName();
            if (!TextUtils.isEmpty(name)) {
                mTvVoiceName.setText(name);
            }

            // Each count is passed through formatCountLocalized before going into its string
            // resource.
            mTvCommentCount.setText(getString(R.string.mv_comment_count_, EchoUtils.formatCountLocalized(mv.getComment_count())));
            mTvLike.setText(getString(R.string.topic_like__, EchoUtils.formatCountLocalized(mv.getLike_count())));
            mTvShare.setText(getString(R.string.share_count, EchoUtils.formatCountLocalized(mv.getShare_count())));
            // Tapping the row outside the buttons resets the shared player before opening the full
            // player screen, so inline playback does not carry on behind it.
            itemView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    MediaPlayerProxy.getInstance().reset();
                    gotoMvPlay();
                }
            });
            setLikeData();
            // The seek bar and surface are keyed by the video's source, the same key clear uses to
            // remove the listener.
            MediaPlayerProxy.getInstance().bindSeekBar(getData().getMv().getSource(),mSbMusicProgress);
            MediaPlayerProxy.getInstance().addListener(getData().getMv().getSource(),mVideoSurface);
            // Reloading the mute state from the proxy keeps a reused holder's icon and volume in
            // line with the player's current mute setting.
            setMuteStatus();
        }
    }

    @OnClick({R.id.get_all_mv, R.id.iv_mute, R.id.play_iv, R.id.tv_comment_count, R.id.tv_like, R.id.tv_share})
    public void onViewClicked(View view) {
        // Disables the tapped view for 200 ms so a second tap during that time is not delivered.
        lockView(view,200);
        switch (view.getId()) {
            case R.id.get_all_mv:
                EchoTabsActivity.open(mContext, "all_mv");
                break;
            case R.id.iv_mute:
                switchMuteStatus();
                break;
            case R.id.play_iv:
                playControl();
                break;
            case R.id.tv_comment_count:
                gotoComment();
                break;
            case R.id.tv_like:
                likeMv();
                break;
            case R.id.tv_share:
                shareMv();
                break;
        }
    }

    private void setMuteStatus() {
        // Reads the proxy's mute flag instead of keeping the holder's own, because the holder may
        // be showing a different item than before.
        mIsMute = MediaPlayerProxy.getInstance().isMuted();
        setMediaVoice();
    }

    private void switchMuteStatus() {
        if (!isMvNotNull()) {
            return;
        }
        String source = getData().getMv().getSource();
        // Mute only toggles when the proxy's current source is this video; otherwise the tap does
        // nothing.
        boolean b = MediaPlayerProxy.getInstance().isCurrentSource(source);
        if (!b) {
            return;
        }
        mIsMute = !mIsMute;
        setMediaVoice();
        // Unmuting while background music plays stops the music service so the two do not play at
        // once.
        if (MusicManager.isPlaying() && !mIsMute) {
            MusicManager.stopService();
        }
    }

    private void playControl() {
        if (isMvNotNull()) {
            // Background music is stopped before the video starts or pauses.
            if (MusicManager.isPlaying()) {
                MusicManager.stopService();
            }
            // Acts as a toggle: pause if the proxy is playing this source, otherwise play it and
            // stop any channel playback.
            if (MediaPlayerProxy.getInstance().isPlayingFor(getData().getMv().getSource())) {
                MediaPlayerProxy.getInstance().pause();
            } else {
                MediaPlayerProxy.getInstance().play(getData().getMv());
                ChannelPlayManager.stopPlay();
            }
            // If music still reports playing after the stop request, the mute flag is cleared
            // before the volume is applied.
            if (MusicManager.isPlaying()) {
                mIsMute = false;
            }
            setMediaVoice();
            if(mIClickStartPlayVideo != null){
                mIClickStartPlayVideo.clickHolderStart(itemView);
            }
        }
    }

    public void likeMv() {
        if (isMvNotNull()) {
            clickLike(getData().getMv());
        }
    }

    private void gotoMvPlay() {
        if (isMvNotNull()) {
            EchoMvPlayActivity.open(mContext.getActivity(), getData().getMv());
            mark();
        }
    }

    private void gotoComment() {
        if (isMvNotNull()) {
            EchoCommentActivity.open(mContext.getActivity(), getData().getMv());
        }
    }

    private void shareMv() {
        if (isMvNotNull()) {
            // The type is set on the MMv before it is handed to the share dialog.
            getData().getMv().setType(2);
            ShareManager.showMvShareDialog(mContext.getActivity(), getData().getMv(), null, 3);
        }
    }

    private void clickLike(final MMv mv) {
        final String id = mv.getId();
        final int commentType = mv.getCommentType();

        // The like flag and count update before the request is sent; for example is_like 0 with 5
        // likes becomes 1 with 6, and unliking at 0 likes gives -1, clamped to 0.
        mv.setIs_like(!mv.islike() ? 1 : 0);
        int likeCount = mv.getLike_count();
        int i = !mv.islike() ? -1 : 1;
        likeCount += i;
        likeCount = likeCount < 0 ? 0 : likeCount;
        mv.setLike_count(likeCount);
        setLikeData();

        // The request sends the new state read back through islike(), 1 after liking and 0 after
        // unliking.
        getApiLive().likeMusicVideo(new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the same toggle runs again, which undoes the local change; a count
                // clamped at 0 earlier rises to 1 here rather than staying where it was.
                mv.setIs_like(!mv.islike() ? 1 : 0);
                int likeCount = mv.getLike_count();
                int i = !mv.islike() ? -1 : 1;
                likeCount += i;
                likeCount = likeCount < 0 ? 0 : likeCount;
                mv.setLike_count(likeCount);
                setLikeData();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                // Only a successful like posts the refresh event, so other screens are not told
                // about a change that was rolled back.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_VIDEO_LIKE_STATE);
            }
        }, id, mv.islike() ? 1 : 0, commentType);
    }

    private LiveApi2 getApiLive() {
        if (mApiLive == null) {
            // The API object is built with the holder's Volley tag and reused for all later like
            // requests.
            mApiLive = new LiveApi2(mVolleyTag);
        }
        return mApiLive;
    }

    private void setLikeData() {
        // Returns early once the views are unbound, because the unbinder sets mTvLike to null.
        if (mTvLike == null) {
            return;
        }
        if (getData().getMv() == null) {
            return;
        }
        if (getData().getMv().islike()) {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_detail_has_like,0,0,0);
        } else {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_detail_like,0,0,0);
        }
        mTvLike.setText(getString(R.string.topic_like__, EchoUtils.formatCountLocalized(getData().getMv().getLike_count())));
    }

    private boolean isMvNotNull() {
        if (getData() == null || getData().getMv() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Works on any view: it is disabled at once and re-enabled by a callback posted on that view
     * after the given delay.
     */
    public void lockView(final View view, int mileSeconds) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, mileSeconds);
    }

    private void setMediaVoice() {
        // The mute flag sets the proxy's volume to 0 or 1 on both channels.
        if (mIsMute) {
            MediaPlayerProxy.getInstance().setVolume(0f, 0f);
            Logs.e("MediaPlayer: 0f  0f");
        } else {
            MediaPlayerProxy.getInstance().setVolume(1f, 1f);
            Logs.e("MediaPlayer: 1f  1f");
        }
        // The selected state lets the mute icon show muted versus unmuted.
        mIvMute.setSelected(mIsMute);
    }

    @Override
    public void clear() {
        super.clear();
        // Reverses the seek bar, surface and source listener registrations made by init and
        // setData.
        MediaPlayerProxy.getInstance().unbindView(mSbMusicProgress);
        MediaPlayerProxy.getInstance().removeCallback(mVideoSurface);
        // The source listener is keyed by the video source, so it can only be removed while the
        // data still holds an MMv.
        if (getData() != null && getData().getMv() != null){
            MediaPlayerProxy.getInstance().removeListener(getData().getMv().getSource());
        }
        if(mVideoSurface != null){
            mVideoSurface.clear();
        }
    }

    /**
     * 自动播放mv
     */
    public void playMv() {
        Logs.e("RecommendLargeHolder:  激活   " + getData().getMv().getName());
        // Autoplay only runs when the network type is exactly "WIFI"; on any other network the
        // call does nothing.
        if (isWiFiNet()) {
            // With no background music playing or buffering, the video starts with its audio as it
            // is.
            if (!isPlaying() && !MusicManager.isBuffering()) {
                MediaPlayerProxy.getInstance().play(getData().getMv());
                if (mIClickStartPlayVideo != null) {
                    mIClickStartPlayVideo.clickHolderStart(itemView);
                }
            } else {
                // When music is playing or buffering, the path is set again, the video starts and
                // it is muted so the music keeps playing unheard over nothing.
                mVideoSurface.setVideoPath(getData().getMv().getSource());
                MediaPlayerProxy.getInstance().play(getData().getMv());
                mIsMute = true;
                setMediaVoice();
                if (mIClickStartPlayVideo != null) {
                    mIClickStartPlayVideo.clickHolderStart(itemView);
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Logs.e("RecommendLargeHolder:  停止 " + getData().getMv().getName());
        // After stopping, the cover image is shown again over the surface.
        MediaPlayerProxy.getInstance().stop();
        mIvImage.setVisibility(View.VISIBLE);
    }

    public boolean isPlayingCurrentMv() {
        // True only when this holder has a video and the proxy is playing that video's source.
        return mvIsNotNull() && MediaPlayerProxy.getInstance().isPlayingFor(getData().getMv().getSource());
    }

    private boolean mvIsNotNull() {
        return getData() != null && getData().getMv() != null;
    }

    private boolean isWiFiNet() {
        // Compares the value from NetworkUtils.getNetworkType against the literal "WIFI".
        return "WIFI".equals(NetworkUtils.getNetworkType());
    }

    private boolean isPlaying() {
        if (MusicManager.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * The SoundPlayController calls delegate to playMv, stopPlay and isPlayingCurrentMv.
     */
    @Override
    public void startPlayMedia() {
        playMv();
    }

    @Override
    public void stopPlayMedia() {
        stopPlay();
    }

    @Override
    public boolean isAutoPlaying() {
        return isPlayingCurrentMv();
    }
}
