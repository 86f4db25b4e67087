/*
 * Shows one recommended sound in a large card: either audio played through MusicManager, or a
 * short video (sound_type 2) played through the shared MediaPlayerProxy, with a danmaku overlay
 * kept in step with playback. The constructor inflates the layout, registers with EventBus and
 * hooks the video surface into the player. onAttach builds the danmaku view, and setData fills in
 * text, images and badges, then binds the play controls for the current item. Progress events from
 * either player drive the check methods. These fetch bullet pages of DanmuPageDuration seconds
 * from the server, tracked through mDanmuPage, lastProcess and isLoadBulletFinish. onViewClicked
 * routes taps to play, mute, follow, like, unlike, share and comment actions, and clear undoes the
 * player, EventBus and danmaku hookups.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.PlayerView;
import com.ixronix.echo.share.MoreShareDialog;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.ui2.sound.holder.UnLikeReasonDialog;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.VoiceStatsReporter;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.EchoVideoSurfaceView;
import com.garvobex.widget.RoundAngleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.controller.IDanmakuView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class RecommendLargeHolder extends BaseRecommendHolder {
    public final String TAG = "RecommendLargeHolder";
    @BindView(R.id.raiv_channel_img) RoundAngleImageView mRaivChannelImg;
    @BindView(R.id.tv_channel_name) TextView mTvChannelName;
    @BindView(R.id.follow_iv) Button mFollowIv;
    @BindView(R.id.rl_channel_container) RelativeLayout mRlChannelContainer;
    @BindView(R.id.iv_image) ImageView mIvImage;
    @BindView(R.id.l_image) RelativeLayout mLImage;
    @BindView(R.id.tv_recommend_time) TextView mTvRecommendTime;
    @BindView(R.id.iv_mute) ImageView mIvMute;
    @BindView(R.id.play_iv) ImageView mIvPlay;
    @BindView(R.id.rl_play_container) RelativeLayout mRlPlayContainer;
    @BindView(R.id.tv_unlike) TextView mTvUnlike;
    @BindView(R.id.tv_like) TextView mTvLike;
    @BindView(R.id.tv_share) TextView mTvShare;
    @BindView(R.id.rl_like_container) RelativeLayout mRlLikeContainer;
    @BindView(R.id.sb_music_progress) SeekBar mSbMusicProgress;
    @BindView(R.id.progress_bar_container) RelativeLayout mProgressBarContainer;
    @BindView(R.id.tv_voice_name) TextView mTvVoiceName;
    @BindView(R.id.video_surface) EchoVideoSurfaceView mVideoSurface;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.danmaku_fl) FrameLayout mDanmakuFl;
    @BindView(R.id.iv_intelligence) ImageView mIvIntelligence;
    @BindView(R.id.iv_echo_only) ImageView mIvEchoOnly;
    @BindView(R.id.iv_3d) ImageView mIv3d;
    @BindView(R.id.iv_origin) ImageView mIvOrigin;
    @BindView(R.id.iv_coverVersion) ImageView mIvCoverVersion;
    @BindView(R.id.iv_blur_bg) ImageView mIvBlurBg;
    @BindView(R.id.tv_comment_count) TextView mCommentCountTv;
    /**
     * Length of one bullet page in whole seconds; the integer division truncates, so a windowMs of
     * 60500 would give 60.
     */
    private final int DanmuPageDuration = DanmuDensityFilter.windowMs / 1000;
    protected boolean mResumeOrStop = true;
    private DanmakuManager mDanmuShowManager;
    private IDanmakuView mDanmakuView;

    /*弹幕*/
    public int mDanmuPage;// 加载弹幕的偏移
    /**
     * Playback second seen at the previous progress check; a jump away from it marks a seek, and a
     * nonzero value together with a reading near 0 marks a restart.
     */
    private int lastProcess;
    /**
     * In seconds: a new page is requested once playback is within 10 s of mDanmuPage, on either
     * side, or past it.
     */
    private final int minDuration = 10;
    /**
     * In seconds: a change of more than 2 s between two progress checks is treated as a seek.
     */
    private final int minSeekDuration = 2;
     /*弹幕*/

    /*mv*/
    private boolean mIsMute = false;


    private String mChannelId;
    /**
     * Holds the follow state shown on the button (1 means followed); just before a follow request
     * it holds the state being requested instead.
     */
    private int mIs_follow;

    /**
     * Created on first use by getApiVoice and tagged with TAG.
     */
    private SoundApi mApiVoice;

    public RecommendLargeHolder() {
    }

    /**
     * Delegating first lets the two-argument constructor inflate the layout and run init before
     * setWidthHeight reads the bound views.
     */
    public RecommendLargeHolder(ViewGroup parent) {
        this(parent, R.layout.item_recommend_sound_large);
        setWidthHeight();
        mark();
    }

    /**
     * Every row takes the width reported by ViewUtils.getWidth. The cover is square unless the
     * item is a video, in which case its height is width times large_holder_scale; for example,
     * 1080 × 0.5625 gives 607. When called from the constructor, getData is usually empty, so isMv
     * is false; setData runs this again once the item is known.
     */
    private void setWidthHeight() {
        int width = ViewUtils.getWidth();
        mRlChannelContainer.getLayoutParams().width = width;
        mIvImage.getLayoutParams().width = width;
        mLImage.getLayoutParams().width = width;
        mRlPlayContainer.getLayoutParams().width = width;
        mRlLikeContainer.getLayoutParams().width = width;
        //封面高度调整为短视频的高度
        if (isMv()) {
            width = (int) (width * MSystem.getSystemSetting().large_holder_scale);
        }
        mIvImage.getLayoutParams().height = width;
        mLImage.getLayoutParams().height = width;
    }

    /**
     * Registers this holder with EventBus for the onEventMainThread handlers; clear unregisters
     * it, so every constructed holder has to be cleared.
     */
    public RecommendLargeHolder(ViewGroup parent, int layoutRes) {
        super(inflate(layoutRes, parent));
        EventBus.getDefault().register(this);
        init();

    }

    /**
     * Adds the surface as a callback on the MediaPlayerProxy singleton, which all holders share;
     * clear removes it. The surface shows mProgressBar while loading, hides or shows mIvImage as
     * its cover, and swaps the play and stop icons on mIvPlay.
     */
    private void init() {
        MediaPlayerProxy.getInstance().addCallback((PlayerView) mVideoSurface);
        mVideoSurface.setLoadingView(mProgressBar);
        mVideoSurface.setCoverView(mIvImage);
        mVideoSurface.setPlayStatus(mIvPlay, R.drawable.icon_play, R.drawable.icon_stop);
        mVideoSurface.setFullScreen(false);
    }

    /**
     * After the base attach, builds or reuses the danmaku view and hands it to the video surface,
     * so video playback can drive the overlay.
     */
    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        createDanmuView(mContext);
        if (mVideoSurface != null) {
            mVideoSurface.setDanmuView(mDanmakuView);
        }
    }

    /**
     * False when data or sound is missing, so any call before setData treats the item as audio.
     */
    public boolean isMv() {
        return getData() != null && getData().getSound() != null && getData().getSound().getSound_type() == 2;
    }

    /**
     * A new view is built when none exists, or when the current one is no longer a child of
     * mDanmakuFl. Each rebuild adds a child to the frame and replaces mDanmuShowManager. The view
     * is built with the activity's application context.
     */
    public void createDanmuView(IContext context) {
        if (mDanmakuView == null || mDanmakuView.getView().getParent() != mDanmakuFl) {
            mDanmakuView = DanmakuManager.createDanmakuView(context.getActivity().getApplicationContext());
            mDanmakuFl.addView(mDanmakuView.getView());
            mDanmuShowManager = new DanmakuManager(mDanmakuView);
        }
    }

    /**
     * False while a bullet request is in flight, so loadBullet sends at most one request at a
     * time; it becomes true again in deliverData on success and in onErrorResponse on failure.
     */
    private boolean isLoadBulletFinish = true;

    /**
     * On error the flag is reset, so the next progress tick that passes the checks sends the
     * request again.
     */
    public void loadBullet() {
        if (!isLoadBulletFinish) {
            return;
        }
        isLoadBulletFinish = false;
        registerLoadBullet().compose(RxUtils.<RespComments>observeIoToMain())
                .subscribe(new HttpSubscriber<RespComments>() {
                    @Override
                    public void deliverResponse(RespComments detailsRespComments) {
                        deliverData(detailsRespComments);
                    }

                    @Override
                    public void onErrorResponse(ApiException exception) {
                        super.onErrorResponse(exception);
                        isLoadBulletFinish = true;
                    }
                });
    }

    /**
     * Requests the page starting at the later of MusicManager's current second and mDanmuPage, so
     * pages already loaded are not fetched again; for example, at 5 s with mDanmuPage 60 the
     * request covers 60 up to 60 plus DanmuPageDuration. Tagging the request with the sound id
     * lets isCurrentVoiceRequest drop replies meant for an earlier item.
     */
    private Observable<RespComments> registerLoadBullet() {
        String id = getData().getSound().getId();
        int startTime = Math.max(MusicManager.getInstance().getCurrentSeconds(),mDanmuPage);
        mDanmuPage = startTime;
        return getApiVoice().getNewBullets(new EmptyResponseListener(), id, startTime, DanmuPageDuration).setRequestTag((Serializable) id).toObservable();
    }

    private SoundApi getApiVoice() {
        if (mApiVoice == null) {
            mApiVoice = new SoundApi(TAG);
        }
        return mApiVoice;
    }

    /**
     * The page advances before the id check, so even a discarded reply moves mDanmuPage forward.
     * setComment receives the start second of the page just delivered: with a page of 60 and a
     * duration of 60, mDanmuPage becomes 120 and lastTime is 60.
     */
    private void deliverData(RespComments detailsRespComments) {
        isLoadBulletFinish = true;
        mDanmuPage += DanmuPageDuration;
        if (isCurrentVoiceRequest(detailsRespComments, getData().getSound())) {
            setComment(detailsRespComments, mDanmuPage - DanmuPageDuration);
        }
    }

    /**
     * Video variant of the paging check; process arrives in milliseconds and is turned into whole
     * seconds. A reading under 1 s while both the page and lastProcess are nonzero means the video
     * restarted, so the page is reset to 0. A seek moves the overlay and the page to the new
     * second and forces the in-flight flag true, so the load runs even if a request is pending.
     * Otherwise a page loads when playback nears it: with lastProcess 30, process 31 and page 40,
     * |31−40| = 9 < 10, so a page is loaded.
     */
    protected void checkVideoIsNeed2LoadBullet(int process) {
        if (!isMv()) {
            return;
        }
        process /= 1000;
        if (MediaPlayerProxy.getInstance().isPlayingFor(getData().getSound().getWeb_source())) {
            mDanmakuFl.setVisibility(View.VISIBLE);
            //检查当前是否重新播放,正常播放中这里无作用
            if (process < 1) {
                if (getDanmuPage() != 0 && lastProcess != 0) {
                    setDanmuPage(0);
                }
            }
            if (isDragSeekBar(process)) {
                seekTo(process);
                setDanmuPage(process);
                isLoadBulletFinish = true;
                loadBullet();
            } else if (reachLastLoadPosition(process)
                    && isLoadBulletFinish
                    ) {
                loadBullet();
            }
            lastProcess = process;
        } else {
            mDanmakuFl.setVisibility(View.GONE);
        }
    }

    /**
     * greenrobot EventBus delivers events on the main thread to methods with this name. Every
     * registered holder handles UNLIKE_SOUND_SUCCESS, and each one stops the music service and
     * clears its own bullets.
     */
    public void onEventMainThread(MEchoEventBusEntity e) {
        switch (e.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                playStatusChange((MusicManager.PlayState) e.get(R.string.play_state), (SoundItem) e.getTag());
                break;
            case UNLIKE_SOUND_SUCCESS:
                MusicManager.stopService();
                clearDanmu();
                break;
        }

    }

    /**
     * Acts only while MusicManager has a current item. For this holder's sound, start resumes the
     * overlay, pause pauses it, and stop or finish pauses and clears it; any other current sound
     * clears this holder's bullets.
     */
    private void playStatusChange(MusicManager.PlayState playState, SoundItem soundItem) {
        if (playState == null) {
            return;
        }
        if (MusicManager.getCurrentDetails() != null) {
            if (MusicManager.getCurrentDetails().getId().equals(getData().getSound().getId())) {
                switch (playState) {
                    case STATE_START:
                        resumeDanmu();
                        break;
                    case STATE_PAUSE:
                        pauseDanmu();
                        break;
                    case STATE_STOP:
                        pauseDanmu();
                        clearDanmu();
                        break;
                    case STATE_FINISH:
                        pauseDanmu();
                        clearDanmu();
                        break;
                }
            } else {
                clearDanmu();
            }
        }

    }

    public void pauseDanmu() {
        mResumeOrStop = false;
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    /**
     * Resumes only when the view is prepared, currently paused and MusicManager reports playing;
     * otherwise the overlay stays as it is.
     */
    public void resumeDanmu() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()
                && mDanmakuView.isPaused()
                && MusicManager.isPlaying()
                ) {
            mDanmakuView.resume();
        }
    }

    /**
     * With a page of 60: process 51 gives true (within 10), 45 gives false, and 75 gives true
     * (past the page).
     */
    private boolean reachLastLoadPosition(int process) {
        return Math.abs(process - getDanmuPage()) < minDuration
                || process > getDanmuPage();

    }

    /**
     * With lastProcess 10 and process 14 the jump is 4 > 2, so this counts as a seek; note that a
     * first reading of 5 s after lastProcess 0 also counts.
     */
    private boolean isDragSeekBar(int process) {
        return Math.abs(process - lastProcess) > minSeekDuration;
    }


    public void setDanmuPage(int danmuPage) {
        mDanmuPage = danmuPage;
    }

    public int getDanmuPage() {
        return mDanmuPage;
    }

    /**
     * Posted by the video player; the position is in milliseconds and is converted inside the
     * check.
     */
    public void onEventMainThread(MediaPlayerProxy playerProxy) {
        checkVideoIsNeed2LoadBullet(playerProxy.getCurrentPosition());
    }

    public void onEventMainThread(PlayResult playResult) {
        checkVoiceIsNeed2LoadBullet(playResult);
    }

    /**
     * Audio variant of the paging check. It runs only for non-video items whose sound is the one
     * MusicManager has loaded and is playing, and lastProcess updates only in that case. Unlike
     * the video path, the seek branch here also requires that no request is in flight.
     */
    private void checkVoiceIsNeed2LoadBullet(PlayResult result) {
        if (isMv() || getData() == null) {
            return;
        }
        String currentID = getData().getSound().getId();
        if (MusicManager.getCurrentDetails() != null
                && MusicManager.getCurrentDetails().getId().equals(currentID)
                && MusicManager.isPlaying()
                ) {
            //检查当前是否重新播放,正常播放中这里无作用
            if (result.progress.getSeconds() < 1) {
                if (getDanmuPage() != 0 && lastProcess != 0) {
                    setDanmuPage(0);
                }
            }
            MVoiceDetails currentDetails = MusicManager.getCurrentDetails();
            if (currentDetails != null && MusicManager.isCurrentVoice((SoundItem) currentDetails)) {
                if (isDragSeekBar(result.progress.getSeconds())
                        && isLoadBulletFinish
                        ) {
                    seekTo(result.progress.getSeconds());
                    setDanmuPage(result.progress.getSeconds());
                    isLoadBulletFinish = true;
                    loadBullet();
                } else if (reachLastLoadPosition(result.progress.getSeconds())
                        && isLoadBulletFinish
                        ) {
                    loadBullet();
                }
            }
            lastProcess = result.progress.getSeconds();
        }
    }

    /**
     * Audio items set an empty video path, which clears any video left on the surface when the
     * holder is reused from a video item.
     */
    private void setMvOrSoundUI() {
        if (isMv()) {
            mVideoSurface.setVisibility(View.VISIBLE);
            mVideoSurface.setVideoPath(getData().getSound().getWeb_source());
            mIvMute.setVisibility(View.VISIBLE);
        } else {
            //在音乐和视频复用的时候，控制图片的显示
            mVideoSurface.setVideoPath("");
            mIvMute.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mIvImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendLargeHolder(parent);
    }

    /**
     * super.setData must run first, because setWidthHeight, isMv and the follow helpers read the
     * new item through getData. Follow state is copied from the channel model before the button is
     * styled. Empty title, picture or channel fields leave whatever those views already show.
     */
    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        if (data == null || data.getSound() == null) {
            return;
        }
        setWidthHeight();
        setMvOrSoundUI();
        getChannelFollowStatus(1);
        setChannelFollowUI();
        MVoiceDetails voiceData = data.getSound();
        if (voiceData != null) {
            String pic = voiceData.getPic_500();
            String voiceTitle = voiceData.getName();
            final MChannel channel = voiceData.getChannel();

            if (!TextUtils.isEmpty(pic)) {
                // The same 500-pixel picture feeds both the blurred background and the cover
                // image.
                GaussianBlurUtil.getInstance().add(mIvBlurBg, pic);
                GifUtils.displayGif(mVolleyTag, pic, mIvImage);
            }
            if (!TextUtils.isEmpty(voiceTitle)) {
                mTvVoiceName.setText(voiceTitle);
            }
            if (channel != null) {
                if (!TextUtils.isEmpty(channel.getName())) {
                    mTvChannelName.setText(channel.getName());
                }
                if (!TextUtils.isEmpty(channel.getPic())) {
                    ImageLoadUtils.loadImage(channel.getPic(), mRaivChannelImg);
                }
                mRaivChannelImg.setOnClickListener(mChannelClickListener);
                mTvChannelName.setOnClickListener(mChannelClickListener);
            }
            showTipsOrHide(voiceData);

            int count = voiceData.getShare_count();
            mTvShare.setText(getString(R.string.share_count, EchoUtils.formatCountLocalized(count)));
        }


        // Japanese and English labels get a 12sp size on the like, share and unlike texts.
        if (LanguageManager.isJpOrEn()) {
            mTvLike.setTextSize(12);
            mTvShare.setTextSize(12);
            mTvUnlike.setTextSize(12);
        }
        showLikeText();
        setLikeIcon();
        setMuteStatus();

        hideOrShowDanmuView();
        // Video items bind the seek bar to MediaPlayerProxy and detach PlayHelper from the seek
        // bar and play button. Audio items bind those views, plus the danmaku frame, through
        // PlayHelper and add a stats entry for the sound.
        if (isMv()) {
            MediaPlayerProxy.getInstance().addListener(voiceData.getWeb_source(), mVideoSurface);

            MediaPlayerProxy.getInstance().bindSeekBar(voiceData.getWeb_source(), mSbMusicProgress);
            PlayHelper.unbindViews(mSbMusicProgress);
            PlayHelper.unbindViews(mIvPlay);
        } else {
            PlayHelper.bindImageView(mIvPlay, data.getSound(), R.drawable.ic_recommend_play, -1);
            PlayHelper.bindSeekBar(mSbMusicProgress, data.getSound());
            PlayHelper.bindView(mDanmakuFl, data.getSound());
            // 上报数据
            VoiceStatsReporter.addEntry(voiceData);
        }
        // 评论数
        mCommentCountTv.setText(getString(R.string.mv_comment_count_,EchoUtils.formatCountLocalized(data.getSound().getComment_count())));

        if (!isMv()) {
            PlayHelper.bindImageView(mIvPlay, data.getSound(), R.drawable.ic_recommend_play, -1);
        }

    }

    /**
     * 点击专辑跳转到专辑
     */
    private View.OnClickListener mChannelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // Does nothing until an item with a channel is bound; otherwise it opens that
            // channel's detail screen.
            if (getData() == null || getData().getSound() == null) {
                return;
            }
            final MChannel channel = getData().getSound().getChannel();
            if (channel == null) {
                return;
            }
            EchoChannelDetailsActivity.open(mContext.getActivity(), channel);
        }

    };

    private void gotoComment() {
        if (getData() == null || getData().getSound() == null) {
            return;
        }
        EchoCommentActivity.open(mContext.getActivity(), getData().getSound());
    }


    /**
     * Video items match their web_source against the proxy's current source. Audio items match
     * MusicManager's current id against getData().getId(). When no audio is loaded at all, the
     * frame's visibility is left unchanged.
     */
    private void hideOrShowDanmuView() {
        if (isMv()) {
            if (MediaPlayerProxy.getInstance().isCurrentSource(getData().getSound().getWeb_source())) {
                mDanmakuFl.setVisibility(View.VISIBLE);
            } else {
                //当前播放的不是这个音频
                clearDanmu();
                mDanmakuFl.setVisibility(View.GONE);
            }
        } else if (MusicManager.getCurrentDetails() != null) {
            if (MusicManager.getCurrentDetails().getId().equals(getData().getId())) {
                mDanmakuFl.setVisibility(View.VISIBLE);
            } else {
                clearDanmu();
                mDanmakuFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The recommend time shows only when the show flag is 1 and the time is positive; the text is
     * the formatted time followed by the localized recommend suffix. The auto-recommend badge
     * shows for recommend_type 2 or 3.
     */
    private void showTipsOrHide(MVoiceDetails voiceItem) {
        if (voiceItem.getIsShowCommendTime() == 1 && voiceItem.getCommend_time() > 0) {
            mTvRecommendTime.setVisibility(View.VISIBLE);
            String tip = EchoUtils.formatTimestampSeconds(voiceItem.getCommend_time()) + getString(R.string.common_recommend);
            mTvRecommendTime.setText(tip);
        } else {
            mTvRecommendTime.setVisibility(View.GONE);
        }
        mIv3d.setVisibility(voiceItem.is3D() ? View.VISIBLE : View.GONE);
        mIvOrigin.setVisibility(voiceItem.isOriginVersion() ? View.VISIBLE : View.GONE);
        mIvCoverVersion.setVisibility(voiceItem.isCoverVersion() ? View.VISIBLE : View.GONE);
        if (voiceItem.getRecommend_type() == 2 || voiceItem.getRecommend_type() == 3) {
            mIvIntelligence.setVisibility(View.VISIBLE);
            mIvIntelligence.setImageResource(R.drawable.icon_auto_recommend);
        } else {
            mIvIntelligence.setVisibility(View.GONE);
        }
        mIvEchoOnly.setVisibility(voiceItem.isEchoFirstPublish() ? View.VISIBLE : View.GONE);

    }


    /**
     * Video items take on the proxy's global mute state, so a reused holder matches the actual
     * player volume.
     */
    private void setMuteStatus() {
        if (isMv()) {
            mIsMute = MediaPlayerProxy.getInstance().isMuted();
            setMediaVoice();
        }
    }


    /**
     * Undoes the proxy bindings, PlayHelper bindings, EventBus registration and danmaku resources.
     * mDanmakuView is nulled so createDanmuView rebuilds it on the next attach; mDanmuShowManager
     * is released and replaced at that rebuild.
     */
    @Override
    public void clear() {
        super.clear();
        MediaPlayerProxy.getInstance().unbindView(mSbMusicProgress);
        MediaPlayerProxy.getInstance().removeCallback(mVideoSurface);
        if (getData() != null && getData().getSound() != null) {
            MediaPlayerProxy.getInstance().removeListener(getData().getSound().getWeb_source());
        }
        PlayHelper.unbindViews(mIvPlay,mSbMusicProgress,mDanmakuFl);
        EventBus.getDefault().unregister(this);

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }

        if(mVideoSurface != null){
            mVideoSurface.clear();
        }

    }

    @OnClick({R.id.follow_iv, R.id.iv_image, R.id.iv_mute, R.id.play_iv, R.id.tv_unlike, R.id.tv_like,
            R.id.tv_share, R.id.tv_voice_name, R.id.tv_comment_count})
    public void onViewClicked(View view) {
        // Each tapped view is disabled for 200 ms. Only like (type 1), unlike (2) and share (3)
        // set a type, so only those three report through ApiRequests.byTypeCodeAndId with code
        // 3002.
        if (data == null) {
            return;
        }
        lockView(view, 200);
        int type = 0; //0:不上报 ,1:声音,2:unlike,3:share.
        int code = 3002;
        switch (view.getId()) {
            case R.id.iv_image:
                // Tapping the cover toggles audio playback for this sound; starting it also stops
                // ChannelPlayManager.
                if (MusicManager.isPlayingVoice(getData().getSound())) {
                    MusicManager.pauseService();
                } else {
                    MusicManager.playVoiceNow((SoundItem) getData().getSound());
                    ChannelPlayManager.stopPlay();
                }
                break;
            case R.id.iv_mute:
                // Ignored unless this item's video is the proxy's current source. Unmuting while
                // music plays stops the music service.
                String currentWebSource = getData().getSound().getWeb_source();
                if (!MediaPlayerProxy.getInstance().isCurrentSource(currentWebSource)) {
                    return;
                }
                mIsMute = !mIsMute;
                setMediaVoice();
                if (MusicManager.isPlaying() && !mIsMute) {
                    MusicManager.stopService();
                }
                break;
            case R.id.tv_voice_name:
                if (getData() == null || getData().getSound() == null) {
                    return;
                }

                MVoiceDetails voiceDetails = getData().getSound();
                MusicManager.playWithModeObject(mContext);
                EchoMusicDetailsActivity.open(mContext.getActivity(),voiceDetails);
                break;
            case R.id.follow_iv:
                followChannel();
                break;
            case R.id.play_iv:
                MVoiceDetails sound = data.getSound();
                if (sound == null) {
                    return;
                }
                // For video, music is stopped first and the proxy is toggled between pause and
                // play for this source; setMediaVoice then applies the mute flag to the player.
                if (isMv()) {
                    if (MusicManager.isPlaying()) {
                        MusicManager.stopService();
                    }
                    if (MediaPlayerProxy.getInstance().isPlayingFor(sound.getWeb_source())) {
                        MediaPlayerProxy.getInstance().pause();
                    } else {
                        MediaPlayerProxy.getInstance().play(sound);
                        ChannelPlayManager.stopPlay();
                    }
                    if (MusicManager.isPlaying()) {
                        mIsMute = false;
                    }
                    setMediaVoice();
                } else {
                    if (MusicManager.isPlayingVoice(sound)) {
                        MusicManager.pauseService();
                    } else {
                        MusicManager.playVoiceNow((SoundItem) sound);
                        ChannelPlayManager.stopPlay();
                    }
                }
                break;
            case R.id.tv_unlike:
                type = 2;
                unLikeVoice();
                break;
            case R.id.tv_like:
                type = 1;
                likeSound();
                break;
            case R.id.tv_share:
                type = 3;
                showShareDialog();
                break;
            case R.id.tv_comment_count:
                gotoComment();
                break;

        }
        if (code != 0 && type != 0) {
            ApiRequests.byTypeCodeAndId(code, "" + type);
        }

    }

    /**
     * 关注专辑/取消关注
     */
    private void followChannel() {
        // getChannelFollowStatus(0) sets mIs_follow to the opposite of the stored state, so a
        // stored 1 sends 0 (unfollow). On success setChannelFollowUI shows that state and writes
        // it back to the channel model, so the next tap flips it again. On failure both the model
        // and the button stay unchanged.
        getChannelFollowStatus(0);
        RetrofitApi.create2(ApiChannel.class).followChannel(mChannelId, mIs_follow)
                .compose(RxUtils.<BaseResponse<ArrayList>>observeIoToMain())
                .subscribe(new HttpSubscriber<BaseResponse<ArrayList>>() {
                    @Override
                    public void deliverResponse(BaseResponse<ArrayList> arrayListBaseResponse) {
                        setChannelFollowUI();
                    }
                });
    }

    /**
     * 获取专辑关注关注状态
     *
     * @param watch 0 : 由当前图标状态获取，1：由数据接口的状态获取
     */
    private void getChannelFollowStatus(int watch) {
        // With no sound or no channel, both mIs_follow and mChannelId keep their previous values.
        if (getData().getSound() == null) {
            return;
        }
        if (getData().getSound().getChannel() == null) {
            return;
        }
        if (watch == 1) {
            mIs_follow = getData().getSound().getChannel().getIs_follow();
        } else if (watch == 0) {
            mIs_follow = (getData().getSound().getChannel().getIs_follow() == 1 ? 0 : 1);
            mChannelId = getData().getSound().getChannel().getId();
        }
    }

    /**
     * 设置专辑关注图标
     */
    private void setChannelFollowUI() {
        // 1 shows the followed style; any other value shows the follow prompt. The write-back is
        // wrapped, so a missing sound or channel only prints a stack trace.
        if (mIs_follow == 1) {
            mFollowIv.setTextColor(0xff6ed56c);
            mFollowIv.setText(R.string.fans_follow);
            mFollowIv.setBackgroundResource(R.drawable.btn_green_rounded_stroke);
        } else {
            mFollowIv.setTextColor(0xffffffff);
            mFollowIv.setText(" + " + getString(R.string.follow));
            mFollowIv.setBackgroundResource(R.drawable.btn_green_rounded);
        }
        try {
            getData().getSound().getChannel().setIs_follow(mIs_follow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the list of unlike reasons, then opens the reason dialog with the sound id and
     * recommend type; an empty reply opens nothing.
     */
    public void unLikeVoice() {
        RetrofitApi.create2(ApiSound.class).getUnLikeData(data.getSound().getId())
                .compose(RxUtils.<RespUnLikeData>observeIoToMain())
                .subscribe(new HttpSubscriber<RespUnLikeData>() {
                    @Override
                    public void deliverResponse(RespUnLikeData respUnLikeData) {
                        if (respUnLikeData == null || respUnLikeData.getResult() == null) {
                            return;
                        }
                        UnLikeReasonDialog.show(mContext.getActivity(),respUnLikeData.getResult(),
                                getData().getSound().getId(),getData().getSound().getRecommend_type());


                    }
                });
    }

    /**
     * 锁定view为不可用状态
     *
     * @param delay 毫秒
     */
    public void lockView(final View view, final int delay) {
        // A disabled view ignores taps until the Runnable posted on the view re-enables it after
        // delay ms.
        if (view != null) {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, delay);
        }
    }

    /**
     * Updates optimistically: the like flag and count flip locally, and MusicManager and the UI
     * are synced before the request is sent. isLiking blocks overlapping toggles and is cleared in
     * doAfterTerminate on both success and error. On error the change is reversed: 10 likes, not
     * liked, goes to liked with 11, then back to not liked with 10.
     */
    private void likeSound() {
        // 判断是否登录
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(mContext.getActivity());
            return;
        }
        final MVoiceDetails sound = getData().getSound();
        if (sound == null) {
            return;
        }
        if (sound.isLiking()) {
            return;
        }

        // 操作前的状态
        sound.setLiking(true);
        sound.setIs_like(!sound.islike() ? 1 : 0);
        MusicManager.updateLikeState(sound);
        setLikeIcon();

        if (sound.islike()) {
            sound.setLike_count(sound.getLike_count() + 1);
        } else {
            sound.setLike_count(sound.getLike_count() - 1);
        }
        showLikeText();

        // The server receives the new state, which was already applied locally.
        int status = sound.islike() ? 1 : 0;

        getApiVoice().likeSound(new EmptyResponseListener(), sound.getId(), status)
                .toObservable()
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        sound.setLiking(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                               @Override
                               public void call(BaseResponse response) {
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                sound.setIs_like(!sound.islike() ? 1 : 0);
                                setLikeIcon();

                                if (sound.islike()) {
                                    sound.setLike_count(sound.getLike_count() + 1);
                                } else {
                                    sound.setLike_count(sound.getLike_count() - 1);
                                }
                                showLikeText();
                                MusicManager.updateLikeState(sound);
                            }
                        });
    }

    private void showLikeText() {
        if (mTvLike != null) {
            mTvLike.setText(getString(R.string.topic_like__,
                    EchoUtils.formatCountLocalized(getData().getSound().getLike_count())));
        }
    }

    /**
     * 根据声音的喜欢状态，设置喜欢按钮
     */
    private void setLikeIcon() {
        if (mTvLike == null) {
            return;
        }

        // 根据音乐状态，改变图标显示
        if (getData().getSound().islike()) {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_detail_has_like, 0, 0, 0);
        } else {
            mTvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.music_detail_like, 0, 0, 0);
        }
    }

    private void showShareDialog() {
        MVoiceDetails voiceItem = getData().getSound();
        if (voiceItem == null) {
            return;
        }

        // Type 2 is chosen when the user is not VIP and the cached VIP record is absent or not
        // expired; every other case uses type 1.
        int type;
        if (!VipOfflineManager.isVip() && (
                VipOfflineManager.loadCachedVip() == null ||
                        !VipOfflineManager.loadCachedVip().isExpired())) {
            type = 2;
        } else {
            type = 1;
        }
        MoreShareDialog.createVoiceMoreDialog(type, voiceItem, "echoShortVideo")
                .show(mContext.getSupportFragmentManager(), "share");
    }

    private void setMediaVoice() {
        // Volume 0 or 1 is applied to both channels of the shared player, and the selected state
        // drives the mute icon.
        if (mIsMute) {
            MediaPlayerProxy.getInstance().setVolume(0, 0);
        } else {
            MediaPlayerProxy.getInstance().setVolume(1, 1);
        }
        mIvMute.setSelected(mIsMute);
    }

    public void playShortVideo() {
        Logs.e(TAG+": " + " 激活  "+getData().getSound().getName());
        // Plays only for video items on WiFi. When MusicManager is neither playing nor buffering,
        // the video starts with sound. Otherwise the path is reset, the video starts and it is
        // muted, so the music keeps playing alone.
        if (!isMv() || !isWiFiNet()) {
            return;
        }
        if (!isPlaying() && !MusicManager.isBuffering()) {
            MediaPlayerProxy.getInstance().play(getData().getSound());
        } else {
            mVideoSurface.setVideoPath(getData().getSound().getWeb_source());
            MediaPlayerProxy.getInstance().play(getData().getSound());
            mIsMute = true;
            setMediaVoice();
        }
    }

    public void stopPlay() {
        Logs.e(TAG+": " + " 停止 ");
        // Bullets are always cleared; for video items the proxy is also stopped and the cover is
        // shown again.
        clearDanmu();
        if (isMv()) {
            MediaPlayerProxy.getInstance().stop();
            mIvImage.setVisibility(View.VISIBLE);
        }
    }

    private boolean isWiFiNet() {
        return NetworkUtils.getNetworkType() == "WIFI";
    }
    private boolean isPlaying() {
        if (MusicManager.isPlaying()){
            return true;
        }
        return false;
    }


    public void clearDanmu() {
        // Resetting the page to 0 means the next request starts from the current playback second,
        // because registerLoadBullet takes the maximum of the two.
        mDanmuPage = 0;
        if (mDanmuShowManager != null) {
            mDanmuShowManager.clearQueue();
        }
        if (mDanmakuView != null) {
            mDanmakuView.clearDanmakusOnScreen();
        }
    }

    public void seekTo(int time) {
        // The time is in seconds and converted to milliseconds. Bullets are removed, the view
        // seeks, and the density filter cache is cleared so bullets for the new position are
        // filtered from scratch.
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
            mDanmakuView.seekTo(Long.valueOf(time * 1000L));
            DanmuDensityFilter.clearCache();
        }
    }

    private boolean isCurrentVoiceRequest(BaseResponse response, MVoiceDetails details) {
        // MV and audio items alike match the response tag against the sound id.
        String currentVoiceId = getData().getSound().getId();

        // Also false when details is null or the current sound has no id.
        return details != null && currentVoiceId != null && currentVoiceId.equals(response.getRequestTag());
    }

    public void setComment(final RespComments entity, final int lastTime) {
        // Assumes entity.getResult() is non-null. Filtering against lastTime runs on
        // ThreadPoolManager, off the main thread, and mDanmuShowManager is read when the task
        // runs, not when it is queued.
        final ArrayList data = entity.getResult().getData();
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                mDanmuShowManager.addComments(DanmuDensityFilter.filter(data, lastTime));
            }
        });
    }

}
