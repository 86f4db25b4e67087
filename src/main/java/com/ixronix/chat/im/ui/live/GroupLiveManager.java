/*
 * Runs an audio-only live push for a group chat through the streaming library's
 * MediaStreamingManager, kept as one shared instance. startLive configures the StreamingProfile
 * from the server's publish URL and builds the manager. When the library reports READY,
 * onStateChanged calls startLiveSequence, which starts streaming on a pool thread, shows the
 * ongoing notification and reports the start time to the server. Views attached by bindViews are
 * refreshed through posted runnables and a one-second timer, driven by the shared fields mLive,
 * mMuted and mStatusResId. Background music is mixed into the stream by the AudioMixer, with
 * mBgmState tracking idle, loading, playing and paused, and stopLive ends the stream and reports a
 * zero time.
 */
package com.ixronix.chat.im.ui.live;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.chat.im.vioce.PressToLiveView;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.RespGroupLiveInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.qiniu.pili.droid.streaming.microphone.OnAudioMixListener;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;

public class GroupLiveManager
        implements AudioSourceCallback, StreamStatusCallback, StreamingSessionListener,
        StreamingStateChangedListener {
    private static final String TAG                   = "GroupLiveManager";
    /**
     * Values held by mBgmState; playBgm acts on idle, playing and paused, and returns early while
     * a track is loading.
     */
    private static final int    STATE_IDLE            = 0;
    private static final int    STATE_LOADING         = 1;
    private static final int    STATE_PLAYING         = 2;
    private static final int    STATE_PAUSED          = 4;
    private static final String LIVE_START_TIME_KEY   = "LIVE_START_TIME";
    private static final       String[]          VIDEO_RESOLUTIONS       = new String[] {
            "240p(320x240 (4:3), 424x240 (16:9))",
            "480p(640x480 (4:3), 848x480 (16:9))",
            "544p(720x544 (4:3), 960x544 (16:9))",
            "720p(960x720 (4:3), 1280x720 (16:9))",
            "1080p(1440x1080 (4:3), 1920x1080 (16:9))"
    };
    private static final       String[]          VIDEO_BITRATE_PROFILES  = new String[] {
            "LOW1(FPS:12, Bitrate:150kbps)",
            "LOW2(FPS:15, Bitrate:264kbps)",
            "LOW3(FPS:15, Bitrate:350kbps)",
            "MEDIUM1(FPS:30, Bitrate:512kbps)",
            "MEDIUM2(FPS:30, Bitrate:800kbps)",
            "MEDIUM3(FPS:30, Bitrate:1000kbps)",
            "HIGH1(FPS:30, Bitrate:1200kbps)",
            "HIGH2(FPS:30, Bitrate:1500kbps)",
            "HIGH3(FPS:30, Bitrate:2000kbps)"
    };
    /**
     * Index-aligned with the nine VIDEO_BITRATE_PROFILES labels, so entry i is the quality id for
     * label i.
     */
    private static final       int[]             VIDEO_QUALITY_IDS       = new int[] {
            0,
            1,
            2,
            10,
            11,
            12,
            20,
            21,
            22
    };
    private static final       String[]          AUDIO_BITRATE_PROFILES  = new String[] {
            "LOW1(SampleRate:44.1kHZ, Bitrate:18kbps)",
            "LOW2(SampleRate:44.1kHZ, Bitrate:24kbps)",
            "MEDIUM1(SampleRate:44.1kHZ, Bitrate:32kbps)",
            "MEDIUM2(SampleRate:44.1kHZ, Bitrate:48kbps)",
            "HIGH1(SampleRate:44.1kHZ, Bitrate:96kbps)",
            "HIGH2(SampleRate:44.1kHZ, Bitrate:128kbps)"
    };
    /**
     * Index-aligned with the six AUDIO_BITRATE_PROFILES labels; createEncodeConfig takes index 3,
     * the value 11, which sits beside the MEDIUM2 48kbps label.
     */
    private static final       int[]             AUDIO_QUALITY_IDS       = new int[] {
            0,
            1,
            10,
            11,
            20,
            21
    };
    private static final       String[]          WATERMARK_SIZE_NAMES    = new String[] {
            "SMALL",
            "MEDIUM",
            "LARGE"
    };
    /**
     * Index-aligned with WATERMARK_SIZE_NAMES, as WATERMARK_LOCATIONS is with
     * WATERMARK_LOCATION_NAMES.
     */
    private static final       WatermarkSetting.WATERMARK_SIZE[]  WATERMARK_SIZES         = new WatermarkSetting.WATERMARK_SIZE[] {
            WatermarkSetting.WATERMARK_SIZE.SMALL,
            WatermarkSetting.WATERMARK_SIZE.MEDIUM,
            WatermarkSetting.WATERMARK_SIZE.LARGE
    };
    private static final       String[]          WATERMARK_LOCATION_NAMES = new String[] {
            "NORTH-WEST",
            "NORTH-EAST",
            "SOUTH-EAST",
            "SOUTH-WEST"
    };
    private static final       WatermarkSetting.WATERMARK_LOCATION[]          WATERMARK_LOCATIONS     = new WatermarkSetting.WATERMARK_LOCATION[] {
            WatermarkSetting.WATERMARK_LOCATION.NORTH_WEST,
            WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST,
            WatermarkSetting.WATERMARK_LOCATION.SOUTH_EAST,
            WatermarkSetting.WATERMARK_LOCATION.SOUTH_WEST
    };
    /**
     * Reused across startLive calls; each call overwrites its publish URL, audio quality and
     * buffer settings before initStreaming prepares the manager with it.
     */
    protected StreamingProfile mStreamingProfile = new StreamingProfile();
    /**
     * Starts at 0, which is STATE_IDLE, until playBgm or loadAndPlayBgm changes it.
     */
    int mBgmState;
    /**
     * Created fresh in each startLive, so setPlaylist and the auto-advance in playBgm need
     * startLive to have run first.
     */
    BgmPlaylist mBgmPlaylist;
    private static GroupLiveManager sInstance;
    private RespGroupLiveInfo.GroupLiveInfo mLiveInfo;
    private   MediaStreamingManager mStreamingManager;
    protected StreamEncodeConfig    mEncodeConfig;
    private LiveNotificationHelper mNotificationHelper = new LiveNotificationHelper();
    /**
     * Counts consecutive failed liveOperation reports; reset to 0 on success or once it passes 5.
     */
    private int                  mRetryCount;
    /**
     * Set at the end of a successful startLive and cleared by stopLive, so repeated startLive
     * calls in between return at once.
     */
    private boolean              mStarting;
    private boolean              mReady;
    private boolean              mLive;
    /**
     * Guards startLiveSequence, which can be reached from the READY callback, the restart callback
     * and the button click, so only one sequence runs at a time.
     */
    private final AtomicBoolean  mSequenceRunning = new AtomicBoolean(false);
    private MVoiceDetails        mCurrentBgm;
    private ImageView            mMuteButton;
    private PressToLiveView      mLiveButton;
    private TextView             mStatusText;
    private SeekBar              mVolumeSeekBar;
    private TextView             mTimerText;
    /**
     * Reposts itself every second through scheduleTimer. While live it shows the time elapsed
     * since mLiveStartTime, and otherwise it shows zeros.
     */
    private Runnable             mTimerTask   = new Runnable() {
        @Override
        public void run() {
            if (mLive) {
                long l = mLiveStartTime;
                String time = DateUtils.formatDuration(System.currentTimeMillis() - l);
                if (mTimerText != null) {
                    mTimerText.setText(time);
                }
            }
            else {
                if (mTimerText != null) {
                    mTimerText.setText("00:00:00");
                }
            }
            // Reposting happens in both branches, so once the loop is started it keeps running
            // after the live ends.
            scheduleTimer();
        }
    };
    private PlaylistListener         mStateListener;
    private String                   mGroupId;
    private boolean                  mMuted;
    /**
     * The last status string resource; bindViews reapplies it to newly bound views, and 0 means
     * none has been set.
     */
    private int                      mStatusResId;
    private long                     mLiveStartTime;
    /**
     * Used as a set, with each tag stored as its own value.
     */
    static   Map<String, String> sRegistry = new HashMap<>();

    /**
     * Creates the shared instance on the first call; setInstance can replace it.
     */
    public static GroupLiveManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupLiveManager();
        }
        return sInstance;
    }

    public SoundItem getCurrentBgm() {
        return mCurrentBgm;
    }

    /**
     * Drops the screen's view references and listener. The timer and setStatusTextRes check these
     * fields for null and skip their UI updates until bindViews runs again.
     */
    public void clearViews() {
        mMuteButton = null;
        mStatusText = null;
        mVolumeSeekBar = null;
        mTimerText = null;
        mStateListener = null;
    }

    /**
     * Attaches a screen's views to the running session. It restores the last status text, links
     * the seek bar to the music volume and makes a tap on the mute button's parent toggle mute
     * while live, or otherwise start the live sequence.
     */
    public void bindViews(ImageView muteButton, TextView statusText, SeekBar volumeSeekBar,
                          TextView timerText, PressToLiveView liveButton) {
        mMuteButton = muteButton;
        mStatusText = statusText;
        mVolumeSeekBar = volumeSeekBar;
        mTimerText = timerText;
        mLiveButton = liveButton;

        if (mStatusResId != 0 && mStatusText != null) {
            mStatusText.setText(mStatusResId);
        }
        if (null != mVolumeSeekBar) {
            // With a maximum of 100, applyBgmVolume maps progress to a mixer volume, for example
            // 30 becomes 0.3.
            mVolumeSeekBar.setMax(100);
            mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The volume is applied only when the drag ends, not on each progress change.
                    applyBgmVolume();
                }
            });
        }
        if (muteButton != null) {
            // The listener is set on the parent, so the whole container around the mute icon is
            // the tap target; the cast needs the parent to be a View.
            View viewById = (View) muteButton.getParent();
            viewById.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (mLive) {
                        setMuted(!mMuted);
                    }
                    else {
                      startLiveSequence();
                    }
                }
            });
        }
    }

    private void scheduleTimer() {
        APPConfig.postDelayed(mTimerTask, 1000);
    }

    public static void setInstance(final GroupLiveManager instance) {
        sInstance = instance;
    }

    /**
     * Returns at once if a start is already in effect. It then records the group, starts the
     * timer, creates a new playlist, sets the publish URL and builds the encode and profile
     * settings. If the URL is rejected, any existing manager is destroyed and mStarting stays
     * false, so a later call can try again. Streaming itself begins only after the library reports
     * READY.
     */
    public void startLive(RespGroupLiveInfo.GroupLiveInfo liveInfo) {
        if (mStarting) {
            return;
        }
        mLiveInfo = liveInfo;
        mGroupId = liveInfo.getGroupInfo().getId();
        scheduleTimer();
        mBgmPlaylist = new BgmPlaylist();
        try {
            // 从服务器获取到rtmp推流地址
            mStreamingProfile.setPublishUrl(liveInfo.getRtmp_publish_url());
        }
        catch (URISyntaxException e) {
            // A bad publish URL is logged and the live is not prepared.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            if (mStreamingManager != null) {
                mStreamingManager.destroy();
                mStreamingManager = null;
            }
            return;
        }

        mEncodeConfig = createEncodeConfig();


        StreamingProfile.AudioProfile audioProfile = null;
        // createEncodeConfig sets the preset flag, so this path passes quality 11 and no AVProfile
        // is installed.
        if (mEncodeConfig.audioQualityPreset) {
            mStreamingProfile.setAudioQuality(mEncodeConfig.audioQuality);
            audioProfile = null;
        }
        else {
            // A custom profile would turn kbps into bits per second with 1024, for example 48
            // becomes 49152.
            audioProfile = new StreamingProfile.AudioProfile(mEncodeConfig.audioSampleRate, mEncodeConfig.audioBitrateKbps * 1024);
        }
        if (audioProfile != null) {
            StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(null, audioProfile);
            mStreamingProfile.setAVProfile(avProfile);
        }

        StreamingProfile.StreamStatusConfig streamStatusConfig = new StreamingProfile.StreamStatusConfig(3);
        mStreamingProfile.setStreamStatusConfig(streamStatusConfig)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        initStreaming();
        mStarting = true;
    }


    /**
     * Destroys any previous manager before building a new one with the configured codec. It then
     * prepares the manager with mStreamingProfile and registers this object for all four callback
     * types, so state changes arrive at onStateChanged.
     */
    protected void initStreaming() {

        if (mStreamingManager != null) {
            mStreamingManager.destroy();
        }
        mStreamingManager = new MediaStreamingManager(AppProxy.getApp(), mEncodeConfig.codecType);
        mStreamingManager.prepare(mStreamingProfile);
        mStreamingManager.setStreamingSessionListener(this);
        mStreamingManager.setStreamStatusCallback(this);
        mStreamingManager.setAudioSourceCallback(this);
        mStreamingManager.setStreamingStateListener(this);
    }

    public void setStateListener(PlaylistListener listener) {
        mStateListener = listener;
    }

    /**
     * compareAndSet lets only the first caller through, and later callers return until the flag is
     * released at the end of the pool task. Other voice and live playback is paused before
     * streaming starts, and the listener is notified on a posted runnable before a three-second
     * wait.
     */
    private void startLiveSequence() {
        if (!mSequenceRunning.compareAndSet(false, true)) {
            return;
        }
        EchoRouter.pauseVoice();
        GroupLivePlayHolder.LivePlayManager.stopPlayback();
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mStateListener != null) {
                        APPConfig.post(() -> mStateListener.onListChanged());
                    }
                    // If the wait is interrupted, the exception is only logged and the sequence
                    // carries on, so streaming is still attempted.
                    Thread.sleep(3000);
                }
                catch (InterruptedException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                setButtonEnabled(false);
                // mLive becomes true before startStreaming, so the timer and the music methods
                // treat the session as live from here. It is set back to false if startStreaming
                // returns false.
                mLiveStartTime = System.currentTimeMillis();
                mLive = true;
                if (!startStreaming()) {
                    mLive = false;
                    setButtonEnabled(true);
                }else {
                    mNotificationHelper.show(mLiveInfo.getGroupInfo());
                    // The start time is sent in seconds, for example 123456789 ms becomes 123456.
                    sendLiveOperation(mLiveStartTime/1000);
                }
                // Runs whether or not streaming started, so the status text reflects the final
                // mLive value.
                setStatusTextRes(mLive ?  R.string.living  : R.string.start_live);
                mSequenceRunning.set(false);
            }
        });
    }

    /**
     * When both the new time and a saved time for this group are nonzero and differ, the saved one
     * is sent. For example, saved 1000 and new 1500 sends 1000, so a restarted sequence keeps the
     * first start time. Sending 0, as stopLive does, skips the swap and stores 0, which clears the
     * saved value for the next live.
     */
    private void sendLiveOperation(long time) {
        final long savedTime = PrefsHelper.getDefault().getLong(LIVE_START_TIME_KEY + mGroupId, 0);
        if (time != 0 && savedTime != 0 && time != savedTime) {
            time = savedTime;
        }
        PrefsHelper.getDefault().save(LIVE_START_TIME_KEY + mGroupId, time);
        // The retry uses the value after the swap above, so retries send exactly what was stored.
        final long finalTime = time;
        RetrofitApi.create2(ApiGroup.class)
                   .liveOperation(mGroupId, time)
                   .compose(RxFunctions.<BaseResponse>applyNetSchedulers())
                   .subscribe(new HttpSubscriber<BaseResponse>() {

                       @Override
                       public void deliverResponse(BaseResponse object) {
                           mRetryCount = 0;
                       }

                       @Override
                       public void onError(Throwable throwable) {
                           super.onError(throwable);
                           retryLiveOperation(finalTime);
                       }
                   });
    }

    /**
     * The counter rises on each failure and stops the chain when it exceeds 5, giving the first
     * request plus at most five retries, six requests in all.
     */
    private void retryLiveOperation(long time) {
        mRetryCount++;
        if (mRetryCount > 5) {
            mRetryCount = 0;
            return;
        }
        sendLiveOperation(time);
    }

    /**
     * Resets mute, status and start flags, stops the stream, reports time 0, clears the voice
     * playlist, cancels the notification and tells the listener the list is cleared. mLive is not
     * changed here; the SHUTDOWN case of onStateChanged clears it. Any exception in these steps is
     * logged rather than thrown.
     */
    public void stopLive() {
        try {
            mMuted = false;
            mStatusResId = 0;
            mStarting = false;
            stopStreaming();
            sendLiveOperation(0);

            VoicePlaylist.getInstance().clear();


            LiveNotificationHelper.cancel2();

            // The listener call runs on a posted runnable inside its own try, so an exception
            // thrown there is logged separately.
            APPConfig.post(() -> {
                try {
                    mStateListener.onListCleared();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            });
        } catch (Exception e) {
            Logs.e(""+e);
        }
    }

    /**
     * Stores the id first so bindViews can restore it later, then updates the views on a posted
     * runnable. While live and unmuted, the live button shows and the mute button becomes
     * INVISIBLE, keeping its space; otherwise the live button is GONE and the mute button is
     * visible.
     */
    void setStatusTextRes(final int resId) {
        mStatusResId = resId;
        APPConfig.post(() -> {
            if (mStatusText != null) {
                mStatusText.setText(resId);
            }
            if (mLiveButton == null || mMuteButton == null) {
                return;
            }
            if (mLive && !mMuted) {
                mLiveButton.setVisibility(View.VISIBLE);
                mMuteButton.setVisibility(View.INVISIBLE);
            }
            else {
                mLiveButton.setVisibility(View.GONE);
                mMuteButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Needs mStreamingManager and mMuteButton to be set. Muting silences the stream's own input
     * and drops the mixer to 0.3 on both channels; unmuting restores the seek bar volume through
     * applyBgmVolume.
     */
    public void setMuted(boolean muted) {
        mMuted = muted;
        mStreamingManager.mute(muted);
        if (muted) {
            mMuteButton.setImageResource(R.drawable.ic_live_mute);
            mStreamingManager.getAudioMixer().setVolume(0.3f, 0.3f);
        }
        else {
            mMuteButton.setImageResource(R.drawable.ic_live_voice);
            applyBgmVolume();
        }
        setStatusTextRes(muted ? R.string.live_pause : R.string.living);
    }

    protected void setButtonEnabled(final boolean enabled) {
        APPConfig.post(new Runnable() {
            @Override
            public void run() {
                if (mMuteButton != null) {
                    mMuteButton.setEnabled(enabled);
                }
            }
        });
    }

    /**
     * mLive is assigned inside the posted runnable, so callers see the change only after it runs;
     * the button's pressed state mirrors it.
     */
    protected void setLiveState(final boolean live) {
        APPConfig.post(new Runnable() {
            @Override
            public void run() {
                mLive = live;
                if (mMuteButton != null) {
                    mMuteButton.setPressed(live);
                }

                setStatusTextRes(mLive ?  R.string.living : R.string.start_live);
            }
        });
    }

    /**
     * Returns false without starting anything when no manager exists, which makes
     * startLiveSequence roll mLive back.
     */
    protected boolean startStreaming() {
        return mStreamingManager != null && mStreamingManager.startStreaming();
    }

    protected boolean stopStreaming() {
        return mStreamingManager != null && mStreamingManager.stopStreaming();
    }


    /**
     * Does nothing unless live and needs the seek bar to be bound. The volume is progress over
     * max, for example 45 of 100 gives 0.45 on both channels.
     */
    public void applyBgmVolume() {
        if (!mLive) return;
        float vol = mVolumeSeekBar.getProgress() * 1.0f / mVolumeSeekBar.getMax();
        mStreamingManager.getAudioMixer().setVolume(vol, vol);
    }

    /**
     * READY starts the live sequence and STREAMING re-enables the button and marks the session
     * live. SHUTDOWN ends it, and the invalid or unauthorized URL states are only logged.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Log.i(TAG, "StreamingState streamingState:" + streamingState + ",extra:" + extra);

        switch (streamingState) {
            case READY:
                mReady = true;
                startLiveSequence();
                break;
            case STREAMING:
                setButtonEnabled(true);
                setLiveState(true);
                break;
            case SHUTDOWN:
                // mLive is cleared right away as well as in setLiveState's posted update, so the
                // timer and music checks see the end at once.
                mLive=false;
                setButtonEnabled(true);
                setLiveState(false);
                break;
            case INVALID_STREAMING_URL:
                Log.e(TAG, "Invalid streaming url:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e(TAG, "Unauthorized streaming url:" + extra);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        // Returning false reports that this listener does not handle the audio recording failure.
        return false;
    }

    /**
     * Restarts through startLiveSequence and reports the case as handled; the sequence guard drops
     * it if a sequence is already running.
     */
    @Override
    public boolean onRestartStreamingHandled(int err) {
        Log.i(TAG, "onRestartStreamingHandled");
        startLiveSequence();
        return true;
    }

    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        // Shows total bitrate in kbps by dividing by 1024, for example 49152 becomes 48.
        Logs.e("bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps"
                + "\naudio:" + streamStatus.audioFps + " fps"
                + "\nvideo:" + streamStatus.videoFps + " fps");

    }


    /**
     * Both flags are set to true just before they are checked, so the result is the software audio
     * codec with preset audio quality 11.
     */
    private StreamEncodeConfig createEncodeConfig() {
        StreamEncodeConfig encodeConfig = new StreamEncodeConfig();

        encodeConfig.audioOnly = true;
        if (encodeConfig.audioOnly) {
            encodeConfig.codecType = AVCodecType.SW_AUDIO_CODEC;
        }
        else {
            encodeConfig.codecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC;
        }

        encodeConfig.audioQualityPreset = true;
        if (encodeConfig.audioQualityPreset) {
            encodeConfig.audioQuality = AUDIO_QUALITY_IDS[3];
        }

        return encodeConfig;
    }

    public void setPlaylist(List<MVoiceDetails> list) {
        mBgmPlaylist.setVoices(list);
    }

    /**
     * Ignores null input, calls made while not live and calls made during a load. A track that is
     * playing is paused if the same item is requested again, and a paused one resumes. A different
     * track, or any track from idle, starts a new load. Each call replaces the mixer listener,
     * which on Finish advances to the next playlist item after one second.
     */
    public void playBgm(final MVoiceDetails details) {
        if (details == null) {
            return;
        }
        if (!mLive) {
            return;
        }
        if (mBgmState == STATE_LOADING) {
            return;
        }

        final AudioMixer mixer = mStreamingManager.getAudioMixer();
        mixer.setOnAudioMixListener(new OnAudioMixListener() {
            @Override
            public void onStatusChanged(MixStatus mixStatus) {
                Logs.d("GroupLiveManager onStatusChanged " + mixStatus);
                if (mixStatus == MixStatus.Finish) {
                    mixer.stop();
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_LIVE_BGM_STATUS_REFRESH);
                    APPConfig.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the playlist returns null, the null check at the top of playBgm
                            // ends the auto-advance chain.
                            playBgm(mBgmPlaylist.next(details));
                        }
                    }, 1000);
                }
            }

            @Override
            public void onProgress(long l, long l1) {
            }
        });
        // A volume of 0 is raised to 30, which maps to 0.3 once applyBgmVolume runs.
        if (mVolumeSeekBar != null && mVolumeSeekBar.getProgress() == 0) {
            mVolumeSeekBar.setProgress(30);
        }

        switch (mBgmState) {
            case STATE_IDLE:
                loadAndPlayBgm(mixer, details);
                break;
            case STATE_PLAYING:
                if (details.equals(mCurrentBgm)) {
                    mixer.pause();
                    mStreamingManager.stopPlayback();
                    mBgmState = STATE_PAUSED;
                }
                else {
                    loadAndPlayBgm(mixer, details);
                }
                break;
            case STATE_PAUSED:
                if (details.equals(mCurrentBgm)) {
                    mixer.play();
                    mStreamingManager.startPlayback();
                    mBgmState = STATE_PLAYING;
                }
                else {
                    loadAndPlayBgm(mixer, details);
                }
                break;
        }
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_LIVE_BGM_STATUS_REFRESH);
    }

    /**
     * Marks the track as current and loading before the download starts, so playBgm refuses new
     * requests and the status checks report it until the download resolves. A load or play
     * failure, or a download error, returns the state to idle.
     */
    private void loadAndPlayBgm(final AudioMixer mixer, final MVoiceDetails details) {
        mBgmState = STATE_LOADING;
        mCurrentBgm = details;
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_LIVE_BGM_STATUS_REFRESH);
        downloadBgm(details).subscribe(new HttpSubscriber<String>() {
            @Override
            public void deliverResponse(String response) {
                try {
                    // The path comes from downloadBgm; an IOException from setFile or play goes to
                    // the catch below, which resets to idle.
                    mixer.setFile(response, false);
                    mixer.play();
                    mStreamingManager.startPlayback();
                    mBgmState = STATE_PLAYING;
                }
                catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    mBgmState = STATE_IDLE;
                }
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_LIVE_BGM_STATUS_REFRESH);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                mBgmState = STATE_IDLE;
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_LIVE_BGM_STATUS_REFRESH);
                mStreamingManager.stopPlayback();
            }
        });
    }

    /**
     * Files are cached as temp/live/<id>.mp3 under the app file path. An existing file is emitted
     * at once; otherwise the download runs on the network schedulers and the path is emitted
     * afterwards.
     */
    private Observable<String> downloadBgm(final MVoiceDetails details) {
        final String path = FilePathManager.getFilepath() + "/temp/live/" + details.getId() + ".mp3";
        if (new File(path).exists()) {
            return Observable.just(path);
        }
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                WebUtils.download(details.getSource(), path);
                subscriber.onNext(path);
            }
        }).compose(RxFunctions.<String>applyNetSchedulers());
    }

    /**
     * True only while live, while details matches the current track and while that track is still
     * loading; a track that is already playing returns false.
     */
    public boolean isBgmPlaying(MVoiceDetails details) {
        if (!mLive) {
            return false;
        }
        if (details.equals(mCurrentBgm)) {
            return mBgmState == STATE_LOADING;
        }
        return false;
    }

    /**
     * A null argument matches any current track. The result is true when the mixer is running or a
     * load is in progress, and it needs mStreamingManager while live.
     */
    public boolean isBgmCurrent(MVoiceDetails details) {
        if (!mLive) {
            return false;
        }
        return (details == null || details.equals(mCurrentBgm)) && (mStreamingManager.getAudioMixer().isRunning() || mBgmState == STATE_LOADING);
    }

    public boolean isLive() {
        return mLive;
    }
    public static void registerTag(String tag) {
        sRegistry.put(tag,tag);
    }
    public static void unregisterTag(String tag) {
        sRegistry.remove(tag);
    }
    public static boolean isTagRegistered(String tag) {
        return sRegistry.containsKey(tag);
    }
    /**
     * Receives each captured audio buffer; nothing is done with it here.
     */
    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {

    }

    @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> prev) {
            // No preview size is chosen here, and the encode config is audio-only.
            return null;
        }
    }
