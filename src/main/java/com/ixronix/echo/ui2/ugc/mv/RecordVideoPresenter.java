/*
 * Drives a video-recording screen that plays an accompaniment track and an optional original-vocal
 * track in step with the camera, or records with no audio in free-create mode. init() reads the
 * launching intent to pick a song source. That source flows through requestDownload() and
 * getSoundFile() into setPlayerFilePath(), which builds the two players; only then is the play
 * button enabled. A 30 ms RecordTimer calls update(), which reads the position from the
 * accompaniment player (or from the timer in free mode), pushes lyrics and an mm:ss label to the
 * fragment, and fires onComplete once per play through the isComplete flag it shares with the
 * player's completion listener. recordFinish() hands the recorded file to the next screen, and
 * onDestroy() detaches the timer and releases the players and the download subscription.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.api2.ApiCover;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.cover.RespCoverSongInfo;
import com.ixronix.echo.music.media.VideoSeparationManager;
import com.ixronix.echo.ui.widget.player.AudioPlayer;
import com.ixronix.echo.ui.widget.record.widget.support.CameraView;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcRecordActivity;
import com.ixronix.echo.ui2.ugc.filter.AudanActivity;
import com.ixronix.echo.ui2.ugc.manager.RecordFileManager;
import com.ixronix.echo.ui2.ugc.manager.RecordTimer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscriber;
import rx.functions.Action1;

public class RecordVideoPresenter extends BasePresenter<RecordVideoFragment> implements RecordTimer.TickListener {

    /**
     * Play modes held in mPlayMode: accompaniment audible, original vocal audible, or free create,
     * where no players are used and the timer alone supplies position and duration.
     */
    public static final int     MODE_ACCOMPANY        = 1;
    public static final int     MODE_ORIGIN_SONG      = 2;
    public static final int     MODE_FREE_CREATE      = 3;
    private static final String TAG                   = "RecordVideoPresenter";
    private int                 mPlayMode             = MODE_ACCOMPANY;
    /**
     * Song being recorded; it is replaced by the intent extra or the network result, and it
     * receives the recorded file path in recordFinish().
     */
    MCoverSongInfo mCoverSongInfo = new MCoverSongInfo();
    private AudioPlayer mAccompanyPlayer;//伴奏
    private AudioPlayer mOriginSongPlayer;//原声
    private RecordTimer mSyncTimer;
    private CameraView mCameraView;
    private String mSoundId;
    private VideoSeparationManager mVideoSeparationCompositionManager;
    /**
     * Download subscription built in getSoundFile(); it is kept so release() can unsubscribe it.
     */
    private Subscriber<Float> mSubscriber;
    /**
     * Attached only to the accompaniment player in setPlayerFilePath(). On completion it pins the
     * label to full length (both arguments are getDuration()) and calls onComplete unless update()
     * already did for this play.
     */
    private MediaPlayer.OnCompletionListener mListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer mp) {
            doWhenUseView(new Action1<RecordVideoFragment>() {
                @Override
                public void call(final RecordVideoFragment fragment) {
                    updatePosition(fragment, getDuration(), getDuration());
                    if (isComplete) return;
                    isComplete = true;
                    fragment.onComplete();
                }
            });
        }
    };
    /**
     * Keeps update() and the player completion listener from calling fragment.onComplete() more
     * than once per play. play() clears it.
     */
    private boolean isComplete = false;

    /**
     * Position in ms that drives lyrics and completion. Outside free mode it comes only from the
     * accompaniment player, so it stays 0 when there is none, even in original-vocal mode.
     */
    public long getCurrentPosition() {
        if (isFreeCreateMode()) return mSyncTimer.getElapsedMs();

        if (mAccompanyPlayer != null) {
            return mAccompanyPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        // Free mode caps recording at 5 * 60 * 1000 = 300000 ms, shown as 05:00; the same cap is
        // used when no accompaniment player exists.
        if (isFreeCreateMode()) return 5 * 60 * 1000;//MAX

        if (mAccompanyPlayer != null) {
            return mAccompanyPlayer.getDuration();
        }
        return 5 * 60 * 1000;//MAX 300s
    }

    public void init() {
        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(final RecordVideoFragment fragment) {
                mCameraView = fragment.getCameraView();
                // The timer is created once and reused, ticking every 30 ms into update(); play(),
                // restart() and reset() rely on it existing.
                if (mSyncTimer == null) {
                    mSyncTimer = new RecordTimer();
                    mSyncTimer.setIntervalMs(30);
                    mSyncTimer.addListener(RecordVideoPresenter.this);
                }
                final Intent intent = fragment.getActivity().getIntent();
                // Extras are tried in order: a full song object, then a sound id to fetch, and
                // otherwise free create, with auto-record taken from EXTRA_BOOLEAN2.
                final MCoverSongInfo data = (MCoverSongInfo) intent.getSerializableExtra("EXTRA_DATA");
                if (data != null) {
                    mCoverSongInfo = data;
                    fragment.showLyric(mCoverSongInfo);
                    getSoundFile();
                } else {
                    final String soundId = intent.getStringExtra("EXTRA_STRING");
                    if (!TextUtils.isEmpty(soundId)) {
                        mSoundId = soundId;
                        requestDownload();
                    } else {
                        final boolean autoRecord = intent.getBooleanExtra("EXTRA_BOOLEAN2", false);
                        freeCreateMode(autoRecord);
                    }
                }
            }
        });
    }

    //自由创作模式(没有歌词,没有参考音源)
    private void freeCreateMode(final boolean autoRecord) {
        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(final RecordVideoFragment fragment) {
                fragment.freeModeUI();
                fragment.showPlayButton();
                // Free mode sets the camera output path here, because there is no download to wait
                // for.
                fragment.getCameraView().setOutputFile(RecordFileManager.createRecordFilePathByFreeMode());
                mPlayMode = MODE_FREE_CREATE;
                fragment.hideRightButton();

                if (autoRecord) {
                    fragment.record();
                }
            }
        });
    }

    public void requestDownload() {
        // Fetches song info for mSoundId on an IO thread and delivers it on the main thread behind
        // a progress bar; a failure shows the retry view.
        RetrofitApi.create2(ApiCover.class).getSongInfo(mSoundId).compose(RxUtils.<RespCoverSongInfo>observeIoToMain()).compose(RxFunctions.<RespCoverSongInfo>addProgressBar(RecordVideoPresenter.this)).subscribe(new HttpSubscriber<RespCoverSongInfo>() {
            @Override
            public void deliverResponse(final RespCoverSongInfo pResult) {
                mCoverSongInfo = pResult.getResult();

                doWhenUseView(new Action1<RecordVideoFragment>() {
                    @Override
                    public void call(final RecordVideoFragment fragment) {
                        // The EXTRA_STRING3 value and the sound id are copied onto the fetched
                        // info, so they travel with the song object used for the record path and
                        // the next screens.
                        final String camp_id = fragment.getActivity().getIntent().getStringExtra("EXTRA_STRING3");
                        mCoverSongInfo.setCamp_id(camp_id);
                        mCoverSongInfo.setSongs_id(mSoundId);

                        fragment.showLyric(mCoverSongInfo);
                    }
                });
                RecordVideoPresenter.this.getSoundFile();
            }

            @Override
            public void onErrorResponse(final ApiException pE) {
                showDebugMessage("下载出错");
                doWhenUseView(new Action1<RecordVideoFragment>() {
                    @Override
                    public void call(final RecordVideoFragment fragment) {
                        fragment.showClickRetry();
                    }
                });
            }
        });
    }

    //设置伴奏模式
    public void setAccompanyMode() {
        // Switching mode only changes which player is muted; neither player is paused or sought
        // here.
        mPlayMode = MODE_ACCOMPANY;
        setMute(mOriginSongPlayer);
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.unmute();
        }
    }

    //设置原声模式
    public void setOriginSongMode() {
        mPlayMode = MODE_ORIGIN_SONG;
        setMute(mAccompanyPlayer);
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.unmute();
        }
    }

    public boolean isAccompanyMode() {
        return mPlayMode == MODE_ACCOMPANY;
    }

    public boolean isFreeCreateMode() {
        return mPlayMode == MODE_FREE_CREATE;
    }

    public boolean isOriginSongMode() {
        return mPlayMode == MODE_ORIGIN_SONG;
    }

    //播放
    public void play() {
        // Requires init() to have created mSyncTimer. isComplete is cleared so this play can fire
        // onComplete again; in free mode only the timer runs.
        mSyncTimer.toggle();
        isComplete = false;

        if (isFreeCreateMode()) {
            return ;
        }

        // Muting is applied again before starting, because setPlayerFilePath() may have built new
        // players since the mode was set.
        if (isAccompanyMode()) {
            setMute(mOriginSongPlayer);
            if (mAccompanyPlayer != null) {
                mAccompanyPlayer.unmute();
            }
        }
        if (isOriginSongMode()) {
            if (mOriginSongPlayer != null) {
                mOriginSongPlayer.unmute();
            }
            setMute(mAccompanyPlayer);
        }

        //test
        long start=System.currentTimeMillis();
        // Both players are started back to back so the muted and audible tracks begin at nearly
        // the same moment; the logs time each start call.
        if(mOriginSongPlayer != null) mOriginSongPlayer.start();
        long t=System.currentTimeMillis();
        Log.e(TAG, "play: "+(t-start) );
        if(mAccompanyPlayer != null) mAccompanyPlayer.start();
        Log.e(TAG, "play: "+(System.currentTimeMillis()-t) );
    }

    //设置静音
    private void setMute(final AudioPlayer audioPlayer) {
        if (audioPlayer != null) {
            audioPlayer.mute();
        }
    }

    //暂停
    public void pause() {
        if (mSyncTimer != null) {
            mSyncTimer.pause();
        }

        if (isFreeCreateMode()) return;

        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.pause();
        }
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.pause();
        }
    }


    public void release() {
        if(mSubscriber!=null){
            mSubscriber.unsubscribe();
        }
        releasePlayer();
    }

    public void getSoundFile() {
        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(RecordVideoFragment fragment) {
                fragment.setTitle(mCoverSongInfo.getName());
                if (mCoverSongInfo.haveOriginalSingSouce()) {
                    fragment.showOriginView();
                }else{
                    fragment.hideOriginView();
                }
            }
        });

        // The subscriber finishes setup in two places: handleProgress() at 100 percent, and
        // onCompleted(). Errors offer a retry.
        mSubscriber = new Subscriber<Float>() {

            // Set by the first progress event; onCompleted then waits 2000 ms before setup, and 0
            // ms if no progress ever arrived.
            boolean hasDownloadProgress=false;

            @Override
            public void onNext(Float pFloat) {
                handleProgress(pFloat);
            }

            @Override
            public void onCompleted() {
                doWhenUseView(new Action1<RecordVideoFragment>() {
                    @Override
                    public void call(final RecordVideoFragment fragment) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.showPlayButton();
                                fragment.getCameraView().setOutputFile(RecordFileManager.createRecordFilePath(mCoverSongInfo));//录像文件路径
                                setPlayerFilePath();
                            }
                        }, hasDownloadProgress ? 2000 : 0);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logs.e(e.getMessage());
                doWhenUseView(new Action1<RecordVideoFragment>() {
                    @Override
                    public void call(RecordVideoFragment fragment) {
                        fragment.showClickRetry();
                    }
                });
            }

            public void handleProgress(final Float progress) {
                hasDownloadProgress=true;

                doWhenUseView(new Action1<RecordVideoFragment>() {
                    @Override
                    public void call(final RecordVideoFragment fragment) {
                        fragment.showDowningView();
                        // Progress is a fraction; for example 0.456 * 100 = 45.6, which is
                        // truncated to 45.
                        int percent = (int) (progress * 100);
                        fragment.setDownloadProgress(percent);

                        // At exactly 100 the camera file and players are set up at once and the
                        // play button appears 2000 ms later. onCompleted repeats this setup, and
                        // setPlayerFilePath() releases the earlier players before rebuilding them.
                        if (percent == 100) {
                            fragment.getCameraView().setOutputFile(RecordFileManager.createRecordFilePath(mCoverSongInfo));//录像文件路径
                            setPlayerFilePath();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.showPlayButton();
                                }
                            }, 2000);
                        }
                    }
                });
            }
        };
        // Stored in mSubscriber before subscribing so release() can cancel the download.
        RecordFileManager.download(mCoverSongInfo).subscribe(mSubscriber);
    }

    public void setPlayerFilePath() {
        // Collects a message for each missing or failed source and passes the result to
        // showDebugMessage().
        String str = "";

        if (mCoverSongInfo.haveAccompanySouce()) {
            // Any earlier player is released before it is replaced, so repeated calls do not keep
            // a stale player.
            if (mAccompanyPlayer != null) {
                mAccompanyPlayer.release();
            }
            mAccompanyPlayer = new AudioPlayer();
            // Only the accompaniment player gets the completion listener, because
            // getCurrentPosition() and getDuration() read that player alone.
            mAccompanyPlayer.setOnCompletionListener(mListener);
            if (!mAccompanyPlayer.setDataSource(RecordFileManager.getAccompanyFilePath(mCoverSongInfo))) {
                str += "设置伴奏失败\n";
            }
        } else {
            str += "没有伴奏\n";
        }

        if (mCoverSongInfo.haveOriginalSingSouce()) {
            if (mOriginSongPlayer != null) {
                mOriginSongPlayer.release();
            }
            mOriginSongPlayer = new AudioPlayer();
            if (!mOriginSongPlayer.setDataSource(RecordFileManager.getOriginSongFilePath(mCoverSongInfo))) {
                str += "设置原声失败\n";
            }
        } else {
            str += "没有原声\n";
        }

        showDebugMessage(str);

        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(final RecordVideoFragment fragment) {
                // The play button becomes usable after this setup whatever sources were found,
                // including when neither exists.
                fragment.enablePlayButton();
            }
        });
    }

    public void recordFinishBelowApi18(final String filePath) {
        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(final RecordVideoFragment fragment) {
                mCoverSongInfo.setRecordVideoFilePath(filePath);
                PublishRecordVideoActivity.open((IContext) fragment.getActivity(), mCoverSongInfo, null, 1);
            }
        });
    }

    public void recordFinish(final String filePath) {
        // On API 18 (JELLY_BEAN_MR2) and above, the file goes to AudanActivity with request code
        // 10010. Free mode sends a fresh song object holding only the path, with argument 2, while
        // song modes send mCoverSongInfo with 1. Older versions go straight to
        // PublishRecordVideoActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            doWhenUseView(new Action1<RecordVideoFragment>() {
                @Override
                public void call(final RecordVideoFragment fragment) {
                    if (isFreeCreateMode()) {
                        final MCoverSongInfo audanSong = new MCoverSongInfo();
                        audanSong.setRecordVideoFilePath(filePath);
                        Intent intent = AudanActivity.newIntent(fragment.getActivity(), audanSong, 2);
                        fragment.startActivityForResult(intent, 10010);
                    } else {
                        mCoverSongInfo.setRecordVideoFilePath(filePath);
                        Intent intent = AudanActivity.newIntent(fragment.getActivity(), mCoverSongInfo, 1);
                        fragment.startActivityForResult(intent, 10010);
                    }
                }
            });
        else {
            recordFinishBelowApi18(filePath);
        }
    }

    public void releasePlayer() {
        if (mSyncTimer != null) {
            // The timer is nulled here, so play(), restart() and reset() need init() to run again
            // before use.
            mSyncTimer.reset();
            mSyncTimer = null;
        }
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.release();
        }
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.release();
        }
    }

    private void showDebugMessage(final String msg) {
    }

    public void openRecordVoiceMode() {
        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(final RecordVideoFragment fragment) {
                if (isFreeCreateMode()) {
                    EchoUgcRecordActivity.open(fragment.getActivity());
                } else {
                    EchoUgcRecordActivity.open(fragment.getActivity(), mCoverSongInfo);
                }
                fragment.getActivity().finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the reset so no further tick reaches update() during
        // teardown. release() then finds the timer null and only unsubscribes and releases the
        // players.
        if (mSyncTimer != null) {
            mSyncTimer.removeListener(this);
            mSyncTimer.reset();
            mSyncTimer = null;
        }
        release();
    }

    public void showLrc() {
    }

    //计时器回调
    @Override
    public void update(long elapsedMs) {
        doWhenUseView(new Action1<RecordVideoFragment>() {
            @Override
            public void call(final RecordVideoFragment fragment) {
                long total = getDuration();
                long current = getCurrentPosition();

                updatePosition(fragment, total, current);

                // Completion is reached when the position meets the duration, for example 300000
                // ms elapsed in free mode. The timer stops, and isComplete makes onComplete fire
                // only once per play.
                if (total <= current) {
                    mSyncTimer.stop();
                    if (isComplete) return;
                    isComplete = true;
                    fragment.onComplete();
                }
            }
        });
    }

    public void updatePosition(RecordVideoFragment fragment, long total, long current) {
        fragment.updateLyric(current);
        // Formatting ms as a Date in UTC turns them into mm:ss of elapsed time; for example 95000
        // ms gives 01:35. The current time is capped at total, so it never shows past it, and
        // minutes wrap after 59.
        final Date date = new Date(total);
        final Date recordDate = new Date(Math.min(total, current));

        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String recordTime = formatter.format(recordDate);
        String totalTime = formatter.format(date);
        fragment.setTitleRecordingProgress(recordTime, totalTime);
    }

    /**
     * Both players go back to 0 before the timer restarts, so position and lyrics begin together;
     * reset() below does the same but resets the timer instead.
     */
    public void restart() {
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.seekTo(0);
        }
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.seekTo(0);
        }
        mSyncTimer.restart();
    }

    public void reset() {
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.seekTo(0);
        }
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.seekTo(0);
        }
        mSyncTimer.reset();
    }
}
