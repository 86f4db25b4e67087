/*
 * Runs the audio edit-and-preview screen for a recorded vocal. The user trims a time range, picks
 * voice-change filters, reverbs, ringtone backings or auto effects, and exports the result.
 * Initialisation reads the recording from the activity extras and starts the PCM player on it. It
 * then fetches the effect configuration from the server, falling back to the JSON copy stored in
 * preferences, and downloads the effect files. mFilterConfig holds the shared state: the selection
 * in each list and a filter mode (0 plain, 1 ringtone mix, 2 auto effect). Each click updates that
 * state, resets the player, renders a new PCM file on an Rx scheduler and points the player at it
 * through resetPlayerAndSeekBar.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.CustomScrollView;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.ugc.AudioFilterModel;
import com.ixronix.echo.data.model2.ugc.AutoEffectModel;
import com.ixronix.echo.data.model2.ugc.BaseFilterModel;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.model2.ugc.RespAudioEffect;
import com.ixronix.echo.data.model2.ugc.ReverbModel;
import com.ixronix.echo.data.model2.ugc.RingModel;
import com.ixronix.echo.data.retrofit.ApiSystem;
import com.ixronix.echo.music.media.AudioConfig;
import com.ixronix.echo.ui2.ugc.audio.EchoUploadBellsActivity;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoActivity;
import com.ixronix.ugc.AudanSignal;
import com.ixronix.ugc.audio.AudioConverter;
import com.ixronix.ugc.audio.PcmPlayer;
import com.ixronix.ugc.audio.ReverbCache;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Acts as click listener for its own buttons and for the ringtone and auto-effect list holders.
 * Every selection is routed back into mFilterConfig here.
 */
public class AudioUgcFragment extends AudanBaseFragment implements View.OnClickListener,
        AutoEffectHolder.OnAutoEffectListener, RingHolder.RingClickListener {
    TextView mRingAccompanyTv;
    TextView mAutoAccompanyTv;
    RecyclerView mRingRecyclerView;
    RingAdapter mRingAdapter;
    RecyclerView mAutoRecyclerView;
    AutoEffectAdapter mAutoEffectAdapter;
    TextView mGenerateVoice, mGenerateRing;
    CustomScrollView mScrollView;
    TrimBarHolder mUgcHeaderHolder;
    /**
     * Output PCM path for plain-mode renders from switchToNormalMode. getExtra builds it from the
     * temp record directory and the recording's base name.
     */
    String mFilterResultFilePath;
    /**
     * Base name of the recording, used as the prefix of every derived cache file. Results from
     * different recordings therefore never share a path.
     */
    String mOriginAudioFileName;
    ViewGroup mBottomBar;
    View mUgcHint;
    Map<String, String> mAudioFileMap = new Hashtable<>();
    /**
     * These three signals are filled from asset PCM files by loadCommonReverb. composeAutoEffect
     * passes them to AudioFilter.applyMoxing and applyElectron.
     */
    AudanSignal mReverbCaochang = new AudanSignal();
    AudanSignal mReverbM64 = new AudanSignal();
    AudanSignal mReverbTv = new AudanSignal();

    /**
     * File types for EffectFile. TYPE_PCM files are stored under the background-voice cache path;
     * all other types go under the config-file path.
     */
    static final int TYPE_PCM = 1;
    static final int TYPE_TXT = 2;

    @Override
    public void setCreateType(int createType) {
        super.setCreateType(createType);
    }

    /**
     * The order matters. getExtra must set mOriginAudioFilePath before initPlayer opens it, and
     * initHeaderView must create mUgcHeaderHolder before initPlayer calls setTotal on it.
     * downloadReverbData only starts an async request, so playback of the original begins before
     * any effect data arrives.
     */
    @Override
    protected void init() {
        super.init();
        getExtra();
        initView();
        initHeaderView();
        initAdapter();
        initPlayer();
        setListeners();
        downloadReverbData();
        loadCommonReverb();
        // Plays the untouched recording with no secondary track until the user picks an effect.
        resetPlayerAndSeekBar(mOriginAudioFilePath, null);
        // Depending on the create type, this hides the bottom bar and adds a toolbar action that
        // exports directly.
        initSoundAndBellView(mCreateType);
    }

    /**
     * Reads the song info passed as "EXTRA_DATA" and derives both the source path and the filter
     * result path from it. The result path is built even when the bundle or song info is missing.
     */
    private void getExtra() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mMCoverSongInfo = (MCoverSongInfo) bundle.getSerializable("EXTRA_DATA");
            if (mMCoverSongInfo != null) {
                mOriginAudioFilePath = mMCoverSongInfo.getRecordAudioFilePath();
                File file = new File(mOriginAudioFilePath);
                // Drops the last four characters of the file name. For example, "take01.pcm"
                // (length 10) becomes substring(0, 6), which is "take01". A name shorter than four
                // characters makes substring throw StringIndexOutOfBoundsException.
                mOriginAudioFileName = file.getName().substring(0, file.getName().length() - 4);
            }
        }
        mFilterResultFilePath = UgcFileCacheUtils.getRecordPathTemp() + "/" +
                mOriginAudioFileName + "_filter.pcm";
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The navigation arrow opens the bottom dialog instead of leaving the screen at once.
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showBottomDialog();
            }
        });
        setTitle(R.string.edit_and_preview);
    }


    /**
     * Every id looked up here must exist in fragment_audio_ugc; findViewById returns null for a
     * missing id, and the setOnClickListener calls below would then throw.
     */
    @Override
    protected void initView() {
        mPlay = (ImageView) findViewById(R.id.play_btn);
        mHumanVolume = (SeekBar) findViewById(R.id.human_volume);
        mAccompanyVolume = (SeekBar) findViewById(R.id.accompany_volume);
        mReverbRecyclerView = (RecyclerView) findViewById(R.id.reverb_recyclerView);
        mFilterRecyclerView = (RecyclerView) findViewById(R.id.filter_recyclerView);
        mRingAccompanyTv = (TextView) findViewById(R.id.ring_accompany);
        mAutoAccompanyTv = (TextView) findViewById(R.id.auto_accompany);
        mRingRecyclerView = (RecyclerView) findViewById(R.id.ring_recyclerView);
        mAutoRecyclerView = (RecyclerView) findViewById(R.id.auto_recyclerView);
        mGenerateVoice = (TextView) findViewById(R.id.generate_voice);
        mGenerateRing = (TextView) findViewById(R.id.generate_ring);
        mScrollView = (CustomScrollView) findViewById(R.id.scrollView);
        mUgcHint = findViewById(R.id.ugc_hint);
        mBottomBar = (ViewGroup) findViewById(R.id.bottom_bar);

        mPlay.setOnClickListener(this);
        mRingAccompanyTv.setOnClickListener(this);
        mAutoAccompanyTv.setOnClickListener(this);
        // The ringtone tab starts highlighted, matching the ring list being the visible one at
        // start.
        mRingAccompanyTv.setTextColor(Color.GREEN);
        mGenerateVoice.setOnClickListener(this);
        mGenerateRing.setOnClickListener(this);
        setProgressBarCancelable(false);
    }

    /**
     * Wires the trim bar to the player. While a handle or the indicator is dragged, the scroll
     * view stops scrolling and playback pauses, so the gesture moves only the bar. Releasing a
     * handle resumes playback at a point that lets the user hear the new edge.
     */
    private void initHeaderView() {
        mUgcHeaderHolder = new TrimBarHolder(findViewById(R.id.header_container));
        mUgcHeaderHolder.setCallback(new TrimBarHolder.TrimCallback() {

            @Override
            public void onLeftTouchDown() {
                mScrollView.setScrollingEnabled(false);
                mPcmPlayer.pause();
            }

            @Override
            public void onLeftTouchUp() {
                mScrollView.setScrollingEnabled(true);
                mPcmPlayer.seekTo(mUgcHeaderHolder.getStartTime());
                mPcmPlayer.play();
                setPlayButtonUI(mPlay);
            }

            @Override
            public void onRightTouchDown() {
                mScrollView.setScrollingEnabled(false);
                mPcmPlayer.pause();
            }

            @Override
            public void onRightTouchUp() {
                mScrollView.setScrollingEnabled(true);
                // Previews the last five seconds before the right handle, but never starts before
                // the left handle. With start 2000 and end 30000 it seeks to 25000; with start
                // 2000 and end 6000, max(2000, 1000) gives 2000.
                mPcmPlayer.seekTo(Math.max(mUgcHeaderHolder.getStartTime(), mUgcHeaderHolder.getEndTime() - 5000));
                mPcmPlayer.play();
                setPlayButtonUI(mPlay);
            }

        });

        mUgcHeaderHolder.setListener(new TrimBarHolder.SeekListener() {
            @Override
            public void onDragStart() {
                mScrollView.setScrollingEnabled(false);
            }

            @Override
            public void onDragEnd() {
                mScrollView.setScrollingEnabled(true);
                // The indicator position is in the same milliseconds the player seeks by, so it
                // can be passed straight to seekTo.
                int currentPosition = mUgcHeaderHolder.getProgress();
                mPcmPlayer.seekTo(currentPosition);
            }

            @Override
            public void onProgressChanged(int progress, int total) {
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        // Each RecyclerView needs its own LayoutManager instance, because a LayoutManager can be
        // attached to only one RecyclerView. That is why a second one is built for the auto-effect
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRingRecyclerView.setLayoutManager(linearLayoutManager);
        mRingAdapter = new RingAdapter(this);
        mRingAdapter.setColor(Color.WHITE);
        // build is given the model class and the holder class that the adapter binds together.
        mRingAdapter.build(RingModel.class, RingHolder.class);
        mRingRecyclerView.setAdapter(mRingAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAutoRecyclerView.setLayoutManager(linearLayoutManager2);
        mAutoEffectAdapter = new AutoEffectAdapter(this);
        mAutoEffectAdapter.setColor(Color.WHITE);
        mAutoEffectAdapter.build(AutoEffectModel.class, AutoEffectHolder.class);
        mAutoRecyclerView.setAdapter(mAutoEffectAdapter);
    }

    /**
     * Creates the player on the original recording and sizes the trim bar to its duration. The
     * listeners keep playback inside the trimmed range.
     */
    @Override
    protected void initPlayer() {
        mPcmPlayer = new PcmPlayer(2);
        mPcmPlayer.setDataSource(mOriginAudioFilePath);
        mUgcHeaderHolder.setTotal(mPcmPlayer.getDuration());
        mPcmPlayer.setOnPreparedListener(new PcmPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PcmPlayer player) {
            }
        });
        mPcmPlayer.setOnProgressListener(new PcmPlayer.OnProgressListener() {
            @Override
            public void onProgress(PcmPlayer player, int duration, int currentPosition) {
                Logs.d(TAG, "duration = " + duration);
                Logs.d(TAG, "current = " + currentPosition);
                // Moves the trim-bar indicator on every progress tick.
                mUgcHeaderHolder.setProgress(currentPosition);
                // Reaching the right handle resets the player and rewinds it to the left handle.
                // Only ringtone mode (1) starts playing again; in other modes the player waits at
                // the start.
                if (currentPosition >= mUgcHeaderHolder.getEndTime()) {
                    mPcmPlayer.reset();
                    mPcmPlayer.seekTo(mUgcHeaderHolder.getStartTime());
                    if (getMode() == 1) {
                        mPcmPlayer.play();
                    }
                }
                setPlayButtonUI(mPlay);
            }
        });

        mPcmPlayer.setOnCompletionListener(new PcmPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PcmPlayer player) {
                mUgcHeaderHolder.resetIndicator();
                setPlayButtonUI(mPlay);
                // On natural completion, only ringtone mode loops back into playback.
                if (!mPcmPlayer.isPlaying() && getMode() == 1) {
                    mPcmPlayer.play();
                }
            }
        });
        setPlayButtonUI(mPlay);
    }

    /**
     * Sends the config version saved in preferences under
     * "key_audio_effects_version_original_audio". A returned result replaces both the saved
     * version and the saved JSON. Without a result, the previously saved JSON is loaded instead.
     * The stream then emits every reverb and voice-change model and downloads each one's file if
     * needed.
     */
    @Override
    protected void downloadReverbData() {
        int originTapeVersion = PrefsHelper.getDefault().getInt("key_audio_effects_version_original_audio");
        getPresenter().add(RetrofitApi.create2(ApiSystem.class)
                .getAudioEffects(originTapeVersion, "original_audio").flatMap(new Func1<RespAudioEffect, Observable<? extends BaseFilterModel>>() {
                    @Override
                    public Observable<? extends BaseFilterModel> call(RespAudioEffect respAudioEffect) {
                        if (respAudioEffect != null && respAudioEffect.getResult() != null) {
                            mFilterConfig = respAudioEffect.getResult();
                            PrefsHelper.getDefault().save("key_audio_effects_version_original_audio",
                                    respAudioEffect.getResult().getVersion());
                            PrefsHelper.getDefault().save("key_audio_effects_model_original_audio",
                                    JsonUtils.jsonFromObject(mFilterConfig));
                        } else {
                            String configJson = PrefsHelper.getDefault().getString("key_audio_effects_model_original_audio");
                            if (!TextUtils.isEmpty(configJson)) {
                                mFilterConfig = JsonUtils.objectFromJson(configJson, FilterConfig.class);
                            }
                        }

                        // Restores the selected_* references from the selected flags, because the
                        // config was just replaced.
                        setDefaultConfig();

                        List<AutoEffectModel> autoEffects = mFilterConfig.getAuto_effect();
                        final int autoCount = autoEffects.size();
                        for (int i = 0; i < autoCount; i++) {
                            AutoEffectModel autoEffectModel = autoEffects.get(i);
                            // Download status 2 means every file of the entry is already cached
                            // and 0 means at least one is missing. Status 1 is set later while a
                            // download runs.
                            int downloadStatus = isResDownloaded(autoEffects.get(i)) ? 2 : 0;
                            autoEffectModel.setDownload_status(downloadStatus);
                        }

                        List<RingModel> ringtoneModels = mFilterConfig.getRingtone();
                        final int ringCount = ringtoneModels.size();
                        for (int i = 0; i < ringCount; i++) {
                            int downloadStatus = isResDownloaded(ringtoneModels.get(i)) ? 2 : 0;
                            ringtoneModels.get(i).setDownload_status(downloadStatus);
                        }

                        // The lists are handed to the adapters through handler rather than inside
                        // the stream. This happens before any reverb or voice-change file has been
                        // fetched, so the panes show entries while downloads continue.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setFilterPaneData();
                            }
                        });

                        // Reverbs come first, then voice changes. The next flatMap handles each
                        // model separately.
                        List<BaseFilterModel> data = new ArrayList<>();
                        data.addAll(mFilterConfig.getReverb());
                        data.addAll(mFilterConfig.getChange_voice());
                        return Observable.from(data);
                    }
                })
                .flatMap(new Func1<BaseFilterModel, Observable<? extends BaseFilterModel>>() {
                    @Override
                    public Observable<? extends BaseFilterModel> call(BaseFilterModel model) {
                        String url = model.getUrl();
                        String fileName;
                        // A model with an empty URL needs no file and passes through. A file that
                        // exists but has zero length is downloaded again.
                        if (!TextUtils.isEmpty(url)) {
                            fileName = UgcFileCacheUtils.getReverbPath(url);
                            File file = new File(fileName);
                            if (!file.exists() || file.length() == 0) {
                                return WebUtils.rxDownload(url, fileName, null, model);
                            }
                        }
                        // Emits the model once and completes, so the subscriber sees every model
                        // whether or not a download was needed.
                        return Observable.create(new Observable.OnSubscribe<BaseFilterModel>() {
                            @Override
                            public void call(Subscriber<? super BaseFilterModel> subscriber) {
                                subscriber.onNext(model);
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .compose(RxFunctions.<BaseFilterModel>applyNetSchedulers())
                .subscribe(new Subscriber<BaseFilterModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        // A null reverb list means the config was never filled. The saved JSON is
                        // then used and the panes are filled from it.
                        if (mFilterConfig.getReverb() == null) {
                            String configJson = PrefsHelper.getDefault().getString("key_audio_effects_model_original_audio");
                            if (!TextUtils.isEmpty(configJson)) {
                                mFilterConfig = JsonUtils.objectFromJson(configJson, FilterConfig.class);
                            }
                            setFilterPaneData();
                        }
                    }

                    @Override
                    public void onNext(BaseFilterModel model) {
                        onModelLoaded(model);
                    }

                    // Receives each downloaded or already-present model; it does nothing with
                    // them.
                    public void onModelLoaded(BaseFilterModel model) {

                    }
                }));
    }

    /**
     * The base class fills its own panes first; the ringtone and auto-effect lists are then taken
     * from the same mFilterConfig.
     */
    @Override
    protected void setFilterPaneData() {
        super.setFilterPaneData();
        mRingAdapter.setData(mFilterConfig.getRingtone());
        mAutoEffectAdapter.setData(mFilterConfig.getAuto_effect());
    }

    /**
     * Fetches one ringtone file. The entry shows status 1 while working, 2 on success and 0 on
     * error, so a later tap can retry.
     */
    private void downloadRingRes(final RingModel model) {
        stopPlayerAndSeekBar();

        model.setDownload_status(1);
        mRingAdapter.notifyDataSetChanged();
        String fileName = UgcFileCacheUtils.getRingPath(model.getUrl());
        getPresenter().add(Observable.just(model).flatMap(new Func1<RingModel, Observable<RingModel>>() {
            @Override
            public Observable<RingModel> call(RingModel ringModel) {
                // The check runs again inside the stream, so a file cached since the list was
                // built skips the network.
                if (isResDownloaded(ringModel)) {
                    return Observable.just(ringModel);
                } else {
                    return WebUtils.rxDownload(model.getUrl(), fileName, null, model);
                }
            }
        }).compose(RxFunctions.<RingModel>applyNetSchedulers()).subscribe(new Subscriber<RingModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                model.setDownload_status(0);
                mRingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(RingModel result) {
                handleRing(result);
            }

            public void handleRing(RingModel result) {
                model.setDownload_status(2);
                mRingAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Renders the recording with the current mFilterConfig into a result file keyed by recording
     * name and ringtone id, for example "take01_7". The ringtone file itself is not passed to the
     * render; only half its byte length is. A ring file of 1,764,000 bytes gives 882,000. When
     * rendering finishes, the player plays the result as the main track with the ringtone as the
     * secondary track.
     */
    private void composeRing(final RingModel model) {
        showProgress(R.string.processing);
        getPresenter().add(Observable.create(new Observable.OnSubscribe<RingModel>() {
            @Override
            public void call(Subscriber<? super RingModel> subscriber) {
                String fileName = UgcFileCacheUtils.getRingPath(model.getUrl());
                String resultFilePath = UgcFileCacheUtils.getRingResultPath(mOriginAudioFileName + "_" + model.getId());
                File file = new File(fileName);
                long length = file.length();
                // The render runs on the scheduler chosen by applyNetSchedulers, not on the
                // calling thread.
                AudioFilter.applyFilter(mOriginAudioFilePath, mFilterConfig, (int) (length / 2), resultFilePath);
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        }).compose(RxFunctions.<RingModel>applyNetSchedulers()).subscribe(new Subscriber<RingModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                toast(R.string.error);
            }

            @Override
            public void onNext(RingModel model) {
                onRingComposed(model);
            }

            public void onRingComposed(RingModel model) {
                hideProgress();
                // The two paths are rebuilt from the model with the same formulas used while
                // rendering, so they point at the files just written.
                String config = UgcFileCacheUtils.getRingPath(model.getUrl());
                String result = UgcFileCacheUtils.getRingResultPath(mOriginAudioFileName + "_" + model.getId());
                resetPlayerAndSeekBar(result, config);
                // setFilterMode(1) comes after the data sources are set, so it applies to the
                // newly loaded pair.
                mPcmPlayer.setFilterMode(1);
            }
        }));
    }

    /**
     * Fetches up to three files for one auto effect: the MIDI file and the pattern file as
     * TYPE_TXT, and the background audio as TYPE_PCM. Any file whose URL is empty, or already
     * cached with nonzero length, passes through without a download.
     */
    private void downloadAutoEffectRes(final AutoEffectModel model) {
        stopPlayerAndSeekBar();
        model.setDownload_status(1);
        mAutoEffectAdapter.notifyDataSetChanged();
        getPresenter().add(Observable.just(model).flatMap(new Func1<AutoEffectModel, Observable<EffectFile>>() {
            @Override
            public Observable<EffectFile> call(AutoEffectModel model) {
                List<EffectFile> fileList = new ArrayList<>();
                EffectFile midFile = new EffectFile();
                midFile.setUrl(model.getMidi_file_url());
                midFile.setFileType(TYPE_TXT);
                fileList.add(midFile);

                EffectFile patternFile = new EffectFile();
                patternFile.setUrl(model.getPattern_file_url());
                patternFile.setFileType(TYPE_TXT);
                fileList.add(patternFile);

                EffectFile scoreFile = new EffectFile();
                scoreFile.setUrl(model.getUrl());
                scoreFile.setFileType(TYPE_PCM);
                fileList.add(scoreFile);

                return Observable.from(fileList);
            }
        }).flatMap(new Func1<EffectFile, Observable<EffectFile>>() {
            @Override
            public Observable<EffectFile> call(EffectFile effectFile) {
                if (!TextUtils.isEmpty(effectFile.getUrl2())) {
                    String localFilePath;
                    // The literal 1 equals TYPE_PCM, so only the background-audio file goes to the
                    // background-voice path.
                    if (effectFile.getFileType() == 1) {
                        localFilePath = UgcFileCacheUtils.getAutoEffectBgVoicePath(effectFile.getUrl2());
                    } else {
                        localFilePath = UgcFileCacheUtils.getAutoEffectConfigFilePath(effectFile.getUrl2());
                    }
                    File file = new File(localFilePath);
                    if (!file.exists() || file.length() <= 0) {
                        return WebUtils.rxDownload(effectFile.getUrl2(), localFilePath, null, effectFile);
                    }
                }
                return Observable.just(effectFile);
            }
        }).compose(RxUtils.<EffectFile>observeIoToMain()).subscribe(new Subscriber<EffectFile>() {
            // Status becomes 2 only after all three files have finished. An error puts the entry
            // back to status 0, so a tap starts the download again.
            @Override
            public void onCompleted() {
                model.setDownload_status(2);
                mAutoEffectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                model.setDownload_status(0);
                mAutoEffectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(EffectFile effectFile) {
                onEffectFile(effectFile);
            }

            // Receives each downloaded or skipped file; it does nothing with them.
            public void onEffectFile(EffectFile effectFile) {

            }
        }));
    }

    /**
     * Builds the auto-effect result, unless a nonempty result for this recording and effect id
     * already exists. Type 1 uses the MIDI file, the pattern file and all three reverb signals.
     * Type 2 uses only the pattern file and mReverbM64. Any other type writes nothing but still
     * emits the model, so playback then uses whatever file is at the result path.
     */
    private void composeAutoEffect(final AutoEffectModel model) {
        showProgress(R.string.processing);
        getPresenter().add(Observable.create(new Observable.OnSubscribe<AutoEffectModel>() {
            @Override
            public void call(Subscriber<? super AutoEffectModel> subscriber) {
                Logs.d("composeAutoEffect", "1");
                try {
                    String resultFile = UgcFileCacheUtils.getAutoEffectResultPath(mOriginAudioFileName + "_" + model.getId());
                    File file = new File(resultFile);
                    if (!file.exists() || file.length() <= 0) {
                        int effectType = model.getEffect_type();
                        if (effectType == 1) {
                            String midName = UgcFileCacheUtils.getAutoEffectConfigFilePath(model.getMidi_file_url());
                            String stepName = UgcFileCacheUtils.getAutoEffectConfigFilePath(model.getPattern_file_url());
                            AudioFilter.applyMoxing(mOriginAudioFilePath, midName, stepName, mReverbTv,
                                    mReverbCaochang, mReverbM64, resultFile);
                        } else if (effectType == 2) {
                            String stepName = UgcFileCacheUtils.getAutoEffectConfigFilePath(model.getPattern_file_url());
                            AudioFilter.applyElectron(mOriginAudioFilePath, stepName, mReverbM64, resultFile);
                        }
                    }
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                    Logs.d("composeAutoEffect", "2");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onError(e);
                }

            }
        }).compose(RxFunctions.<AutoEffectModel>applyNetSchedulers()).subscribe(new Subscriber<AutoEffectModel>() {
            @Override
            public void onCompleted() {
                Logs.d("composeAutoEffect", "4");
            }

            @Override
            public void onError(Throwable e) {
                Logs.d("composeAutoEffect", e.getMessage());
                hideProgress();
                toast(R.string.error);
            }

            @Override
            public void onNext(AutoEffectModel model) {
                onEffectComposed(model);
            }

            public void onEffectComposed(AutoEffectModel model) {
                Logs.d("composeAutoEffect", "3");
                hideProgress();
                String resultFilePath = UgcFileCacheUtils.getAutoEffectResultPath(mOriginAudioFileName + "_" + model.getId());
                // The background audio downloaded for this effect is played as the secondary track
                // beside the rendered result.
                String bgFilePath = UgcFileCacheUtils.getAutoEffectBgVoicePath(model.getUrl());
                resetPlayerAndSeekBar(resultFilePath, bgFilePath);
                mPcmPlayer.setFilterMode(1);
            }
        }));
    }

    @Override
    public void onFilterClick(int position) {
        int mode = getMode();
        if (mode == 0) {
            stopPlayerAndSeekBar();
            updateFilter(position);
            switchToNormalMode();
        } else if (mode == 1) {
            stopPlayerAndSeekBar();
            updateFilter(position);
            composeRing(mFilterConfig.getSelected_ring());
        } else if (mode == 2) {
            toast(R.string.auto_effect_mode_disable_filter);
        }
    }

    /**
     * Marks exactly one voice filter as selected and records it in mFilterConfig. A position
     * outside the list makes get throw IndexOutOfBoundsException.
     */
    private void updateFilter(int position) {
        List<AudioFilterModel> filterModels = mFilterConfig.getChange_voice();
        final int filterCount = filterModels.size();
        for (int i = 0; i < filterCount; i++) {
            filterModels.get(i).setSelected(i == position ? 1 : 0);
        }
        AudioFilterModel selectedModel = filterModels.get(position);
        mFilterConfig.setSelected_filter(selectedModel);
        mFilterAdapter.notifyDataSetChanged();
        // A filter with a URL disables reverb. Each reverb entry with an empty URL becomes the
        // selected one and every entry is disabled. selected_reverb is cleared, and onReverbClick
        // refuses clicks until a filter without a URL is picked.
        if (!TextUtils.isEmpty(selectedModel.getUrl())) {
            mReverbSelectAbility = false;
            List<ReverbModel> reverbModels = mFilterConfig.getReverb();
            final int reverbCount = reverbModels.size();
            for (int i = 0; i < reverbCount; i++) {
                reverbModels.get(i).setSelected(TextUtils.isEmpty(reverbModels.get(i).getUrl()) ? 1 : 0);
                reverbModels.get(i).setEnable(false);
            }
            mFilterConfig.setSelected_reverb(null);
            mReverbAdapter.notifyDataSetChanged();
        } else {
            mReverbSelectAbility = true;
            setReverbAbility(mFilterConfig.getReverb(), true);
            mReverbAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReverbClick(int position) {
        int mode = getMode();
        if (mode == 0) {
            if (mReverbSelectAbility) {
                stopPlayerAndSeekBar();
                updateReverb(position);
                switchToNormalMode();
            } else {
                toast(R.string.reverb_select_hint);
            }
        } else if (mode == 1) {
            if (mReverbSelectAbility) {
                stopPlayerAndSeekBar();
                updateReverb(position);
                composeRing(mFilterConfig.getSelected_ring());
            } else {
                toast(R.string.reverb_select_hint);
            }
        } else if (mode == 2) {
            toast(R.string.auto_effect_mode_disable_filter);
        }
    }

    /**
     * Unlike updateFilter, this changes nothing in the other pane.
     */
    private void updateReverb(int position) {
        List<ReverbModel> reverbModels = mFilterConfig.getReverb();
        final int reverbCount = reverbModels.size();
        for (int i = 0; i < reverbCount; i++) {
            reverbModels.get(i).setSelected(i == position ? 1 : 0);
        }
        mFilterConfig.setSelected_reverb(reverbModels.get(position));
        mReverbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRingClick(int position) {
        final List<RingModel> ringModels = mFilterConfig.getRingtone();
        RingModel ringModel = ringModels.get(position);
        int status = ringModel.getDownload_status();
        if (status == 2) {
            final int ringCount = ringModels.size();
            for (int i = 0; i < ringCount; i++) {
                ringModels.get(i).setSelected(i == position ? 1 : 0);
            }
            mRingAdapter.notifyDataSetChanged();

            mFilterConfig.setSelected_ring(ringModel);

            int mode = getMode();
            // An entry with an empty URL acts as "no ringtone". In ringtone mode it returns to
            // plain mode and re-renders. In other modes it only changes the highlighted entry.
            if (TextUtils.isEmpty(ringModel.getUrl())) {
                if (mode == 1) {
                    // The dialog shown here is hidden by resetPlayerAndSeekBar once
                    // switchToNormalMode has rendered.
                    showProgress(R.string.loading);
                    mFilterConfig.setFilter_mode(0);
                    switchToNormalMode();
                }
            } else {
                // Ringtone mode and auto-effect mode exclude each other. Choosing a ringtone
                // clears the auto-effect selection and moves that list's highlight back to its
                // empty-URL entries.
                mFilterConfig.setFilter_mode(1);
                mFilterConfig.setSelected_auto_effect(null);
                stopPlayerAndSeekBar();
                composeRing(ringModel);
                setAutoEffectEmpty();
            }
        } else if (status == 0) {
            downloadRingRes(ringModel);
        }
    }

    @Override
    public void onAutoEffectClick(final int position) {
        final List<AutoEffectModel> autoEffectModels = mFilterConfig.getAuto_effect();
        AutoEffectModel autoEffectModel = autoEffectModels.get(position);
        int status = autoEffectModel.getDownload_status();
        if (status == 2) {
            final int ringCount = autoEffectModels.size();
            for (int i = 0; i < ringCount; i++) {
                autoEffectModels.get(i).setSelected(i == position ? 1 : 0);
            }
            mAutoEffectAdapter.notifyDataSetChanged();

            mFilterConfig.setSelected_auto_effect(autoEffectModels.get(position));

            int mode = getMode();
            if (TextUtils.isEmpty(autoEffectModel.getUrl())) {
                if (mode == 2) {
                    showProgress(R.string.loading);
                    mFilterConfig.setFilter_mode(0);
                    switchToNormalMode();
                }
            } else {
                mFilterConfig.setFilter_mode(2);
                mFilterConfig.setSelected_ring(null);
                stopPlayerAndSeekBar();
                composeAutoEffect(autoEffectModel);
                setRingEmpty();
            }
        } else if (status == 0) {
            downloadAutoEffectRes(autoEffectModel);
        }
    }

    /**
     * Highlights the empty-URL entries, which stand for "none". For example, [none, ringA, ringB]
     * gets selected flags [1, 0, 0]. selected_ring itself is cleared by the caller.
     */
    private void setRingEmpty() {
        List<RingModel> ringModelList = mFilterConfig.getRingtone();
        final int ringCount = ringModelList.size();
        for (int i = 0; i < ringCount; i++) {
            ringModelList.get(i).setSelected(TextUtils.isEmpty(ringModelList.get(i).getUrl()) ? 1 : 0);
        }
        mRingAdapter.notifyDataSetChanged();
    }

    private void setAutoEffectEmpty() {
        List<AutoEffectModel> autoEffectModels = mFilterConfig.getAuto_effect();
        final int ringCount = autoEffectModels.size();
        for (int i = 0; i < ringCount; i++) {
            autoEffectModels.get(i).setSelected(TextUtils.isEmpty(autoEffectModels.get(i).getUrl()) ? 1 : 0);
        }
        mAutoEffectAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the original recording alone with the current config into mFilterResultFilePath. On
     * completion it plays the result with no secondary track. Progress values go to the dialog
     * added by addProgressBar.
     */
    private void switchToNormalMode() {
        stopPlayerAndSeekBar();
        getPresenter().add(AudioFilter.createFilterObservableSimple(mOriginAudioFilePath, null, mFilterResultFilePath, mFilterConfig)
                .compose(RxFunctions.<Float>addProgressBar(this))
                .compose(RxUtils.<Float>observeIoToMain())
                .subscribe(new Subscriber<Float>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                        resetPlayerAndSeekBar(mFilterResultFilePath, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Float progress) {
                        onProgressUpdate(progress);
                    }

                    public void onProgressUpdate(Float progress) {
                    }
                }));
    }

    /**
     * 0 is plain, 1 is ringtone mix and 2 is auto effect, as set in onRingClick and
     * onAutoEffectClick.
     */
    private int getMode() {
        return mFilterConfig.getFilter_mode();
    }

    /**
     * Reads the live player state, so callers invoke it after every play, pause or reset.
     */
    @Override
    protected void setPlayButtonUI(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(mPcmPlayer.isPlaying() ? R.drawable.ic_pause_green : R.drawable.ic_play_green);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                if (mPcmPlayer.isPlaying()) {
                    mPcmPlayer.pause();
                } else {
                    mPcmPlayer.play();
                }
                setPlayButtonUI(v);
                break;
            case R.id.ring_accompany:
                mAutoAccompanyTv.setTextColor(Color.GRAY);
                mRingAccompanyTv.setTextColor(Color.GREEN);
                mRingRecyclerView.setVisibility(View.VISIBLE);
                mAutoRecyclerView.setVisibility(View.GONE);
                mUgcHint.setVisibility(View.GONE);
                break;
            case R.id.auto_accompany:
                mAutoAccompanyTv.setTextColor(Color.GREEN);
                mRingAccompanyTv.setTextColor(Color.GRAY);
                mRingRecyclerView.setVisibility(View.GONE);
                mAutoRecyclerView.setVisibility(View.VISIBLE);
                mUgcHint.setVisibility(View.VISIBLE);
                break;
            case R.id.generate_voice:
                generateVoice();
                break;
            case R.id.generate_ring:
                generateRing();
                break;
            default:
                break;
        }
    }

    /**
     * Exports the audio now playing as a voice post. It renders the player's own main track,
     * secondary track and config into "<name>_1.pcm". The trimmed byte range is then cut out and
     * converted by pcm2mp3, and the publish screen opens on success.
     */
    private void generateVoice() {
        mPcmPlayer.reset();
        setPlayButtonUI(mPlay);

        final int startPos = mUgcHeaderHolder.getStartTime();
        final int endPos = mUgcHeaderHolder.getEndTime();

        FilterConfig oldConfig = mPcmPlayer.getFilterConfig();
        FilterConfig newConfig = new FilterConfig();
        newConfig.setMusic_volume(oldConfig.getMusic_volume());
        newConfig.setVoice_volume(oldConfig.getVoice_volume());
        String originPath = mPcmPlayer.getFilePath();
        String backgroundPath = mPcmPlayer.getSecondaryPath();
        final String pcmPath = UgcFileCacheUtils.getRecordPathTemp() + "/" +
                mOriginAudioFileName + "_1.pcm";
        getPresenter().add(AudioFilter.createFilterObservableSimple(originPath, backgroundPath, pcmPath, oldConfig)
                .compose(RxFunctions.<Float>addProgressBar(this))
                .takeLast(1)
                .map(new Func1<Float, Boolean>() {
                    @Override
                    public Boolean call(Float progress) {
                        File pcmFile = new File(pcmPath);
                        long length = pcmFile.length();
                        // Offsets are clamped to the file length. With start 1000 ms and end 31000
                        // ms, getFilePos gives 88,200 and 2,734,200. For a 2,000,000-byte file the
                        // end clamps to 2,000,000.
                        long startBytes = getFilePos(startPos) <= length ? getFilePos(startPos) : length;
                        long endBytes = getFilePos(endPos) <= length ? getFilePos(endPos) : length;
                        // Byte offsets are part of the temp name, such as
                        // "take01_88200_2000000.pcm", so different trims write to different files.
                        final String tempFile = UgcFileCacheUtils.getRecordPathTemp() + "/" + mOriginAudioFileName + "_"
                                + startBytes + "_" + endBytes + ".pcm";
                        boolean hasReady = FileHelper.copyRange(pcmPath, tempFile, startBytes, endBytes);
                        if (hasReady) {
                            mResultAudioFilePath = pcm2mp3(tempFile);
                        }
                        return hasReady;
                    }
                }).compose(RxFunctions.<Boolean>applyNetSchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Boolean success) {
                        onResult(success);
                    }

                    public void onResult(Boolean success) {
                        if (success) {
                            PublishRecordVideoActivity.open(AudioUgcFragment.this, cloneSongInfo(), mFilterConfig, 4);
                        } else {
                            toast(R.string.error);
                        }
                    }
                }));
    }

    /**
     * Exports the trimmed range as a ringtone encoded to AAC. The flow is the same as
     * generateVoice, but the range may be at most 40,000 ms and progress text is updated on every
     * tick.
     */
    @TargetApi(16)
    private void generateRing() {
        mPcmPlayer.reset();
        setPlayButtonUI(mPlay);

        final int startPos = mUgcHeaderHolder.getStartTime();
        final int endPos = mUgcHeaderHolder.getEndTime();


        // For example, start 5000 and end 50000 give 45000, which is over the limit, so only the
        // dialog is shown and nothing is rendered.
        if (endPos - startPos > 40000) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.ugc_drag_hint).setCancelable(true)
                    .setPositiveButton(R.string.i_see, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return;
        }

        FilterConfig oldConfig = mPcmPlayer.getFilterConfig();
        FilterConfig newConfig = new FilterConfig();
        newConfig.setMusic_volume(oldConfig.getMusic_volume());
        newConfig.setVoice_volume(oldConfig.getVoice_volume());
        String originPath = mPcmPlayer.getFilePath();
        String backgroundPath = mPcmPlayer.getSecondaryPath();
        final String pcmPath = UgcFileCacheUtils.getRecordPathTemp() + "/" +
                mOriginAudioFileName + "_1.pcm";
        getPresenter().add(AudioFilter.createFilterObservableSimple(originPath, backgroundPath, pcmPath, oldConfig)
                .compose(RxFunctions.<Float>addProgressBar(this))
                .filter(progress -> {
                    showProgress(getString(R.string.audio_in_process) + StringUtils.sDecimalFormat0_00.format(progress));
                    return progress == 1f;
                })
                .map(f -> {
                    File pcmFile = new File(pcmPath);
                    long length = pcmFile.length();
                    long startBytes = getFilePos(startPos) <= length ? getFilePos(startPos) : length;
                    long endBytes = getFilePos(endPos) <= length ? getFilePos(endPos) : length;
                    final String tempFile = UgcFileCacheUtils.getRecordPathTemp() + "/" +
                            mOriginAudioFileName + "_" + startBytes + "_" + endBytes + ".pcm";
                    boolean hasReady = FileHelper.copyRange(pcmPath, tempFile, startBytes, endBytes);
                    if (hasReady) {
                        try {
                            mResultAudioFilePath = createResultFile("aac");
                            // Encodes at 44100 Hz with one channel; the last argument is the
                            // trimmed duration in milliseconds. An IOException turns the result
                            // into false, which leads to the error toast.
                            AudioConfig.encodeToAac(tempFile, mResultAudioFilePath,
                                    44100, 1, endPos - startPos);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                            hasReady = false;
                        }
                    }
                    return hasReady;
                })
                .compose(RxFunctions.<Boolean>applyNetSchedulers())
                .subscribe(b -> {
                    hideProgress();
                    if (!b) {
                        toast(R.string.error);
                        return;
                    }
                    // Only the clone is changed. A selected filter without a URL gets an empty
                    // name there, while mFilterConfig keeps its original name.
                    FilterConfig newConfig1 = mFilterConfig.clone();
                    if (newConfig1.getSelected_filter() != null && TextUtils.isEmpty(newConfig1
                            .getSelected_filter().getUrl())) {
                        newConfig1.getSelected_filter().setName("");
                    }
                    EchoUploadBellsActivity.open(this, cloneSongInfo(), newConfig1, 4);
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    hideProgress();
                    toast(R.string.error);
                }));
    }


    /**
     * Converts milliseconds to a byte offset, assuming 44.1 samples per millisecond and 2 bytes
     * per sample. An odd result is lowered by one so the offset falls on a sample boundary. For 5
     * ms, 5 × 88.2 = 441, which becomes 440. The product is computed in float, so very large
     * positions are rounded to float precision before the cast.
     */
    private long getFilePos(int pos) {
        long filePos = (long) (pos * 44.1F * 2.0F);
        return filePos % 2 == 0 ? filePos : filePos - 1;
    }

    /**
     * Loads the three reverb signals from bundled assets. A failure on one file is only logged and
     * does not stop the other two.
     */
    private void loadCommonReverb() {
        loadCommonReverb(mReverbCaochang, "reverb_caochang.pcm");
        loadCommonReverb(mReverbM64, "reverb_m64.pcm");
        loadCommonReverb(mReverbTv, "reverb_tv.pcm");
    }

    /**
     * Decodes the asset bytes to floats and records the float count as length, with the sample
     * rate fixed at 44100. The finally block closes the stream whether decoding succeeded or not.
     */
    private void loadCommonReverb(AudanSignal signal, String fileName) {
        InputStream is = null;
        try {
            is = getActivity().getAssets().open(fileName);
            byte[] bytes = ReverbCache.readStream(is);
            float[] data = AudioConverter.bytesToFloats(bytes);
            signal.setData(data);
            signal.setLength(data.length);
            signal.setSample_rate(44100);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * An entry with an empty URL counts as downloaded, which is why the "none" entry can be
     * selected at once. Otherwise the cached file must exist and be nonempty.
     */
    private boolean isResDownloaded(RingModel model) {
        String url = model.getUrl();
        String filePath;
        if (!TextUtils.isEmpty(url)) {
            filePath = UgcFileCacheUtils.getRingPath(url);
            File file = new File(filePath);
            if (!file.exists() || file.length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only if every file with a nonempty URL is cached with nonzero length; files with empty
     * URLs are not checked.
     */
    private boolean isResDownloaded(AutoEffectModel model) {
        String scoreFileUrl = model.getUrl();
        String midFileUrl = model.getMidi_file_url();
        String stepFileUrl = model.getPattern_file_url();
        boolean scoreResult = true, midResult = true, stepResult = true;
        String filePath;
        if (!TextUtils.isEmpty(scoreFileUrl)) {
            filePath = UgcFileCacheUtils.getAutoEffectBgVoicePath(scoreFileUrl);
            File file = new File(filePath);
            if (!file.exists() || file.length() <= 0) {
                scoreResult = false;
            }
        }
        if (!TextUtils.isEmpty(midFileUrl)) {
            filePath = UgcFileCacheUtils.getAutoEffectConfigFilePath(midFileUrl);
            File file = new File(filePath);
            if (!file.exists() || file.length() <= 0) {
                midResult = false;
            }
        }
        if (!TextUtils.isEmpty(stepFileUrl)) {
            filePath = UgcFileCacheUtils.getAutoEffectConfigFilePath(stepFileUrl);
            File file = new File(filePath);
            if (!file.exists() || file.length() <= 0) {
                stepResult = false;
            }
        }
        return scoreResult && midResult && stepResult;
    }

    /**
     * In each of the four lists, the first entry flagged selected == 1 becomes the matching
     * selected_* value. If no entry is flagged, that reference is left as it was in the loaded
     * config.
     */
    private void setDefaultConfig() {
        List<AudioFilterModel> audioFilterModels = mFilterConfig.getChange_voice();
        final int filterCount = audioFilterModels.size();
        for (int i = 0; i < filterCount; i++) {
            if (audioFilterModels.get(i).getSelected() == 1) {
                AudioFilterModel selectedModel = audioFilterModels.get(i);
                mFilterConfig.setSelected_filter(selectedModel);
                break;
            }
        }

        List<ReverbModel> reverbModels = mFilterConfig.getReverb();
        final int reverbCount = reverbModels.size();
        for (int i = 0; i < reverbCount; i++) {
            if (reverbModels.get(i).getSelected() == 1) {
                mFilterConfig.setSelected_reverb(reverbModels.get(i));
                break;
            }
        }

        List<RingModel> ringModels = mFilterConfig.getRingtone();
        final int ringCount = ringModels.size();
        for (int i = 0; i < ringCount; i++) {
            if (ringModels.get(i).getSelected() == 1) {
                mFilterConfig.setSelected_ring(ringModels.get(i));
                break;
            }
        }

        List<AutoEffectModel> autoEffectModels = mFilterConfig.getAuto_effect();
        final int autoCount = autoEffectModels.size();
        for (int i = 0; i < autoCount; i++) {
            if (autoEffectModels.get(i).getSelected() == 1) {
                mFilterConfig.setSelected_auto_effect(autoEffectModels.get(i));
                break;
            }
        }
    }

    /**
     * Stops playback and resets the trim bar but keeps the current data sources.
     */
    private void stopPlayerAndSeekBar() {
        mPcmPlayer.reset();
        mUgcHeaderHolder.reset();
        setPlayButtonUI(mPlay);
    }

    /**
     * Switches the player to new tracks; a null secondary means only the main track plays. The
     * duration is read after the new source is set, so the trim bar matches the new file.
     * hideProgress here also closes the dialog opened by the render paths.
     */
    private void resetPlayerAndSeekBar(String dataSource, String secondaryDataSource) {
        mPcmPlayer.setDataSource(dataSource);
        mPcmPlayer.setSecondaryDataSource(secondaryDataSource);
        mUgcHeaderHolder.setTotal(mPcmPlayer.getDuration());
        mUgcHeaderHolder.reset();
        setPlayButtonUI(mPlay);
        hideProgress();
        mPcmPlayer.seekTo(mUgcHeaderHolder.getStartTime());
        mPcmPlayer.play();
    }

    /**
     * Create type 0 keeps the bottom bar with both export buttons. Types 4 and 1 hide it and add a
     * single toolbar action, which runs generateRing for 4 and generateVoice for 1. Any other
     * value changes nothing.
     */
    private void initSoundAndBellView(int createType) {
        if (createType == 0) {
            return;
        }
        if (createType == 4) {
            mBottomBar.setVisibility(View.GONE);
            mToolbar.addTextMenuItem(R.string.next_step, new DelayClickListener() {
                @Override
                public void click(View v) {
                    generateRing();
                }
            }).setTextColor(0xff21BE8E);
        } else if (createType == 1) {
            mBottomBar.setVisibility(View.GONE);
            mToolbar.addTextMenuItem(R.string.next_step, new DelayClickListener() {
                @Override
                public void click(View v) {
                    generateVoice();
                }
            }).setTextColor(0xff21BE8E);
        }
    }

    /**
     * Describes one auto-effect file to fetch: its URL and whether it is TYPE_PCM or TYPE_TXT.
     * getUrl2 returns the same url set by setUrl.
     */
    static class EffectFile {
        String url;
        int fileType;

        public String getUrl2() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_audio_ugc;
    }

    /**
     * The two flags are combined bitwise into one value.
     */
    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }
}
