/*
 * Drives one large short-video card in the recommendation list. After the views are bound, the
 * holder wires the video surface to the shared MediaPlayerProxy. setData points it at the sound's
 * web source and shows the cover, user and recommend-time views. Player updates arrive through
 * EventBus onEventMainThread; they refresh the remaining-time text and, while this source plays,
 * fetch bullet comments page by page. Fetched pages go to a DanmakuManager on a worker thread.
 * setActive/deactivate and the SoundPlayController calls start muted playback on WiFi or stop it.
 * clear() undoes the registrations made in the constructor, onAttach and setData.
 */
package com.ixronix.echo.ui2.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.CircleProgressBar;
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
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayerView;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.EchoShortVideoInfoHolder;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.echo.ui2.sound.playable.ActivePlayable;
import com.ixronix.echo.ui2.sound.holder.BaseRecommendHolder;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.widget.EchoVideoSurfaceView;
import com.garvobex.widget.RoundAngleImageView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;

public class RecommendLargeShortMvHolder extends BaseRecommendHolder implements ActivePlayable, SoundPlayController {

    public final static String TAG = "RecommendLargeShortMvHolder";
    @BindView(R.id.iv_image)
    ImageView                    mIvImage;
    @BindView(R.id.progress_bar)
    ProgressBar                  mProgressBar;
    @BindView(R.id.raiv_avatar)
    RoundAngleImageView          mAvatarIv;
    @BindView(R.id.author_name_tv)
    TextView                     mAuthorNameTv;
    @BindView(R.id.zan_iv)
    RoundAngleImageView          mZanIv;
    @BindView(R.id.zan_tv)
    TextView                     mZanTv;
    @BindView(R.id.share_iv)
    RoundAngleImageView          mShareIv;
    @BindView(R.id.share_tv)
    TextView                     mShareTv;
    @BindView(R.id.sc_progress)
    CircleProgressBar            mScProgress;
    @BindView(R.id.play_iv)
    ImageView                    mIvPlay;
    private EchoShortVideoInfoHolder mVideoInfoHolder;
    @BindView(R.id.short_video_info)
    View                         mShortVideoInfo;
    @BindView(R.id.danmaku_fl)
    FrameLayout                  mDanmakuFl;
    private master.flame.danmaku.controller.IDanmakuView mDanmakuView;
    private DanmakuManager mDanmuShowManager;
    @BindView(R.id.video_surface)
    EchoVideoSurfaceView         mVideoSurface;
    private HolderClickListener  mIClickStartPlayVideo;
    @BindView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @BindView(R.id.ll_play_container)
    LinearLayout                 mLlPlayContainer;
    @BindView(R.id.rl_function_container)
    RelativeLayout               mRlFunctionContainer;
    @BindView(R.id.l_image)
    RelativeLayout               mLImage;
    @BindView(R.id.tv_user_name)
    TextView                     mTvUserName;
    @BindView(R.id.btn_follow)
    Button mBtnFollow;
    @BindView(R.id.rl_user_info_container)
    RelativeLayout               mRlUserInfoContainer;
    @BindView(R.id.tv_recommend_time)
    TextView                     mTvRecommendTime;
    @BindView(R.id.iv_mute)
    ImageView                    mIvMute;
    @BindView(R.id.loading_view)
    EchoLoadingView              mLoadingView;
    @BindView(R.id.fl_loading_view_container)
    FrameLayout                  mFlLoadingViewContainer;

    /**
     * Start second of the next bullet-comment request. It moves forward by DanmuPageDuration after
     * each response and returns to 0 in clearDanmu.
     */
    public int mDanmuPage; // 当前请求的内容
    /**
     * Playback second seen on the previous progress event while this source was playing; it is
     * used to detect a jump back to the start.
     */
    private int lastProcess;
    private SoundApi mApiVoice;
    private boolean mIsMute   = false;
    // 是不是加载完成了
    private boolean isLoadBulletFinish = true;

    /**
     * Lead in seconds: a new page is fetched once playback is within this many seconds of
     * mDanmuPage.
     */
    private final int minDuration = 10;

    /**
     * Length in seconds of one bullet page, derived from the density filter's window in
     * milliseconds.
     */
    private final int DanmuPageDuration = DanmuDensityFilter.windowMs / 1000;

    public RecommendLargeShortMvHolder() {
    }

    /**
     * Registering with EventBus here is what delivers onEventMainThread calls; clear()
     * unregisters. init() dereferences bound views, so it must run after super returns.
     */
    public RecommendLargeShortMvHolder(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
        EventBus.getDefault().register(this);
        init();
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // A click on the card is ignored until setData has supplied a sound. Otherwise it
                // opens the detail screen and wipes the bullets on screen.
                if (getRecommendSound() != null){
                    mark();
                    EchoMusicDetailsActivity.open(mContext,getRecommendSound());
                    if (mDanmakuView != null){
                        mDanmakuView.clearDanmakusOnScreen();
                    }
                }
            }
        });
    }

    public RecommendLargeShortMvHolder(ViewGroup parent) {
        this(parent, R.layout.item_large_short_mv_layout);
        // Sizing happens only on this path; the two-argument constructor leaves the layout sizes
        // as inflated.
        setWidthHeight();
    }

    private MVoiceDetails getRecommendSound() {
        if (getData() != null){
            return getData().getSound();
        }
        return null;
    }

    private void init() {
        mVideoInfoHolder = new EchoShortVideoInfoHolder(mShortVideoInfo);
        // The surface stays registered with the shared proxy until clear() removes it.
        MediaPlayerProxy.getInstance().addCallback((PlayerView) mVideoSurface);
        mVideoSurface.setLoadingView(mFlLoadingViewContainer);
        mVideoSurface.setCoverView(mIvImage);
        mVideoSurface.setPlayStatus(mIvPlay,R.drawable.icon_play,R.drawable.icon_stop);
        mVideoSurface.setFullScreen(false);
    }

    private void initShortVideoInfo() {
        // The shared info view has its own author name and follow icon hidden, and this holder
        // shows its own user row instead.
        if (mVideoInfoHolder == null || mVideoInfoHolder.getView() == null) {
            return;
        }
        mVideoInfoHolder.getView().findViewById(R.id.author_name_tv).setVisibility(View.GONE);
        mVideoInfoHolder.getView().findViewById(R.id.follow_iv).setVisibility(View.GONE);
    }

    private void setWidthHeight() {
        int ww = ViewUtils.getWidth();
        // Height is the screen height less 48dp. For example, 1920px at density 3 gives 1920 − 144
        // = 1776px.
        int hh = ViewUtils.getHeight() - ViewUtils.dp2Px(48);

        mRlUserInfoContainer.getLayoutParams().width = ww;
        mIvImage.getLayoutParams().width = ww;
        mIvImage.getLayoutParams().height = hh;
        mLImage.getLayoutParams().width = ww;
        mLImage.getLayoutParams().height = hh;
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The bullet view needs the activity context, so it is created here rather than in the
        // constructor, and then handed to the surface.
        createDanmuView(mContext);
        mVideoInfoHolder.onAttach(mContext);
        if (mVideoSurface != null) {
            mVideoSurface.setDanmuView(mDanmakuView);
        }
        // The listener is set only when the attaching context implements HolderClickListener;
        // otherwise play clicks notify no one.
        if (context instanceof HolderClickListener) {
            mIClickStartPlayVideo = ((HolderClickListener) context);
        }
    }

    private void setMuteStatus() {
        // The holder copies the proxy's current mute flag so every card shows and applies the same
        // state.
        mIsMute = MediaPlayerProxy.getInstance().isMuted();
        setMediaVoice();
    }

    private void setMediaVoice() {
        // Volume is 0 or full on both channels, and the mute icon's selected state follows
        // mIsMute.
        if (mIsMute) {
            MediaPlayerProxy.getInstance().setVolume(0, 0);
        } else {
            MediaPlayerProxy.getInstance().setVolume(1, 1);
        }
        mIvMute.setSelected(mIsMute);
    }

    public void createDanmuView(IContext context) {
        // A new view is created when none exists, including after clear() nulled it, or when the
        // current one is no longer a child of mDanmakuFl. The manager is recreated with it.
        if (mDanmakuView == null || mDanmakuView.getView().getParent() != mDanmakuFl) {
            mDanmakuView = DanmakuManager.createDanmakuView(context.getActivity().getApplicationContext());
            mDanmakuFl.addView(mDanmakuView.getView());
            mDanmuShowManager = new DanmakuManager(mDanmakuView);
        }
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new RecommendLargeShortMvHolder(parent);
    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        // Without a sound the views keep their earlier content, because the method returns before
        // touching them.
        final MVoiceDetails mVoice = data.getSound();
        if (mVoice == null) {
            return;
        }
        setMuteStatus();
        mVideoInfoHolder.setData(mVoice);
        mVideoSurface.setVideoPath(mVoice.getWeb_source());
        // The user row starts hidden on every bind; this method never shows it.
        mRlUserInfoContainer.setVisibility(View.GONE);
        MAccount user = mVoice.getUser();
        if (user != null) {
            AccountViewHelper.setFriendButton(mBtnFollow, user, R.drawable.btn_green_rounded, R.drawable.round_bg_transparent_green_border);
            String avatar = user.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoadUtils.loadImage(avatar, mAvatarIv);
            }
            String userName = user.getName();
            if (!TextUtils.isEmpty(userName)) {
                mTvUserName.setText(userName);
            }
        }
        String uri = mVoice.getPic_500();
        if (!TextUtils.isEmpty(uri)) {
            GifUtils.displayGif(mVolleyTag, uri, mIvImage);
        }

        // The time is shown only when the flag equals 1 and the timestamp is positive, and is
        // followed by the localized recommend suffix.
        if (mVoice.getIsShowCommendTime() == 1 && mVoice.getCommend_time() > 0) {
            mTvRecommendTime.setVisibility(View.VISIBLE);
            String text = EchoUtils.formatTimestampSeconds((long) mVoice.getCommend_time())
                          + getString(R.string.common_recommend);
            mTvRecommendTime.setText(text);
        } else {
            mTvRecommendTime.setVisibility(View.GONE);
        }

        // Bullets stay visible only if the proxy is already on this source; otherwise leftovers
        // from a reused card are cleared.
        if (MediaPlayerProxy.getInstance().isCurrentSource(mVoice.getWeb_source())) {
            mDanmakuFl.setVisibility(View.VISIBLE);
        } else {
            clearDanmu();
            mDanmakuFl.setVisibility(View.GONE);
        }
        // Time and progress are reset to zero; onEventMainThread replaces them once this source
        // reports progress.
        mTvPlayTime.setText("-" + EchoUtils.formatDuration(0));
        mScProgress.setProgress(0);
        // The listener and the progress bar are keyed by the source URL in the proxy; clear()
        // removes the listener and unbinds the bar.
        MediaPlayerProxy.getInstance().addListener(mVoice.getWeb_source(),mVideoSurface);
        MediaPlayerProxy.getInstance().bindProgressBar(mVoice.getWeb_source(),mScProgress);
    }

    public void setDanmuPage(int danmuPage) {
        mDanmuPage = danmuPage;
    }

    public int getDanmuPage() {
        return mDanmuPage;
    }

    // 播放进度接近或超过已请求的弹幕位置
    private boolean reachLastLoadPosition(int currentPage) {
        // With mDanmuPage = 30: second 25 gives |25−30| = 5 < 10, so load; second 5 gives 25 and 5
        // ≤ 30, so no load; second 40 > 30, so load.
        return Math.abs(currentPage - getDanmuPage()) < minDuration || currentPage > getDanmuPage();
    }

    /**
     * Called on the main thread for each event carrying the proxy. Only this card's source drives
     * bullets and countdown; any other source shows a zero countdown.
     */
    public void onEventMainThread(MediaPlayerProxy vpp) {
        if (getRecommendSound() == null) {
            return;
        }
        if (vpp.isCurrentSource(getRecommendSound().getWeb_source())) {
            checkVideoIsNeed2LoadBullet(vpp.getCurrentPosition());
            // Remaining milliseconds are converted to whole seconds. For example, 60000 − 15000 =
            // 45000 ms is shown as "-" followed by 45 seconds formatted.
            long mp3PlayLeftMs = vpp.getDuration() - vpp.getCurrentPosition();
            mTvPlayTime.setText("-" + EchoUtils.formatDuration((int) mp3PlayLeftMs / 1000));
        } else {
            mTvPlayTime.setText("-" + EchoUtils.formatDuration(0));
        }
    }

    /**
     * process is in milliseconds; dividing by 1000 gives the whole playback second used as a page
     * position.
     */
    protected void checkVideoIsNeed2LoadBullet(int process) {
        if (getRecommendSound() != null) {
            int currentPage = process / 1000;

            if (MediaPlayerProxy.getInstance().isPlayingFor(getRecommendSound().getWeb_source())) {
                mDanmakuFl.setVisibility(View.VISIBLE);
                // Being below second 1 after an earlier non-zero second means playback went back
                // to the start, so paging restarts from 0.
                if (currentPage < 1 && getDanmuPage() != 0 && lastProcess != 0) {
                    setDanmuPage(0);
                }
                // The flag keeps at most one request in flight; loadBullet checks it again.
                if (reachLastLoadPosition(currentPage) && isLoadBulletFinish) {
                    loadBullet();
                }
                lastProcess = currentPage;
            } else {
                mDanmakuFl.setVisibility(View.GONE);
            }
        } else {
            mDanmakuFl.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a current sound, because getId() is called on it directly.
     */
    private Observable<RespComments> registerLoadBullet() {
        String id = getRecommendSound().getId();
        // The start never moves back behind the page already requested, even if the music manager
        // reports an earlier second.
        int currentSeconds = Math.max(MusicManager.getInstance().getCurrentSeconds(),mDanmuPage);
        mDanmuPage = currentSeconds;
        // The sound id is set as the request tag so isCurrentVoiceRequest can reject responses
        // meant for a card's earlier data.
        return getApiVoice().getNewBullets(new EmptyResponseListener(), id, currentSeconds,DanmuPageDuration).setTag((Serializable) id).toObservable();
    }

    public void loadBullet() {
        if (!isLoadBulletFinish){
            return;
        }
        // The flag is cleared before subscribing and set again in deliverData on success or in
        // onErrorResponse on failure.
        isLoadBulletFinish = false;
        // The request runs on an IO thread and its result is delivered on the main thread.
        registerLoadBullet().compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespComments>(){

            @Override
            public void deliverResponse(RespComments response) {
                deliverData(response);
            }

            @Override
            public void onErrorResponse(final ApiException exception) {
                super.onErrorResponse(exception);
                isLoadBulletFinish = true;
            }
        });
    }

    private void deliverData(RespComments response) {
        isLoadBulletFinish = true;
        // The page moves forward even when the response is then dropped, so a stale response still
        // advances paging.
        mDanmuPage = mDanmuPage + DanmuPageDuration;
        if (isCurrentVoiceRequest(response, getRecommendSound())) {
            // The bullets are filtered against the start second of the page just fetched, e.g.
            // page 60 → 90 filters at 60.
            setComment(response, mDanmuPage - DanmuPageDuration);
        }
    }

    private boolean isCurrentVoiceRequest(BaseResponse response, MVoiceDetails mVoiceDetails) {
        String voiceId = "";
        if (getRecommendSound() != null) {
            voiceId = getRecommendSound().getId();
        }
        // The response counts only when its tag equals the id of the sound bound now; an empty id
        // when no sound is bound matches no tag.
        return mVoiceDetails != null && voiceId != null && voiceId.equals(response.getRequestTag());
    }

    public void setComment(final RespComments response, final int mDanmuPage) {
        // The result is cast to EchoBulletResult, and the list is captured before the work leaves
        // the calling thread.
        final ArrayList danmuInfos = ((EchoBulletResult) response.getResult()).getData();
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Filtering and queueing run on the thread pool, off the main thread.
                mDanmuShowManager.addComments(DanmuDensityFilter.filter(danmuInfos, mDanmuPage));
            }
        });
    }

    private SoundApi getApiVoice() {
        if (mApiVoice == null) {
            // Created lazily once and reused, tagged with this class's TAG.
            mApiVoice = new SoundApi(TAG);
        }
        return mApiVoice;
    }

    @Override
    public void clear() {
        super.clear();
        // Undoes the callback from init, the source listener and progress binding from setData,
        // and the EventBus registration from the constructor.
        MediaPlayerProxy.getInstance().removeCallback(mVideoSurface);
        if (getRecommendSound() != null){
            MediaPlayerProxy.getInstance().removeListener(getRecommendSound().getWeb_source());
        }
        MediaPlayerProxy.getInstance().unbindView(mScProgress);
        EventBus.getDefault().unregister(this);
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // The view is nulled so a later createDanmuView builds a new one.
            mDanmakuView = null;
        }

        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }
    }

    @OnClick({R.id.play_iv, R.id.iv_mute, R.id.tv_user_name, R.id.avatar_iv, R.id.btn_follow})
    public void onViewClicked(View view) {
        // Follow clicks also reach here but match no case.
        switch (view.getId()) {
            case R.id.avatar_iv:
            case R.id.tv_user_name:
                openUserDetail();
                break;
            case R.id.iv_mute:
                switchMute();
                break;
            case R.id.play_iv:
                clickPlayControl();
                break;
        }
    }

    private void switchMute() {
        if (getRecommendSound() == null){
            return;
        }
        String url = getRecommendSound().getWeb_source();
        // Mute toggles only when the proxy is on this card's source; otherwise the click does
        // nothing.
        if (!MediaPlayerProxy.getInstance().isCurrentSource(url)) {
            return;
        }
        mIsMute = !mIsMute;
        setMediaVoice();
        // 主声音静音
        if (MusicManager.isPlaying() && !mIsMute) {
            // Unmuting the video stops the music service, so only one audio stream is audible.
            MusicManager.stopService();
        }
    }

    private void openUserDetail(){
        if (getRecommendSound() != null && getRecommendSound().getUser() != null){
            EchoUserinfoActivity.open(mContext,getRecommendSound().getUser());
        }
    }


    public void clickPlayControl() {
        if (getRecommendSound() == null){
            return;
        }
        // Music is stopped first so video playback does not overlap it.
        if (MusicManager.isPlaying()) {
            MusicManager.stopService();
        }
        // Acts as a toggle: pause if this source is playing, otherwise play it and stop channel
        // playback.
        if (MediaPlayerProxy.getInstance().isPlayingFor(getRecommendSound().getWeb_source())) {
            MediaPlayerProxy.getInstance().pause();
        } else {
            MediaPlayerProxy.getInstance().play(getRecommendSound());
            ChannelPlayManager.stopPlay();
        }
        // If music is still playing at this point, the video is unmuted before the volume is
        // applied.
        if (MusicManager.isPlaying()) {
            mIsMute = false;
        }
        setMediaVoice();
        if (mIClickStartPlayVideo != null) {
            mIClickStartPlayVideo.clickHolderStart(itemView);
        }
    }

    @Override
    public void setActive(int newActiveIndex) {
        wifiAutoPlayVideo();
    }

    /**
     * wifi网络 自动播放
     */
    public void wifiAutoPlayVideo(){
        // Bullets are cleared and paging reset before anything else, even when there is no sound.
        clearDanmu();
        if (getRecommendSound() == null){
            return;
        }

        Logs.e("RecommendLargeHolder:  激活      "+getRecommendSound().getName());
        // Auto-play happens only on WiFi. Both branches start this sound and then set the proxy
        // muted.
        if (isWiFiNet()){
            if (!isPlaying() && !MusicManager.isBuffering()){
                // 直接播放
                MediaPlayerProxy.getInstance().play(getRecommendSound());
                // 同步UI
                if (mIClickStartPlayVideo != null) {
                    mIClickStartPlayVideo.clickHolderStart(itemView);
                }
                MediaPlayerProxy.getInstance().setMuted(true);
            }else {
                // When music is playing or buffering, the music service is paused and the path is
                // set again before playing.
                MusicManager.pauseService();
                mVideoSurface.setVideoPath(getRecommendSound().getWeb_source());
                MediaPlayerProxy.getInstance().play(getRecommendSound());
                setMediaVoice();
                if (mIClickStartPlayVideo != null) {
                    mIClickStartPlayVideo.clickHolderStart(itemView);
                }
                MediaPlayerProxy.getInstance().setMuted(true);
            }
        }
    }

    @Override
    public void deactivate(int oldActiveIndex) {
        // Deactivation stops playback whatever the old index was.
        stopPlay();
    }

    /**
     * 是否正在播放当前
     */
    public boolean isPlayingCurrent() {
        return getData() != null && getData().getSound() != null && MediaPlayerProxy.getInstance().isPlayingFor(getData().getSound().getWeb_source());
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Logs.e("RecommendLargeHolder:  停止  ");
        // Bullets are cleared before stopping, and the cover image is shown again over the
        // surface.
        clearDanmu();
        MediaPlayerProxy.getInstance().stop();
        mIvImage.setVisibility(View.VISIBLE);
    }

    public void clearDanmu() {
        // Resetting the page makes the next load start from second 0.
        mDanmuPage = 0;
        if (mDanmuShowManager != null) {
            mDanmuShowManager.clearQueue();
        }
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
        }
    }

    /**
     * Reports music manager playback only, not the video proxy.
     */
    private boolean isPlaying() {
        if (MusicManager.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isWiFiNet(){
        return NetworkUtils.getNetworkType() == "WIFI";
    }

    @Override
    public void startPlayMedia() {
        // Both SoundPlayController entry points reuse the activate and deactivate paths.
        wifiAutoPlayVideo();
    }

    @Override
    public void stopPlayMedia() {
        stopPlay();
    }

    @Override
    public boolean isAutoPlaying() {
        // True only when data and sound are set and the proxy is playing this card's source.
        return isPlayingCurrent();
    }
}
