/*
 * Drives the audio cover screen. On init it reads the recorded audio and lyric paths from the
 * activity intent, loads the lyrics into the lyric view, points the PCM player at the recording
 * and starts mp3ToPcm. Pressing next stops playback and calls processMedia. That method runs the
 * recording and the accompaniment through AudioFilter, using the player's filter config, into a
 * temporary PCM file, converts it to the result audio and opens the publish screen. The result
 * file and the recording are both deleted when the fragment is destroyed.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.lyric.LyricInfo;
import com.ixronix.echo.lyric.LyricLoader;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoActivity;

import java.io.File;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Audio Cover Fragment.
 */
public class AudioCoverFragment extends AudanBaseFragment {

    TextView mTimeTv;
    private String mAudioFilePath;

    /**
     * Shows the pause icon while the PCM player is playing and the play icon otherwise; a view
     * that is not an ImageView is left unchanged.
     */
    @Override protected void setPlayButtonUI(View imageView) {
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(mPcmPlayer.isPlaying() ? R.drawable.ugc_audio_pause
                    : R.drawable.ugc_audio_play);
        }
    }

    /**
     * getExtra runs first so the audio path is set before setPlayerData hands it to the player.
     */
    @Override protected void init() {
        super.init();
        getExtra();
        setTitle();
        initView();
        initPlayer();
        initAdapter();
        initData();
        setListeners();
        setPlayerData();
        initMediaControlUI();
        mp3ToPcm();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiRequests.byDefaultType(currentPage());
    }


    @Override protected void initView() {
        super.initView();

        mTimeTv = (TextView) mContentView.findViewById(R.id.time_tv);
        // The time text appears only in ugc mode. There the lyric view is made invisible instead,
        // so it still takes up its space.
        mTimeTv.setVisibility(mIsUgc?View.VISIBLE:View.GONE);
        mLyricView = (LyricView) mContentView.findViewById(R.id.lyric);
        mLyricView.setVisibility(mIsUgc?View.INVISIBLE:View.VISIBLE);
        mLyricView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        mLyricView.setShowCount(3);
        mLyricView.setPlayTextColor(getResources().getColor(R.color.white));
        mLyricView.setUnPlayTextColor(getResources().getColor(R.color.text_color_light_gray));
        mLyricView.setPointAtColor(getResources().getColor(R.color.text_color_light_gray));
        mLyricView.setPlayTextSize((int) getResources().getDimension(R.dimen.text_size_large));
        mLyricView.setTextSize((int) getResources().getDimension(R.dimen.text_size_medium));
        // Line height is derived from the screen height: 1.5 times AppConfig.screenHeight, so a
        // height of 1920 gives 2880.
        mLyricView.setLineHeight((int) (1.5f * AppConfig.screenHeight));
    }

    @Override protected void setTimeUI(final int current, final int total) {
        super.setTimeUI(current, total);
        // The total arrives in milliseconds and is shown in whole seconds; 95500 becomes 95
        // through integer division.
        updateTextViewWithTimeFormat(mTimeTv, total /1000);
    }



    private void getExtra() {
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // The song info arrives as a Serializable under EXTRA_DATA, which
            // AudanActivity.newIntent and open both set. Without it, the audio and lyric paths
            // stay null.
            mMCoverSongInfo = (MCoverSongInfo) extras.getSerializable("EXTRA_DATA");
            if(mMCoverSongInfo != null) {
                mAudioFilePath = mMCoverSongInfo.getRecordAudioFilePath();
                mLyricFilePath = mMCoverSongInfo.getLyrics();

                // The lyric subscription is registered with the presenter. Errors are swallowed,
                // and a null lyric leaves the view as it was.
                getPresenter().add(LyricLoader.create().loadLyric(mLyricFilePath)
                        .compose(RxFunctions.applyNetSchedulers())
                        .subscribe(new Subscriber<LyricInfo>() {
                            @Override public void onCompleted() {

                            }
                            @Override public void onError(Throwable e) {

                            }
                            @Override public void onNext(LyricInfo lyricInfo) {
                                onLyricLoaded(lyricInfo);
                            }
                            public void onLyricLoaded(LyricInfo lyricInfo) {
                                if (lyricInfo != null) {
                                    mLyricView.setLrc(lyricInfo);
                                }

                            }
                        }));
            }
        }
    }



    private void setPlayerData() {
        mPcmPlayer.setDataSource(mAudioFilePath);
    }

    @Override protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.addTextMenuItem(R.string.next_step, new DelayClickListener() {
            @Override public void click(View v) {
                // Playback is stopped first, but processMedia still reads its filter config from
                // this player.
                mPcmPlayer.stop();

                processMedia();
            }
        });
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override public void click(View v) {
                // The navigation button opens the bottom dialog instead of leaving the screen
                // directly.
                showBottomDialog();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) private void processMedia() {
        // This call's result is discarded; the config is read again for the filter and for the
        // publish screen.
        mPcmPlayer.getFilterConfig();
        // AudioFilter writes its PCM output to this path, and pcm2mp3 later reads from it.
        String pcmPath = createTempFile("pcm");
        getPresenter().add(AudioFilter.createFilterObservable(mAudioFilePath,
                mAccompanyFilePath, pcmPath,
                mPcmPlayer.getFilterConfig())
                .compose(RxFunctions.<Float>addProgressBar(this))
                .filter(new Func1<Float, Boolean>() {
            // Every progress value updates the dialog text, but only the final value 1 passes the
            // filter. The conversion below therefore runs once, after filtering ends; a value such
            // as 0.5 is shown and then dropped.
            @Override public Boolean call(Float pro) {
                showProgress(getString(R.string.audio_in_process) + StringUtils
                        .sDecimalFormat0_00.format(pro));

                if (pro == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        })
                .map(new Func1<Float, Boolean>() {
                    @Override
                    public Boolean call(Float progress) {

                        // Any result file from an earlier press of next is deleted before the new
                        // one replaces it, so repeated attempts leave a single result file.
                        if (mResultAudioFilePath != null) {
                            new File(mResultAudioFilePath).delete();
                        }
                        showProgress(
                                getString(R.string.audio_format_conversion_in_process));
                        mResultAudioFilePath = pcm2mp3(pcmPath);
                        // This step gets the raw recording path, not the converted result.
                        createSingerStarOriginAudio(mAudioFilePath);
                        return true;
                    }
                })
                .compose(RxFunctions.<Boolean>applyNetSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean done) {
                        hideProgress();
                        // On success the publish screen opens with a copy of the song info and the
                        // current filter config. The type passed is 4 in ugc mode and 3 otherwise.
                        PublishRecordVideoActivity.open(AudioCoverFragment.this, cloneSongInfo(), mPcmPlayer.getFilterConfig(), mIsUgc ? AudanActivity.TYPE_AUDIO_CREATE : AudanActivity.TYPE_AUDIO_COVER);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure only hides the progress dialog; the user stays on this screen
                        // and sees no message.
                        hideProgress();
                    }
                }));

    }

    @Override public void onDestroy() {
        super.onDestroy();
        clearFile();
    }

    /**
     * Removes both the converted result and the original recording, each only if its path was set.
     */
    private void clearFile() {
        if (mResultAudioFilePath != null) {
            new File(mResultAudioFilePath).delete();
        }
        if (mAudioFilePath != null) {
            new File(mAudioFilePath).delete();
        }
    }

    @Override protected void restartRecord() {
        // Playback stops and the button is reset to the play icon before the base class restarts,
        // so the button does not keep showing pause.
        if (mPcmPlayer.isPlaying()) {
            mPcmPlayer.stop();
        }
        setPlayButtonUI(mPlay);
        super.restartRecord();
    }

    @Override protected void giveUpRecord() {
        // Same reset as restartRecord, done before the base class gives up the recording.
        if (mPcmPlayer.isPlaying()) {
            mPcmPlayer.stop();
        }
        setPlayButtonUI(mPlay);
        super.giveUpRecord();
    }

    @Override protected int contentLayoutRes() {
        return R.layout.fragment_audio_cover;
    }
}
