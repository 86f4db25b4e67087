/*
 * Plays a list of recorded clips in sequence in a muted video view, while a separate PCM player
 * supplies the sound: either one background track positioned by overall progress, or each clip's
 * own audio. The play button toggles between pause, resume and starting from the first clip. When
 * a clip's video completes, the next clip is started after a short delay; after the last one
 * playback stops. A self-repeating 200 ms task keeps the button icon and seek bar in step with
 * whichever player is running. An optional callback is told of start, pause, resume and stop.
 */
package com.duanqu.demo.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.duanqu.demo.R;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.voice.Clip;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.TextureVideoPlayer;
import com.ixronix.ugc.player.SimplePcmPlayer;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 播放器<br>
 */
public class Playback {

    private static final String TAG = "playback";

    private final ImageView mPlayIv;

    private final SeekBar mProgress;
    ProgressBar         mProgressBar;

    private ArrayList<Clip> mClips;
    private final View mRootView;

    IShortVideoBgmInfo mShortVideoBgm;
    SimplePcmPlayer mPcmPlayer;

    private TextureVideoPlayer mVV;

    IPlayCallback mIPlayCallback;

    public Playback(View view, ArrayList<Clip> clips, IShortVideoBgmInfo shortVideoBgm) {
        mRootView = view;

        PLVideoTextureView vv = (PLVideoTextureView) view.findViewById(R.id.VideoView);
        mPlayIv = (ImageView) view.findViewById(R.id.play_iv);
        mProgress = (SeekBar) view.findViewById(R.id.playback_seekbar);
        mProgressBar = (ProgressBar) view.findViewById(R.id.play_progress_bar);
        mClips = clips;
        mShortVideoBgm = shortVideoBgm;
        // Created in loop mode so a background track shorter than the recording keeps repeating.
        mPcmPlayer = new SimplePcmPlayer(SimplePcmPlayer.MODE_LOOP);
        mPcmPlayer.setOnCompletionListener(new SimplePcmPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(SimplePcmPlayer player) {

            }
        });
        mVV = new TextureVideoPlayer(vv);
        initVideoPlayer();


        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollectionUtils.isEmpty(mClips)) {
                    return;
                }

                // Three cases: pause if video is playing; resume if a clip is still selected
                // (paused); otherwise play(null), which starts from the first clip.
                if (isPlaying()) {
                    pause();
                }else if (mCurrentClip != null) {
                    resume();
                } else {
                    mProgress.setProgress(0);
                    play(mCurrentClip);
                }
            }
        });
    }

    /**
     * Clip currently loaded into the video view; null means nothing selected, and stop and reset
     * return to that state.
     */
    private Clip mCurrentClip ;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            looper();
        }
    };

    private void play(Clip clip) {
        // Playback is refused until background info is set, and while recording is in progress.
        if (mShortVideoBgm == null || mShortVideoBgm.isRecording()) {
            return;
        }
        

        if (mIPlayCallback != null) {
            mIPlayCallback.start();
        }

        // A null argument means start from the beginning, so the first clip is taken; an empty
        // list would fail here.
        if (clip == null) {
            mCurrentClip = mClips.get(0);
        }else {
            mCurrentClip = clip;
        }

        if(!ShortVideoTaskManager.isAlready(mShortVideoBgm.hasBgm(),mCurrentClip)){
            String hint = mPlayIv.getContext().getResources().getString(R.string.video_processing_hint);
            ToastManager.showToast(mPlayIv.getContext(), hint,0);
            // stop clears mCurrentClip, so the next button press starts over from the first clip.
            stop();
        }else {
            setDataSource();
            mProgressBar.setVisibility(View.INVISIBLE);
            mPlayIv.setVisibility(View.VISIBLE);
            start();
        }
        ShortVideoTaskManager.checkIsAlready(mShortVideoBgm.hasBgm(),mClips).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void initVideoPlayer() {
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("mediacodec", 0);

        mVV.setOptions(options);
        // Video stays muted because all audible sound comes from mPcmPlayer.
        mVV.setAspectRatio(1);

        mVV.setMuted(true);

        looper();

    }

    // 每 200ms 刷新一次播放按钮和进度
    private void looper() {
        if (mShortVideoBgm == null) {
            return;
        }
        // Reposts itself before updating, so the refresh keeps running every 200 ms until release
        // sets mShortVideoBgm to null.
        mRootView.postDelayed(mRunnable, 200);

        if (isPlaying() || mPcmPlayer.isPlaying()) {
            mPlayIv.setImageResource(R.drawable.ic_playback_pause);
            // Maximum is the total duration from the background info, and progress is the position
            // across all clips, so the bar shows the whole sequence rather than one clip.
            mProgress.setMax(mShortVideoBgm.getDuration());
            mProgress.setProgress(getCurrentPosition());
            Logs.d(TAG, mShortVideoBgm.getDuration() + "|" + getCurrentPosition());
        } else {
            mPlayIv.setImageResource(R.drawable.ic_playback_play);
        }
    }

    public void setDataSource() {
        mVV.setDataSource(getVideoPath(mCurrentClip));

        mVV.setOnCompletionListener(new PlayerEvents.CompletionListener() {
            @Override
            public void onCompletion(PlayerEvents player) {
                Clip clip = hasNext();

                // Audio is paused at each clip boundary; start resumes it once the next clip
                // begins.
                mPcmPlayer.pause();
                if (clip != null) {
                    mVV.stopPlayback();
                    // The next clip is started 10 ms later on the view's queue instead of from
                    // inside the completion callback.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play(clip);
                        }
                    }, 10);
                } else {
                    stop();
                }
            }
        });
    }

    private String getVideoPath(Clip clip) {
        return clip.getVideo();
    }

    private boolean isPlaying() {
        return mVV.isPlaying();
    }

    public void start() {
        mVV.start();
        startBgMusic();
    }

    /**
     * 有背景音乐时从整体进度播放背景音乐，否则播放当前片段自带的音频<br>
     */
    private void startBgMusic() {

        if (mShortVideoBgm.hasBgm()) {
            // When already playing, the background track is left running, so it carries on across
            // clip changes instead of restarting at each one.
            if (!mPcmPlayer.isPlaying()) {
                mPcmPlayer.setDataSource(mShortVideoBgm.getPcm());
                mPcmPlayer.seekLoop(getCurrentPosition());
                mPcmPlayer.play();
            }
        } else {
            // Without background music the clip's own audio is reloaded every time and aligned
            // with the video's position within that clip.
            mPcmPlayer.setDataSource(mCurrentClip.getAudio());
            mPcmPlayer.seekLoop(mVV.getCurrentPosition());
            mPcmPlayer.play();
        }
    }

    public void resume() {
        mVV.resume();
        mPcmPlayer.play();
        if (mIPlayCallback != null) {
            mIPlayCallback.resume();
        }
    }

    public void pause() {
        mVV.pause();
        mPcmPlayer.pause();
        if (mIPlayCallback != null) {
            mIPlayCallback.pause();
        }
    }

    public void stop() {
        mCurrentClip   = null;
        mVV.stopPlayback();
        mPcmPlayer.pause();
        if (mIPlayCallback != null) {
            mIPlayCallback.stop();
        }
    }

    /**
     * Adds the durations of every clip before the current one to the player's position scaled by
     * 1000; e.g. with clips of 3000 and 2000 and the second one current, a player position of 1
     * gives 3000 + 1000 = 4000. If mCurrentClip is null or not in the list, every clip's duration
     * is summed.
     */
    public int getCurrentPosition() {
        int duration = 0;
        for (Clip clip : mClips) {
            if (clip == mCurrentClip) {
                break;
            }
            duration += clip.getDuration();
        }
        return duration + mVV.getCurrentPosition() * 1000;
    }


    /**
     * Returns the clip after the current one, or the first clip when none is current, or null at
     * the end. With three clips and the current one at index 2, size 3 is not greater than 3, so
     * the result is null; a current clip not found in the list gives index -1 and so the first
     * clip.
     */
    public Clip hasNext() {
        Clip nextClip = null;
        if (CollectionUtils.isEmpty(mClips)) {
            return null;
        }
        if (mCurrentClip == null) {
            nextClip = mClips.get(0);
        } else {
            int index = mClips.indexOf(mCurrentClip);
            if (CollectionUtils.size(mClips) > index+1) {
                nextClip =  mClips.get(index + 1);
            }
        }
        return nextClip;
    }

    public void reset() {
        mCurrentClip = null;
    }

    /**
     * Dropping mShortVideoBgm also ends the looper at its next tick, and dropping the callback
     * silences later notifications.
     */
    public void release(){
        mPcmPlayer.reset();
        mShortVideoBgm = null;
        mIPlayCallback = null;
    }

    public void setIPlayCallback(IPlayCallback iPlayCallback) {
        mIPlayCallback = iPlayCallback;
    }

    public static interface IPlayCallback {
        public void start();
        public void resume();
        public void pause();
        public void stop();
    }

    int[] mRecordViewIds = {
            R.id.speed_bar,R.id.right_bar ,R.id.bgMusicBtn,
            R.id.uploadVideoBtn,R.id.time_layout,
            R.id.ImageButton_cameraSwitch,R.id.switch_light
    };

    int[] mPlaybackViewIds = {
            R.id.playback_layout,R.id.VideoView
    };

    public static interface IShortVideoBgmInfo extends IContext {
        boolean hasBgm();
        String getPcm();
        boolean isRecording();
        int getDuration();
        int getSampleRate();
    }

}
