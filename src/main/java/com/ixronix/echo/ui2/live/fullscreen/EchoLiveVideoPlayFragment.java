/*
 * Plays either a live channel or an mv in one shared player child fragment, and keeps one of four
 * controller fragments visible: portrait or landscape, for live or mv media. Media comes in
 * through setVideoData, which may first ask before playing on a mobile network. setVideoDataAction
 * then sets up the player, the trailer and mask state and the bullet comments, and asks the
 * presenter for mv info. The current media is kept in the lazily built LiveShopDataAdapter, and
 * isLive() reads it from there. It must be stored before controllers are chosen, because
 * setFragments and setMediaController both branch on it.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBasePresenterFragment;
import com.ixronix.echo.ui2.live.BulletCommentManager;
import com.ixronix.echo.ui2.live.LiveCommentsFragment;
import com.ixronix.echo.ui2.live.living.EchoWebViewDialog;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.VideoUtils;
import com.ixronix.echo.ui2.video.VideoViewFragment;

import java.io.Serializable;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action0;
import rx.functions.Action1;

@RequiresPresenter(EchoLiveVideoPlayPresenter.class)
public class EchoLiveVideoPlayFragment extends EchoBasePresenterFragment<EchoLiveVideoPlayPresenter> implements VideoViewFragment.NetworkChangeListener, PlayerEvents.CompletionListener, PlayerEvents.PreparedListener {

    public static final int SHOW_MASK              = 1;
    private             LivePControllerFragment mLivePControllerFragment;
    private             MvPControllerFragment   mMvPControllerFragment;
    private             LiveLControllerFragment mLiveLControllerFragment;
    private             MvLControllerFragment   mMvLControllerFragment;
    private             LiveCommentsFragment    mLiveCommentsFragment;
    // true when the intent asked to play a single mv
    private             boolean                 mIsOnlyMv;
    private VideoViewFragment      mVideoViewFragment;
    private FragmentManager        fragmentManager;
    // use this value to block the action of 流量 和 wifi 转换
    private boolean                mShowedMobileDialog;
    private LiveShopDataAdapter    mLiveShopDataAdapter;
    private ImageView              mMaskIv;
    /**
     * Wall-clock millis stamped in onPrepared; 0 means there is no play time waiting to be
     * reported. videoTimeLog reads it and resets it.
     */
    private long mStartTime = 0;
    /**
     * Gates setVideoDataAction and canPlay; starts true.
     */
    private boolean mLiveTabActive = true;
    /**
     * Only ever set to true, in playTrailer, so each live channel after the first that has a
     * trailer skips it and goes straight to the paused preview.
     */
    private boolean mHasPlayedTrailer = false;

    public boolean isLiveTabActive() {
        return mLiveTabActive;
    }

    /**
     * A host with its own shop panel (the live room page) opens it from the real-gift button of the
     * landscape live controller, instead of the pay dialog.
     */
    public void setShowShoppingListener(View.OnClickListener showShoppingListener) {
        // Stored so initView can hand it over if the controller is not created yet; forwarded at
        // once when it is.
        mShowShoppingListener = showShoppingListener;
        if (mLiveLControllerFragment != null) {
            mLiveLControllerFragment.setShowShoppingListener(showShoppingListener);
        }
    }

    private View.OnClickListener mShowShoppingListener;

    public void setLiveTabActive(boolean liveTabActive) {
        mLiveTabActive = liveTabActive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_live_video_layout, container, false);
        return mContentView;
    }


    @Override
    protected void initBarView() {
        super.initBarView();
    }

    @Override
    public void initView() {
        mMaskIv = (ImageView) findViewById(R.id.mask_iv);
        // setup fragments
        fragmentManager = getChildFragmentManager();
        // The player and the controllers are child fragments taken from the layout. Each
        // controller gets a direct reference to the shared player.
        mVideoViewFragment = (VideoViewFragment) fragmentManager.findFragmentById(R.id.player_container);
        // Starts muted; setVideoDataAction unmutes only for non-live media.
        mVideoViewFragment.setMute(true);
        mLivePControllerFragment = (LivePControllerFragment) fragmentManager.findFragmentById(R.id.controller_p_live);
        mLivePControllerFragment.mVideoViewFragment = mVideoViewFragment;
        mMvPControllerFragment = (MvPControllerFragment) fragmentManager.findFragmentById(R.id.controller_p_mv);
        mMvPControllerFragment.mVideoViewFragment = mVideoViewFragment;
        mLiveLControllerFragment = (LiveLControllerFragment) fragmentManager.findFragmentById(R.id.controller_l_live);
        mLiveLControllerFragment.mVideoViewFragment = mVideoViewFragment;
        mLiveLControllerFragment.setDanmakuAction(mToggleDanmakuAction);
        mLiveLControllerFragment.setToggleAction(mToggleAction);
        mLiveLControllerFragment.setShowShoppingListener(mShowShoppingListener);
        mMvLControllerFragment = (MvLControllerFragment) fragmentManager.findFragmentById(R.id.controller_l_mv);
        mMvLControllerFragment.mVideoViewFragment = mVideoViewFragment;
        mMvLControllerFragment.setDanmakuAction(mToggleDanmakuAction);
        mVideoViewFragment.addOnPreparedListener(mLivePControllerFragment);
        mVideoViewFragment.addOnPreparedListener(mMvPControllerFragment);
        mVideoViewFragment.setNetworkChangeListener(this);
        mVideoViewFragment.addOnPreparedListener(this);
        mVideoViewFragment.addOnCompletionListener(this);
        // For live media a retry posts REFRESH_ECHO_TV instead of resuming; for other media the
        // same source is resumed.
        mVideoViewFragment.setRetryAction(new Action0() {
            @Override
            public void call() {
                if (isLive()) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV);
                    return;
                }
                mVideoViewFragment.resumePlay();
            }
        });
        mLiveCommentsFragment = (LiveCommentsFragment) fragmentManager.findFragmentById(R.id.comment_f);
        // hide controllers before getting data
        fragmentManager.beginTransaction().hide(mLivePControllerFragment).hide(mMvPControllerFragment).hide(mLiveLControllerFragment).hide(mMvLControllerFragment).commit();
        // get the extras from the intent
        checkIsOutsideMv(getActivity().getIntent());
        // Binds a controller before any media arrives, using whatever isLive() gives for the
        // adapter's empty state.
        setMediaController();
    }

    /**
     * mIsOnlyMv is only ever set to true, so a new intent without an mv extra leaves single-mv
     * mode as it was. The landscape mv controller is reset for the new mv.
     */
    public void onNewIntent(Intent intent) {
        checkIsOutsideMv(intent);
        if (mMvLControllerFragment != null) {
            mMvLControllerFragment.reset();
        }
    }

    /**
     * Enters single-mv mode only when BUNDLE_KEY_MV is an mv according to VideoUtils.isMv. The
     * presenter then fetches it by id, and the result comes back through setMvInfo, which in this
     * mode plays it via setVideoData.
     */
    private void checkIsOutsideMv(Intent intent) {
        if (intent.getSerializableExtra("BUNDLE_KEY_MV") != null) {
            if (VideoUtils.isMv(intent.getSerializableExtra("BUNDLE_KEY_MV"))) {
                mIsOnlyMv = true;
                Serializable s = intent.getSerializableExtra("BUNDLE_KEY_MV");
                if (s instanceof Model) {
                    getPresenter().setMvId(((Model) s).getId());
                    getPresenter().loadMvInfo();
                }
            }
        }
    }

    @Override
    public void message(Message msg) {
        switch (msg.what) {
            case SHOW_MASK:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {

        // Delegates to the landscape controller matching the current media type. It returns false
        // once onDestroy has nulled the controllers.
        if (isLive()) {
            if (mLiveLControllerFragment != null) {
                return mLiveLControllerFragment.onBackPressed();
            }
        } else {
            if (mMvLControllerFragment != null) {
                return mMvLControllerFragment.onBackPressed();
            }

        }
        return false;
    }

    @Override
    protected void onOrientationChange(int orientation) {
        // Passing null switches the visible controller without pushing new data, because
        // setMediaData ignores null. The player's controller view and the mask image are then
        // rebound for the new orientation.
        setFragments(null);
        setMediaController();
        changeMask();
    }


    /**
     * The player's control view is the content view of one controller: portrait live gives LiveP,
     * portrait mv gives MvP, landscape live gives LiveL, and landscape mv gives MvL. Single-mv
     * mode always uses MvL, matching the visibility chosen in setFragments.
     */
    private void setMediaController() {
        if (mIsOnlyMv) {
            mVideoViewFragment.setMediaController((ViewGroup) mMvLControllerFragment.getContentView());
        } else {
            boolean isLive = isLive();
            if (isPortrait() && isLive) {
                mVideoViewFragment.setMediaController((ViewGroup) mLivePControllerFragment.getContentView());
            } else if (isPortrait() && !isLive) {
                mVideoViewFragment.setMediaController((ViewGroup) mMvPControllerFragment.getContentView());
            } else if (isLive) {
                mVideoViewFragment.setMediaController((ViewGroup) mLiveLControllerFragment.getContentView());
            } else {
                mVideoViewFragment.setMediaController((ViewGroup) mMvLControllerFragment.getContentView());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void toggleDanmaku(boolean isOpen) {
        Logs.d(mVolleyTag, isOpen ? "open" : "close");
        // Only hides the bullet list; the comments fragment stays visible, unlike in
        // toggleDanmakuFragment.
        mLiveCommentsFragment.setBulletListHide(!isOpen);
    }

    public void toggleDanmakuFragment(boolean isOpen) {
        if (isOpen) {
            fragmentManager.beginTransaction().show(mLiveCommentsFragment).commit();
        } else {
            fragmentManager.beginTransaction().hide(mLiveCommentsFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes on Wi-Fi, or on any network once the mobile dialog has been shown. Otherwise
        // playback waits for the dialog's OK.
        if (NetworkUtils.getNetworkType() == "WIFI" || mShowedMobileDialog) {
            resumePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
    }

    public void pausePlay() {
        // Play time is reported before pausing, so the duration runs up to this moment.
        videoTimeLog();
        mVideoViewFragment.pausePlay();
        stopBullets();
    }

    public void resumePlay() {
        LiveContent live = getLiveShopDataAdapter().getCurrentMedia();
        boolean needCheck = isLive();

        // Plays only while the tab is active, the fragment is resumed and no mask covers the
        // player. Live media must also be progressing; the MLive cast relies on isLive() having
        // matched the same current media. Bullets restart here only for non-live media.
        if (canPlay() && !showingMask()) {
            if (!needCheck || (needCheck && ((MLive) live).statusProgressing())) {
                // Cleared so no time is counted until the next onPrepared stamps it again.
                mStartTime = 0L;
                mVideoViewFragment.resumePlay();
                if (!needCheck) {
                    startBullets(live);
                }
            }
        }
    }

    public void imitateClick() {
        // Pauses through the portrait mv controller rather than the player directly.
        mMvPControllerFragment.pausePlay();
    }

    @Override
    public void onDestroy() {
        // Runs before the references are nulled, because clearBullets uses mLiveCommentsFragment.
        clearBullets();
        mVideoViewFragment = null;
        mLivePControllerFragment = null;
        mMvPControllerFragment = null;
        mLiveLControllerFragment = null;
        mMvLControllerFragment = null;
        mLiveCommentsFragment = null;
        super.onDestroy();
    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        // Lazily built. It holds the current media that isLive(), the mask and the play-time
        // report read.
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }

    public void setVideoData(LiveContent media) {
        // Stored first so isLive() sees the new media even while the mobile dialog holds back
        // playback. If the dialog has not been shown and the network is not Wi-Fi, the dialog's OK
        // applies the media later.
        getLiveShopDataAdapter().setCurrentMedia(media);
        if (mShowedMobileDialog) {
            setVideoDataAction(media);
        } else {
            if (NetworkUtils.getNetworkType() != "WIFI") {
                netChangeDialog(media);
            } else {
                setVideoDataAction(media);
            }
        }
    }

    /**
     * Reports whole seconds played for the current live channel. For example, a start at 10,000 ms
     * and a pause at 75,500 ms give 65,500 / 1000 = 65. Under one second integer division gives 0,
     * and nothing is sent. The stamp is reset even when no channel id exists.
     */
    private void videoTimeLog() {
        if (mStartTime > 0) {
            long duration = (System.currentTimeMillis() - mStartTime) / 1000;

            if (getLiveShopDataAdapter().getCurrentLiveChannel() != null && getLiveShopDataAdapter().getCurrentLiveChannel().getId() != null) {
                if (duration > 0) {
                    PlayMarkApi.buildLivePlayTime(null, getLiveShopDataAdapter().getCurrentLiveChannel().getId(), String.valueOf(duration), getLiveShopDataAdapter().getCurrentLiveChannel().getChannel_id());
                }
            }
            mStartTime = 0L;
        }
    }

    public void setVideoDataAction(LiveContent media) {
        // Ignored while the tab is inactive or when the media is null.
        if (!mLiveTabActive) return;
        if (media == null) return;
        VideoUtils.getSelectedSource(media);
        boolean isLive = VideoUtils.isLive(media);
        if (!isLive) {
            // Only non-live media gets sound and pauses the music service; live stays muted from
            // initView.
            mVideoViewFragment.setMute(false);
            MusicManager.pauseService();
        }
        // 判断相同的url
        boolean equalMedia = false;
        // Compares the source URLs at each media's selected bitrate. Any missing piece throws a
        // NullPointerException, which is caught and leaves equalMedia false, so bullets are reset.
        try {
            LiveContent currentMedia = mVideoViewFragment.getCurrentMedia();
            String currentUrl = currentMedia != null ? ((MRateSource) currentMedia.getSources().get(currentMedia.getBitratePos())).getSource() : null;
            String selectedUrl = ((MRateSource) media.getSources().get(media.getBitratePos())).getSource();
            equalMedia = selectedUrl.equals(currentUrl);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // check play trailer
        cancelTrailerRun();
        // Re-enabled on every switch; only playedTrailer turns preview hiding off again.
        mVideoViewFragment.setCanHidePreview(true);
        if (isLive) {
            MLive live = (MLive) media;
            // Status 1 goes to processingLive and status 2 to pausedLive. Status 3 enables
            // autoplay, disables the control buttons and posts REFRESH_ECHO_TV. Any other value
            // sets nothing on the player.
            switch (live.getLive_status()) {
                case 1:
                    processingLive(live);
                    break;
                case 2:
                    pausedLive(live);
                    break;
                case 3:
                    mVideoViewFragment.setAutoPlay(true);
                    mVideoViewFragment.setControlBtnEnable(false);
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV);
                    break;
            }
            // Drops any pending start stamp without reporting it.
            mStartTime = 0;
        } else {
            hideMask();
            // 普通vid直接播放
            mVideoViewFragment.setAutoPlay(true);
            mVideoViewFragment.setCanFullscreen(true);
            mVideoViewFragment.setControlBtnEnable(true);
            mVideoViewFragment.setVideoData(media);
        }
        // set fragments and media controller
        setFragments(media);
        setMediaController();
        // Bullets are reset only when the source URL changed, so re-applying the same media keeps
        // the stream running. Live media is cleared but never started here.
        if (!equalMedia) {
            clearBullets();
            if (!isLive) {
                startBullets(media);
            }
        }
        if (isLive) {
            // The gift entry in the comments fragment is shown only for live media.
            mLiveCommentsFragment.setGiveGiftIsShow(true);
        } else {
            mLiveCommentsFragment.setGiveGiftIsShow(false);
        }

        // 获取mv信息
        if (!isLive && !mIsOnlyMv) {
            // Skipped in single-mv mode: there setMvInfo calls setVideoData, which would reach
            // this point and start the same load again.
            getPresenter().setMvId(media.getId());
            getPresenter().loadMvInfo();
        }
    }

    private void processingLive(MLive live) {
        // The first live channel that has a trailer plays it. Later ones, with mHasPlayedTrailer
        // set, go straight to the paused preview. Live without a trailer plays normally with the
        // mask hidden.
        if (live.playTrailer() && !mHasPlayedTrailer) {
            playTrailer(live);
        } else if (live.playTrailer() && mHasPlayedTrailer) {
            mVideoViewFragment.setVideoData(live);
            playedTrailer(live);
        } else {
            hideMask();
            mVideoViewFragment.setAutoPlay(true);
            mVideoViewFragment.setVideoData(live);
            mVideoViewFragment.setCanFullscreen(true);
            mVideoViewFragment.setControlBtnEnable(true);
        }
    }

    private void pausedLive(MLive live) {
        // Both branches leave the paused preview showing; the mask goes on only when the channel
        // has a trailer.
        if (live.playTrailer()) {
            playedTrailer(live);
            showMask(live);
        } else {
            playedTrailer(live);
            hideMask();
        }
    }

    private void startBullets(LiveContent media) {
        // Uses the singleton manager, so only one media's bullets run at a time.
        BulletCommentManager.getInstance().setLive(media).start();
    }

    private void stopBullets() {
        BulletCommentManager.getInstance().stop();
    }

    /**
     * Clears both the bullets already shown and those the manager still has queued.
     */
    private void clearBullets() {
        if (mLiveCommentsFragment != null) {
            mLiveCommentsFragment.clearBullets();
        }
        BulletCommentManager.getInstance().stop();
        BulletCommentManager.getInstance().clearPending();
    }

    private void setFragments(final LiveContent media) {
        boolean isLive = isLive();
        // Single-mv mode shows the landscape mv controller, the one setMediaController hands the
        // player, whatever the orientation.
        boolean isPortrait = isPortrait() && !mIsOnlyMv;
        if (isPortrait && isLive) {
            fragmentManager.beginTransaction().hide(mMvPControllerFragment).hide(mLiveLControllerFragment).hide(mMvLControllerFragment).show(mLivePControllerFragment).commit();
        } else if (isPortrait && !isLive) {
            fragmentManager.beginTransaction().hide(mLivePControllerFragment).hide(mLiveLControllerFragment).hide(mMvLControllerFragment).show(mMvPControllerFragment).commit();
        } else if (isLive) {
            fragmentManager.beginTransaction().hide(mLivePControllerFragment).hide(mMvPControllerFragment).hide(mMvLControllerFragment).show(mLiveLControllerFragment).commit();
        } else if (!isLive) {
            fragmentManager.beginTransaction().hide(mLivePControllerFragment).hide(mMvPControllerFragment).hide(mLiveLControllerFragment).show(mMvLControllerFragment).commit();
        }
        setMediaData(media);
    }

    /**
     * Live media goes to both live controllers and mv media to both mv controllers. Any other type
     * only updates the adapter.
     */
    public void setMediaData(LiveContent media) {
        if (media != null) {
            getLiveShopDataAdapter().setCurrentMedia(media);
            if (isLive()) {
                mLivePControllerFragment.setData(media);
                mLiveLControllerFragment.setData(media);
            } else if (VideoUtils.isMv(media)) {
                mMvPControllerFragment.setData(media);
                mMvLControllerFragment.setData(media);
            }
        }
    }

    /**
     * While the mask is visible, showingMask() blocks resumePlay. Tapping the mask opens the
     * channel's buy page in a web dialog.
     */
    private void showMask(MLive media) {
        mMaskIv.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(media.getMask_url(), mMaskIv, R.drawable.image_loading_default);
        mMaskIv.setOnClickListener(v ->
                EchoWebViewDialog.showWebDialog(getActivity().getSupportFragmentManager(), media.getBuy_web_view()));
    }

    /**
     * Only swaps the image, using mask_url in portrait and preview_pic in landscape; visibility is
     * left unchanged.
     */
    private void changeMask() {
        MLive live = getLiveShopDataAdapter().getCurrentLiveChannel();
        if (live != null) {
            if (isPortrait()) {
                ImageLoadUtils.loadImage(live.getMask_url(), mMaskIv, R.drawable.image_loading_default);
            } else {
                ImageLoadUtils.loadImage(live.getPreview_pic(), mMaskIv, R.drawable.image_loading_default);
            }
        }
    }

    private void hideMask() {

        mMaskIv.setVisibility(View.GONE);
    }

    private boolean showingMask() {
        return mMaskIv.getVisibility() == View.VISIBLE;
    }

    /**
     * Plays with the controls and fullscreen disabled under the mask, and schedules mTrailerRun.
     * For example, preview_seconds 30 posts it 30,000 ms later. setVideoDataAction cancels it
     * through cancelTrailerRun.
     */
    private void playTrailer(MLive live) {
        mHasPlayedTrailer = true;
        mVideoViewFragment.setControlBtnEnable(false);
        mVideoViewFragment.setCanFullscreen(false);
        mVideoViewFragment.setAutoPlay(true);
        mVideoViewFragment.setVideoData(live);
        showMask(live);
        handler.postDelayed(mTrailerRun, live.getPreview_seconds() * 1000);
    }

    private void cancelTrailerRun() {
        handler.removeCallbacks(mTrailerRun);
    }

    /**
     * Loads the channel without autoplay and pauses. It keeps the preview visible by forbidding
     * the player to hide it, until the next setVideoDataAction re-allows that.
     */
    private void playedTrailer(MLive live) {
        mVideoViewFragment.setControlBtnEnable(false);
        mVideoViewFragment.setCanFullscreen(false);
        mVideoViewFragment.setAutoPlay(false);
        mVideoViewFragment.setVideoData(live);
        pausePlay();
        showMask(live);
        mVideoViewFragment.setCanHidePreview(false);
        mVideoViewFragment.showPreview(live);
    }

    /**
     * Only pauses; the mask stays up, so resumePlay will not restart the trailer.
     */
    Runnable mTrailerRun = new Runnable() {
        @Override
        public void run() {
            pausePlay();
        }
    };

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            // Restarts bullets for non-live media when the resume button was pressed and the
            // manager had stopped.
            case VIDEO_BTN_RESUME:
                if (!isLive()) {
                    if (!BulletCommentManager.getInstance().isRunning()) {
                        startBullets(getLiveShopDataAdapter().getCurrentMedia());
                    }
                }
                break;
        }
    }

    @Override
    public void onChange() {
        // A switch to a non-Wi-Fi connection prompts only if media is loaded and the dialog has
        // not been shown. The flag is never cleared in this class, so this happens at most once.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && NetworkUtils.getNetworkType() != "WIFI") {
            LiveContent currentMedia = mVideoViewFragment.getCurrentMedia();
            if (currentMedia == null) {
                return;
            }
            if (!mShowedMobileDialog) {
                netChangeDialog(currentMedia);
            }
        }
    }

    @Override
    public void onPrepared(PlayerEvents args) {
        // Starts the play-time clock. If the tab is inactive or the fragment is not resumed,
        // playback is paused at once, and the near-zero duration sends nothing.
        mStartTime = System.currentTimeMillis();
        if (!canPlay()) {
            pausePlay();
        }
    }

    @Override
    public void onCompletion(PlayerEvents args) {
        // In single-mv mode the end of the video ends the screen.
        if (mIsOnlyMv) {
            finishOrJumpMain();
        }
    }

    private boolean canPlay() {
        return isLiveTabActive() && isResumed();
    }

    /**
     * The flag is set before showing, so later setVideoData, onResume and onChange calls stop
     * checking the network type. OK applies the media and Stop pauses; cancelling by back applies
     * nothing.
     */
    private void netChangeDialog(final LiveContent currentMedia) {
        mShowedMobileDialog = true;
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(R.string.video_mobile_network_hint)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setVideoDataAction(currentMedia);
                    }
                })
                .setNegativeButton(R.string.stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pausePlay();
                    }
                })
                .create().show();
    }

    /**
     * Given to both landscape controllers; it hides or shows only the bullet list.
     */
    private Action1<Boolean> mToggleDanmakuAction = new Action1<Boolean>() {

        @Override
        public void call(Boolean isOpen) {
            onDanmakuToggled(isOpen);
        }

        public void onDanmakuToggled(Boolean isOpen) {
            toggleDanmaku(isOpen);
        }
    };

    /**
     * Given only to the landscape live controller; it hides or shows the whole comments fragment.
     */
    private Action1<Boolean> mToggleAction = new Action1<Boolean>() {

        @Override
        public void call(Boolean isOpen) {
            onToggled(isOpen);
        }

        public void onToggled(Boolean isOpen) {
            toggleDanmakuFragment(isOpen);
        }
    };

    public VideoViewFragment getVideoViewFragment() {
        return mVideoViewFragment;
    }

    public LiveCommentsFragment getLiveCommentsFragment() {
        return mLiveCommentsFragment;
    }

    public void setMvInfo(MMv result) {
        VideoUtils.getSelectedSource(result);
        // In single-mv mode the fetched mv is played through the network check. Otherwise only the
        // counts of the current media are refreshed, and only if it is an MMv.
        if (mIsOnlyMv) {
            setVideoData(result);
        } else {
            updateMvInfo(result);
        }
    }

    public void updateMvInfo(MMv mmv) {
        LiveContent media = getLiveShopDataAdapter().getCurrentMedia();
        if (media instanceof MMv) {
            ((MMv) media).updateCount(mmv);
        }
    }

    public void updateControllerInfo() {
        // Refreshes only the landscape controller for the current media type.
        if (isLive()) {
            mLiveLControllerFragment.setInfo();
        } else {
            mMvLControllerFragment.setInfo();
        }
    }

    private boolean isLive() {
        // Reads the adapter's current media, not the player's, so it changes as soon as
        // setVideoData stores new media.
        return VideoUtils.isLive(getLiveShopDataAdapter().getCurrentMedia());
    }

}
