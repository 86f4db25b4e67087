/*
 * Previews a recorded cover video together with its audio, then turns them into the final video
 * for publishing. init reads the song info from the launching intent and builds the lyric view, a
 * muted video player and a PcmPlayer fed from the recording session's pcm file. These steps run in
 * an order where each one needs paths set by an earlier step. The play button, the seek bar and
 * the lifecycle callbacks keep mPcmPlayer and mVV in step. processMedia then filters the audio,
 * composes and rotates the video through the session, and opens the publish screen with the
 * result.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;

import com.googlecode.mp4parser.util.Matrix;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.lyric.LyricInfo;
import com.ixronix.echo.lyric.LyricLoader;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.music.media.Mp4MatrixUtils;
import com.ixronix.echo.ui2.ugc.manager.RecordingSession;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoActivity;
import com.ixronix.echo.ui2.video.TextureVideoPlayer;
import com.ixronix.proxy.image.VideoFrameDownloader;
import com.ixronix.proxy.image.VideoFrameLoader;
import com.ixronix.ugc.audio.PcmPlayer;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class VideoCoverFragment extends AudanBaseFragment {
    ImageView          mFilterPaneSwitch;
    View               mPaneV;
    TextureVideoPlayer mVV;
    String             mVideoFilePath;
    String             mAudioFilePath;
    /**
     * Starts true, so by default each rotation-change event from the player gets a half-turn
     * offset. The toggle runnable flips it and shows the new value.
     */
    boolean   videoRotation180 = true;
    
    private Bitmap mPreviewBitmap;
    /**
     * Set in onPause to record whether audio was playing, so that onResume restarts playback only
     * in that case.
     */
    private boolean mReStart;
    @BindView(R.id.iv_video_preview)
    ImageView mVidepPreviewIv;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiRequests.byDefaultType(currentPage());
        mPcmPlayer = new PcmPlayer();
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    protected void init() {
        super.init();
        long time = System.currentTimeMillis();
        // Must run before initVideoView, because it fills mVideoFilePath, which the player source
        // and the preview thumbnail both read.
        getExtra();
        setTitle();
        initView();
        initAdapter();
        initData();
        setListeners();
        initVideoView();
        initMediaControlUI();
        // Both timing logs measure from the same start time, so the separateVideo figure includes
        // all of the earlier setup.
        Logs.timeConsuming(TAG + "initMediaControlUI:", time);
        // Sets the audio path and calls initPlayer, which runs initMediaControlUI a second time
        // now that the PcmPlayer has its data source.
        separateVideo();
        Logs.timeConsuming(TAG + "separateVideo:", time);
        mp3ToPcm();
    }
    
    private void getExtra() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras or no EXTRA_DATA, the paths stay null and setPreviewUI skips the
        // thumbnail.
        if (bundle != null) {
            mMCoverSongInfo = (MCoverSongInfo) bundle.getSerializable("EXTRA_DATA");
            if (mMCoverSongInfo != null) {
                mVideoFilePath = mMCoverSongInfo.getRecordVideoFilePath();
                mLyricFilePath = mMCoverSongInfo.getLyrics();
                // Lyric loading runs on the net schedulers and its subscription is registered with
                // the presenter. Only a non-null result reaches the lyric view; errors and
                // completion do nothing.
                getPresenter().add(LyricLoader.create().loadLyric(mLyricFilePath).compose(RxFunctions.applyNetSchedulers()).subscribe(new Subscriber<LyricInfo>() {
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        
                    }
                    
                    @Override
                    public void onNext(LyricInfo lyricInfo) {
                        showLyric(lyricInfo);
                    }
                    
                    
                    public void showLyric(LyricInfo lyricInfo) {
                        if (lyricInfo != null) {
                            mLyricView.setLrc(lyricInfo);
                        }
                    }
                }));
            }
        }
    }
    
    @Override
    protected void initView() {
        super.initView();
        mFilterPaneSwitch = (ImageView) mContentView.findViewById(R.id.filter_pane_switch);
        mFilterPaneSwitch.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                // Decides by current visibility. Show and hide each set both the pane visibility
                // and the switch's selected flag, so the two change together.
                if (mPaneV.getVisibility() == View.VISIBLE) {
                    hideFilterPane();
                } else {
                    showFilterPane();
                }
            }
        });
        
        mPaneV = mContentView.findViewById(R.id.pane_ll);
        
        mLyricView = (LyricView) mContentView.findViewById(R.id.lyric);
        // For UGC recordings the lyric view is hidden but still takes up its layout space.
        mLyricView.setVisibility(mIsUgc ? View.INVISIBLE : View.VISIBLE);
        mLyricView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        mLyricView.setShowCount(1);
        mLyricView.setPlayTextColor(getResources().getColor(R.color.white));
        mLyricView.setUnPlayTextColor(getResources().getColor(R.color.text_color_light_gray));
        mLyricView.setPlayTextSize((int) getResources().getDimension(R.dimen.text_size_large));
        // Example: a screen height of 1920 px gives a line height of 2880 px, with only one line
        // shown.
        mLyricView.setLineHeight((int) (AppConfig.screenHeight * 1.5f));
        
        // Starts with the pane hidden and the switch unselected.
        hideFilterPane();
    }
    
    private void initVideoView() {
        mVV = new TextureVideoPlayer((PLVideoTextureView) findViewById(R.id.VideoView));
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("mediacodec", 0);
        mVV.setOptions(options);
        mVV.setAspectRatio(1);
        // The video is muted because the sound comes from mPcmPlayer. Play, pause and seek drive
        // that player alongside the video.
        mVV.setMuted(true);
        mVV.setDataSource(mVideoFilePath);
        mVV.setAspectRatio(2);
        setPreviewUI();
    }
    
    private void setPreviewUI() {
        // Handles two info codes and returns false for every code.
        mVV.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                // first video frame rendered
                case 3:
                    mVidepPreviewIv.setVisibility(View.GONE);
                    break;
                // video rotation changed
                case 10001:
                    if(videoRotation180){
                        // Adds a half turn to the reported angle and wraps at 360: 90 becomes 270,
                        // 270 becomes 90, and 0 becomes 180.
                        mVV.getVideoView().setDisplayOrientation((extra + 180)%360);
                    }
                    break;
            }
            return false;
        });
        // Shows the frame at second 0 in the image view until the first rendered frame hides it.
        if (mVideoFilePath != null) {
            String url = new VideoFrameDownloader.UriBuilder()
                    .setFilePath(mVideoFilePath)
                    .setFrameTimeSecond(0)
                    .build();
            VideoFrameLoader.getInstance().displayImage(url, mVidepPreviewIv);
        }
    }
    
    @Override
    protected void initPlayer() {
        // mAudioFilePath must already be set here; separateVideo sets it before calling this
        // method.
        mPcmPlayer.setDataSource(mAudioFilePath);
        
        mPcmPlayer.setOnPreparedListener(new PcmPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PcmPlayer mp) {
                setTimeUI(mp.getDuration(), 0);
            }
        });
        mPcmPlayer.setOnProgressListener(new PcmPlayer.OnProgressListener() {
            @Override
            public void onProgress(PcmPlayer mp, int duration, int position) {
                // Each progress tick also refreshes the button, because its icon is read from the
                // player's current state.
                setTimeUI(duration, position);
                setPlayButtonUI(mPlay);
            }
        });
        mPcmPlayer.setOnCompletionListener(new PcmPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PcmPlayer mp) {
                setTimeUI(mPcmPlayer.getDuration(), 0);
                setPlayButtonUI(mPlay);
                // When the audio ends, the time display returns to 0, the video is paused and the
                // video is given its source again.
                mVV.pause();
                mVV.setDataSource(mVideoFilePath);
            }
        });
        
        initMediaControlUI();
    }
    
    @Override
    protected void initMediaControlUI() {
        setPlayButtonUI(mPlay);
        setTimeUI(mPcmPlayer.getDuration(), 0);
        
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button drives both players. Pausing stops both; playing starts the audio and
                // then moves the video to the audio position.
                if (mPcmPlayer.isPlaying()) {
                    mPcmPlayer.pause();
                    mVV.pause();
                } else {
                    // Without an audio path nothing starts, and the button keeps the play icon.
                    if (mAudioFilePath != null) {
                        mPcmPlayer.play();
                        // PcmPlayer positions are in milliseconds (the seek handler multiplies by
                        // 1000), while the video takes seconds like the seek bar. A position of
                        // 12500 becomes 12.
                        mVV.seekTo(mPcmPlayer.getPosition() / 1000);
                        mVV.start();
                    }
                }
                setPlayButtonUI(v);
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek bar progress counts seconds: a progress of 15 seeks the audio to 15000 ms
                // and the video to 15.
                int msec = seekBar.getProgress() * 1000;
                setTimeUI(mPcmPlayer.getDuration(), msec);
                mPcmPlayer.seekTo(msec);
                mVV.seekTo(seekBar.getProgress());
                if (mVV.isPlaying()) {
                    mVV.start();
                }
            }
        });
    }
    
    @Override
    protected void setPlayButtonUI(View v) {
        // The icon follows mPcmPlayer.isPlaying(), so call this after any change to playback
        // state. Views that are not ImageViews are left unchanged.
        if (v instanceof ImageView) {
            ImageView vv = (ImageView) v;
            vv.setImageResource(mPcmPlayer.isPlaying() ? R.drawable.ic_record_pause : R.drawable.ic_record_play);
        }
    }
    
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.video_cover);
        // Semi-transparent black toolbar background.
        mToolbar.setBackgroundColor(Color.parseColor("#50000000"));
        mToolbar.addTextMenuItem(R.string.next_step, new DelayClickListener() {
            @Override
            public void click(View v) {
                // Both players are paused so that neither keeps running while the media is
                // composed.
                mPcmPlayer.pause();
                mVV.pause();
                processMedia(false);
            }
        });
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showBottomDialog();
            }
        });
        
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected boolean processMedia(boolean post) {
        mPcmPlayer.getFilterConfig();
        long   time      = System.currentTimeMillis();
        // The progress indicator cannot be dismissed while composing is under way.
        setProgressBarCancelable(false);
        // Filters mAudioFilePath with mAccompanyFilePath into the session's result pcm path, using
        // the player's current filter config, and emits progress fractions as it goes.
        Observable o = AudioFilter.createFilterObservable(mAudioFilePath, mAccompanyFilePath,
                                                          mVideoManager.getResultPcmPath(), mPcmPlayer.getFilterConfig()).filter(
                progress -> {
                    Logs.timeConsuming(TAG + "composePcmAsOb time:", time);
                    showProgress(getString(R.string.audio_in_process) + StringUtils.sDecimalFormat0_00.format(progress));
                    // Every progress value updates the on-screen text, but only the final value 1
                    // passes on, so video composition starts only after the audio step finishes. A
                    // value of 0.5 is shown and then dropped.
                    return progress == 1;
                }).flatMap(s -> mVideoManager.composeVideo(p -> {
            Logs.e(TAG, "compose2mp4" + p);
        })).map(videoPath -> {
            //成片
            showProgress(getString(R.string.video_compose_in_progress));
            Logs.timeConsuming(TAG + "   compose2mp4 time:", time);
            String videoPath1;
            // The rotated copy is written next to the composed mp4: a result at /a/b/out.mp4 gives
            // /a/b/rotate90.mp4.
            videoPath1 = new File(mVideoManager.getResultMp4Path()).getParent() + "/rotate90.mp4";
            Mp4MatrixUtils.writeWithMatrix(mVideoManager.getResultMp4Path(), videoPath1, Matrix.ROTATE_90);

            Logs.timeConsuming(TAG + "     rotateMp4 time:", time);
            // The rotated copy, not the composed file, becomes the result video. The audio result
            // points at the session's temp directory.
            mResultVideoFilePath = videoPath1;
            mResultAudioFilePath = mVideoManager.getTempDirPath();
            Logs.timeConsuming(TAG + "       pcm2mp3 time:", time);
            createSingerStarOriginAudio(mAudioFilePath);
            Logs.timeConsuming(TAG + "       createSingerStarOriginAudio time:", time);
            
            return true;
        });
        // The progress bar is attached before the schedulers are applied, and the subscription is
        // registered with the presenter.
        getPresenter().add(o.compose(RxFunctions.addProgressBar(this)).compose(RxFunctions.applyNetSchedulers()).subscribe(aBoolean -> {
            hideProgress();
            toast(R.string.video_combined_done);
            MCoverSongInfo mCoverSongInfo = cloneSongInfo();
            mCoverSongInfo.setOriginRecordVideoFilePath(mVideoFilePath);
            // The publish screen gets a copy of the song info that carries the original recording
            // path, plus mode 2 for UGC and 1 otherwise.
            PublishRecordVideoActivity.open(VideoCoverFragment.this, mCoverSongInfo, mPcmPlayer.getFilterConfig(), mIsUgc ? 2 : 1);
        }, throwable -> {
            Logs.e(TAG, "processMedia error: " + throwable);
            hideProgress();
            toast(R.string.combine_file_fail);
        }));
        // Returns true as soon as the work is subscribed; the outcome arrives later through the
        // success and error callbacks.
        return true;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void separateVideo() {
        // The session object is shared with processMedia, which reads its pcm, mp4 and temp paths.
        mVideoManager = RecordingSession.getSession();
        // The session's separated pcm is the audio file that initPlayer needs next.
        mAudioFilePath = mVideoManager.getTempPcmPath();
        initPlayer();
    }
    
    private void showFilterPane() {
        mPaneV.setVisibility(View.VISIBLE);
        mFilterPaneSwitch.setSelected(true);
    }
    
    private void hideFilterPane() {
        mPaneV.setVisibility(View.GONE);
        mFilterPaneSwitch.setSelected(false);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (mPcmPlayer.isPlaying()) {
            mPcmPlayer.pause();
            mVV.pause();
            mReStart = true;
        } else {
            mReStart = false;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when onPause found the audio playing.
        if (mReStart) {
            mPcmPlayer.play();
            mVV.start();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        mVV.stopPlayback();
        // Recycles the bitmap only when one exists and it has not been recycled already.
        if (mPreviewBitmap != null && !mPreviewBitmap.isRecycled()) {
            mPreviewBitmap.recycle();
        }
    }
    
    @Override
    protected void restartRecord() {
        // Stops both players before the base class restarts the recording, then refreshes the play
        // icon.
        if (mPcmPlayer.isPlaying()) {
            mPcmPlayer.pause();
            mVV.pause();
        }
        setPlayButtonUI(mPlay);
        super.restartRecord();
    }
    
    @Override
    protected void giveUpRecord() {
        // Stops both players before the base class gives up the recording, then refreshes the play
        // icon.
        if (mPcmPlayer.isPlaying()) {
            mPcmPlayer.pause();
            mVV.pause();
        }
        setPlayButtonUI(mPlay);
        super.giveUpRecord();
    }
    
    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_video_cover;
    }
    
    @Override
    public void registerDebugMethod(Map<String, Object> map) {
    }
    
}
