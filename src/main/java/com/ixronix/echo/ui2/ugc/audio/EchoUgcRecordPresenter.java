/*
 * Drives the recording screen of EchoUgcRecordFragment. It reads the fragment's arguments, loads
 * the cover song's data and audio files, and controls two AudioPlayers, one for the accompaniment
 * and one for the original vocal. For a cover (record_type 200), initData either fetches the song
 * info by id over the network or takes a passed MCoverSongInfo. getSoundFile then starts the
 * download; its progress and completion update the fragment and create the players through
 * setPlayerFilePath. mHasOrigin selects which player is heard, and play and pause act only in
 * cover mode. The accompaniment player is the time source: getDuration and getCurrentPosition read
 * it, and its completion calls fragment.recordOver.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiCover;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.cover.RespCoverSongInfo;
import com.ixronix.echo.ui.widget.player.AudioPlayer;
import com.ixronix.echo.ui2.ugc.manager.RecordFileManager;

import rx.Subscriber;
import rx.functions.Action1;

public class EchoUgcRecordPresenter extends BasePresenter<EchoUgcRecordFragment> {

    private AudioPlayer mAccompanyPlayer;//伴奏
    private AudioPlayer mOriginSongPlayer;//原声
    /**
     * When true the original vocal plays; when false the accompaniment plays. The two mode setters
     * write it and play reads it.
     */
    protected boolean mHasOrigin = false;//是否观察如原声模式
    /**
     * Starts as an empty object and is replaced by the passed or fetched song. getSoundFile and
     * setPlayerFilePath read it without a null check.
     */
    protected MCoverSongInfo mCurrentCoverSong = new MCoverSongInfo();
    /**
     * Holds the download subscriber created by the latest getSoundFile call.
     */
    private Subscriber<Float> mSubscriber;
    protected String mCurrentSongsId;
    /**
     * Holds the EXTRA_TYPE argument and stays 0 until initData reads it; getType returns it.
     */
    private int mType;

    public void initData() {
        doWhenUseView(new Action1<EchoUgcRecordFragment>() {
            @Override
            public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                onView(echoUgcRecordFragment);
            }

            public void onView(EchoUgcRecordFragment fragment) {
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    // record_type arrives as a String and is parsed into the fragment's
                    // mCurrentType. "200" takes the cover branch below, while "100" needs no extra
                    // setup.
                    String type = (String) bundle.get("record_type");
                    getView().mCurrentType = StringUtils.parseInt(type);

                    // setViewVisible runs before the switch, so it runs for both record types.
                    getView().setViewVisible();
                    switch (getView().mCurrentType) {
                        case 100://原创

                            break;
                        case 200://翻唱
                            // The sync timer and the lyric view are set up before the song data
                            // arrives, whichever form the song takes.
                            fragment.initSyncTimer();
                            fragment.initLyric();
                            // The key holds either a song id (String) or a whole MCoverSongInfo.
                            // Any other value, including null, loads nothing.
                            Object object = bundle.get("object_of_cover_song");
                            if (object instanceof String) {//从ID
                                mCurrentSongsId = (String) object;
                                // The id is stored on the empty song at once, so the song carries
                                // it while the request runs.
                                mCurrentCoverSong.setSongs_id(mCurrentSongsId);
                                getCoverSongFromID(mCurrentSongsId);
                            } else if (object instanceof MCoverSongInfo) {//实体对象
                                mCurrentCoverSong = (MCoverSongInfo) object;
                                getView().topTitle.setText(mCurrentCoverSong.getName());
                                getView().showLyric(mCurrentCoverSong);
                                // A passed object already holds the song data, so the title and
                                // lyric are shown and the download starts without a request.
                                getSoundFile();
                            }
                            break;
                    }
                    // A missing key gives 0. This block runs after the switch, so types 1 and 4
                    // replace any title set from the song name.
                    mType = bundle.getInt("EXTRA_TYPE");
                    if (mType == 1) {
                        getView().topTitle.setText(R.string.sound_studio);
                        getView().mTvLeft.setText(R.string.cancel);
                        // Removing all four compound drawables leaves the left button showing only
                        // the cancel text.
                        getView().mTvLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        getView().mUgcHintTv.setText(R.string.sound_studio_hint);
                    } else if (mType == 4) {
                        getView().topTitle.setText(R.string.make_bell);
                        getView().mTvLeft.setText(R.string.cancel);
                        getView().mTvLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        getView().mUgcHintTv.setText(R.string.make_bell_hint);
                    }
                }
            }
        });
    }

    /**
     * setPlayerFilePath attaches this listener only to the accompaniment player, so the end of the
     * accompaniment ends the recording through recordOver.
     */
    protected MediaPlayer.OnCompletionListener mOnCompletListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            doWhenUseView(new Action1<EchoUgcRecordFragment>() {
                @Override
                public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                    onView(echoUgcRecordFragment);
                }

                public void onView(EchoUgcRecordFragment fragment) {
                    fragment.recordOver();
                }
            });
        }
    };

    /**
     * Switches to the accompaniment: the original-vocal player is stopped and the accompaniment
     * player replayed. Either player may be null before the download finishes, so each call is
     * guarded.
     */
    public void setAccompanyMode() {
        mHasOrigin = false;
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.stop();
        }
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.replay();
        }
    }

    /**
     * The mirror of setAccompanyMode: it stops the accompaniment and replays the original vocal.
     */
    public void setOriginSongMode() {
        mHasOrigin = true;
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.stop();
        }
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.replay();
        }
    }

    /**
     * Rewinds both players to 0 so they start again in step.
     */
    public void setSeekAtFirst() {
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.seekTo(0);
        }
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.seekTo(0);
        }
    }

    protected void play() {
        doWhenUseView(new Action1<EchoUgcRecordFragment>() {
            @Override
            public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                onView(echoUgcRecordFragment);
            }

            public void onView(EchoUgcRecordFragment fragment) {
                // Type 100 does nothing. For type 200, the unused player is stopped and the
                // selected one replayed, then play is called on both. Example: with mHasOrigin
                // false, the origin player is stopped, the accompaniment is replayed, and then
                // both receive play.
                switch (fragment.mCurrentType) {
                    case 100:
                        break;
                    case 200:
                        if (mHasOrigin) {//播放
                            if (mOriginSongPlayer != null) {
                                mOriginSongPlayer.replay();
                            }
                            if (mAccompanyPlayer != null) {
                                mAccompanyPlayer.stop();
                            }
                        } else {
                            if (mOriginSongPlayer != null) {
                                mOriginSongPlayer.stop();
                            }
                            if (mAccompanyPlayer != null) {
                                mAccompanyPlayer.replay();
                            }
                        }
                        if (mOriginSongPlayer != null) {
                            mOriginSongPlayer.play();
                        }
                        if (mAccompanyPlayer != null) {
                            mAccompanyPlayer.play();
                        }
                        break;
                }
            }
        });
    }

    protected void pause() {
        doWhenUseView(new Action1<EchoUgcRecordFragment>() {
            @Override
            public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                onView(echoUgcRecordFragment);
            }

            public void onView(EchoUgcRecordFragment fragment) {
                // Only cover mode pauses the players; original recording (100) has none to pause.
                switch (fragment.mCurrentType) {
                    case 100:
                        break;
                    case 200:
                        if (mOriginSongPlayer != null) {
                            mOriginSongPlayer.pause();
                        }
                        if (mAccompanyPlayer != null) {
                            mAccompanyPlayer.pause();
                        }

                        break;
                }
            }
        });
    }

    /**
     * 根据id获取歌曲  并且显示结果
     */
    public void getCoverSongFromID(final String songsId) {
        // Requests the song info through ApiCover.getSongInfo, composed with
        // RxUtils.observeIoToMain before subscribing.
        RetrofitApi.create2(ApiCover.class)
                .getSongInfo(songsId)
                .compose(RxUtils.<RespCoverSongInfo>observeIoToMain())
                .subscribe(new HttpSubscriber<RespCoverSongInfo>() {
                    @Override
                    public void deliverResponse(RespCoverSongInfo respCoverSongInfo) {
                        // The result replaces the current song. When getResult returns null,
                        // nothing more is shown or downloaded.
                        mCurrentCoverSong = respCoverSongInfo.getResult();
                        if (mCurrentCoverSong != null) {
                            // The requested id is copied onto the returned song so that later
                            // steps read the same id.
                            mCurrentCoverSong.setSongs_id(songsId);
                            // An empty name leaves the title set earlier in place.
                            if (!TextUtils.isEmpty(mCurrentCoverSong.getName())) {
                                getView().topTitle.setText(mCurrentCoverSong.getName());
                            }
                            /**显示歌词和歌曲名称*/
                            getView().showLyric(mCurrentCoverSong);
                            getSoundFile();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // A failed request shows the same error view as a failed download.
                        doWhenUseView(new Action1<EchoUgcRecordFragment>() {
                            @Override
                            public void call(EchoUgcRecordFragment fragment) {
                                fragment.setDownLoadErrorView();
                            }
                        });
                    }
                });
    }

    /**
     * Returns 0 while no accompaniment player exists, for example before the download completes or
     * for a song without accompaniment.
     */
    public long getDuration() {
        if (mAccompanyPlayer != null) {
            return mAccompanyPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mAccompanyPlayer != null) {
            return mAccompanyPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * An existing player is released before a new one replaces it, so repeated calls, from the
     * 100% progress step and from completion, do not keep the old players' resources. For a song
     * without an accompaniment source, any earlier accompaniment player is kept as it is.
     */
    public void setPlayerFilePath() {
        if (mCurrentCoverSong.haveAccompanySouce()) {
            if (mAccompanyPlayer != null) {
                mAccompanyPlayer.release();
            }
            mAccompanyPlayer = new AudioPlayer();
            // A failed setDataSource goes only to showDebugMessage; the new player is still kept.
            if (!mAccompanyPlayer.setDataSource(RecordFileManager.getAccompanyFilePath(mCurrentCoverSong))) {
                showDebugMessage("设置伴奏失败");
            }
        } else {
            showDebugMessage("无伴奏");
        }
        // The completion listener is attached whenever an accompaniment player exists, old or new.
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.setOnCompletionListener(mOnCompletListener);
        }
        if (mCurrentCoverSong.haveOriginalSingSouce()) {
            if (mOriginSongPlayer != null) {
                mOriginSongPlayer.release();
            }
            mOriginSongPlayer = new AudioPlayer();
            if (!mOriginSongPlayer.setDataSource(RecordFileManager.getOriginSongFilePath(mCurrentCoverSong))) {
                showDebugMessage("设置原声失败");
            }
        } else {
            showDebugMessage("无原唱");
        }
    }

    public void releasePlayer() {
        if (mAccompanyPlayer != null) {
            mAccompanyPlayer.release();
        }
        if (mOriginSongPlayer != null) {
            mOriginSongPlayer.release();
        }
    }

    private void showDebugMessage(String str) {
    }

    /**
     * The origin-vocal controls are shown or hidden first, from the song's data alone. The
     * download subscription follows.
     */
    public void getSoundFile() {
        doWhenUseView(new Action1<EchoUgcRecordFragment>() {
            @Override
            public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                onView(echoUgcRecordFragment);
            }

            public void onView(EchoUgcRecordFragment fragment) {
                if (mCurrentCoverSong.haveOriginalSingSouce()) {
                    fragment.showOriginView();
                } else {
                    fragment.hideOriginView();
                }
            }
        });

        mSubscriber = new Subscriber<Float>() {
            @Override
            public void onNext(Float aFloat) {
                // Each progress value is a Float fraction, turned into a percentage below.
                onDownloadProgress(aFloat);
            }

            @Override
            public void onCompleted() {
                //请求成功
                doWhenUseView(new Action1<EchoUgcRecordFragment>() {
                    @Override
                    public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                        onView(echoUgcRecordFragment);
                    }

                    // The order matters: setPlayerFilePath must create the accompaniment player
                    // before getDuration reads it, or initTimerStatus would get 0.
                    public void onView(EchoUgcRecordFragment fragment) {
                        fragment.setCoverView();
                        setPlayerFilePath();
                        /**初始化时间条*/
                        getView().initTimerStatus(mCurrentCoverSong, getDuration());

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logs.e(e.getMessage());
                /**下载失败*/
                doWhenUseView(new Action1<EchoUgcRecordFragment>() {
                    @Override
                    public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                        onView(echoUgcRecordFragment);
                    }

                    public void onView(EchoUgcRecordFragment fragment) {
                        fragment.setDownLoadErrorView();
                    }
                });
            }

            public void onDownloadProgress(final Float progress) {
                doWhenUseView(new Action1<EchoUgcRecordFragment>() {
                    @Override
                    public void call(EchoUgcRecordFragment echoUgcRecordFragment) {
                        onView(echoUgcRecordFragment);
                    }

                    public void onView(final EchoUgcRecordFragment fragment) {
                        fragment.setDownLoadingView();
                        // The cast truncates. Example: 0.42f gives 42 and 0.999f gives 99, so only
                        // a full 1.0 reaches 100.
                        int current = (int) (progress * 100);
                        fragment.setProgress(current);
                        if (current == 100) {
                            setPlayerFilePath();
                            // new Handler() binds to the Looper of the thread running this code,
                            // which must have one. The cover view appears 2000 ms after the
                            // players are set up.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.setCoverView();
                                }
                            }, 2000);
                        }
                    }
                });
            }
        };
        // Starts the download of the current song's files. The subscriber receives progress values
        // and then either completion or an error.
        RecordFileManager.download(mCurrentCoverSong).subscribe(mSubscriber);
    }

    /**
     * Returns the EXTRA_TYPE value read in initData, or 0 before that.
     */
    public int getType() {
        return mType;
    }
}
