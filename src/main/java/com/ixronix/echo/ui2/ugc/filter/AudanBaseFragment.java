/*
 * Drives an audio editing screen that plays a recorded voice track through a PcmPlayer, optionally
 * mixed with an accompaniment, and lets the user choose reverb and voice-change effects and adjust
 * both volumes. Effect settings live in one shared FilterConfig, which is fetched from the server
 * or restored from JSON cached in preferences. The same FilterConfig is read by the seek bars, the
 * two effect adapters and the player. downloadReverbData streams every effect model, downloads
 * each effect file that is not yet cached, and fills the pane via setFilterPaneData. Choosing a
 * voice-change filter that has a URL disables reverb selection until an empty-URL filter is picked
 * again. initView and initPlayer must run before setListeners, initMediaControlUI,
 * setFilterPaneData or onDestroy, since those dereference the views and the player without null
 * checks.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalravik.mp3.WavToMp3Task;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.comm.MusicBroadcastReceiver;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.data.model2.ugc.AudioFilterModel;
import com.ixronix.echo.data.model2.ugc.BaseFilterModel;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.model2.ugc.RespAudioEffect;
import com.ixronix.echo.data.model2.ugc.ReverbModel;
import com.ixronix.echo.data.retrofit.ApiSystem;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.music.media.VideoSeparationManager;
import com.ixronix.echo.ui2.ugc.manager.RecordFileManager;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.ugc.audio.AudioConfig;
import com.ixronix.ugc.audio.PcmPlayer;
import com.ixronix.ugc.audio.ReverbCache;
import com.ixronix.ugc.utils.UgcFileCacheUtils;
import stats.event.log.StatsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

@RequiresPresenter(AudanPresenter.class)
public class AudanBaseFragment extends BaseFragment<AudanPresenter> implements IRegisterDebugMethod,
        FilterHolder.FilterClickListener, ReverbHolder.ReverbClickListener {

    /**
     * Starts as an empty config and is replaced wholesale by the server result or by the cached
     * JSON, so earlier volume and selection state is dropped at that point.
     */
    FilterConfig                      mFilterConfig    = new FilterConfig();
    RecyclerView                      mReverbRecyclerView;
    RecyclerView                      mFilterRecyclerView;

    ReverbAdapter                 mReverbAdapter;
    FilterAdapter                 mFilterAdapter;
    MCoverSongInfo                mMCoverSongInfo;
    protected String                        mResultVideoFilePath;
    protected String                        mResultAudioFilePath;
    ImageView                       mPlay;              // 播放按钮
    SeekBar                         mProgress;          // 可以拖动的进度条
    TextView                        mCurrentTime;       // 播放中时间
    TextView                        mTotalTime;         // 总共时间
    SeekBar                         mHumanVolume;          // 人声
    SeekBar                         mAccompanyVolume;      // 伴奏
    /**
     * Starts at -1 and is set to 1 by setAccompany, whether or not a headset is connected.
     */
    protected int                               mAccompanyStatus = -1;
    /**
     * Assigned only by setAccompany, and only while a headset is connected; otherwise it stays
     * unset.
     */
    String                            mAccompanyFilePath;     // 伴奏声音文件路径
    protected String                            mOriginAudioFilePath;   // 没有经过滤镜处理的原始音频文件路径
    String                          mLyricFilePath;
    LyricView                       mLyricView;
    PcmPlayer mPcmPlayer;                  // 支持伴奏录制
    VideoSeparationManager mVideoManager;                // 视频分离管理类
    /**
     * True when no voice-change filter with a URL is selected; onReverbClick only changes the
     * reverb selection while this is true.
     */
    protected boolean                           mReverbSelectAbility;
    protected int                               mCreateType;

    /**
     * Volumes are stored as floats from 0 to 1 and shown on seek bars from 0 to 100, so 0.8
     * becomes progress 80 and back.
     */
    public static final  int    MAX_VOLUME_PERCENT = 100;
    public static final  float ONE_HUNDRED_FLOAT  = 100.0f;
    /**
     * Used as a preference key prefix; downloadReverbData appends a suffix chosen by mIsUgc.
     */
    public static final String KEY_AUDIO_EFFECTS_VERSION = "key_audio_effects_version_";
    public static final String KEY_AUDIO_EFFECTS_MODEL = "key_audio_effects_model_";
    protected static final boolean DEBUG     = false;

    /**
     * Built by initBottomMenu from the two parallel arrays below, pairing index i of each.
     */
    private ArrayList<SelectDialog.MItemMenu> mDataSet;
    /**
     * The order matters: showBottomDialog treats position 0 as re-record and 1 as give up, and the
     * third entry falls through to do nothing.
     */
    private int[] mDrawables = new int[]{R.drawable.icon_rerecord, R.drawable.ic_play_menu_delete, R.drawable.item_offlike_delete};
    private int[] mTitles    = new int[]{R.string.re_recording, R.string.give_up_recording, R.string.cancel};

    int mType;// 页面类型

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    boolean mIsUgc; // 编辑是否是自由合成进入的

    public boolean isUgc() {
        return mIsUgc;
    }

    public void setUgc(boolean ugc) {
        this.mIsUgc = ugc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        init();
    }

    protected void init() {
        initBottomMenu();
    }

    private void initBottomMenu() {
        mDataSet = new ArrayList<>();
        // The loop length comes from mDrawables, so mTitles must have at least as many entries.
        for (int i = 0; i < mDrawables.length; ++i) {
            SelectDialog.MItemMenu itemMenu = new SelectDialog.MItemMenu();
            itemMenu.title = getString(mTitles[i]);
            itemMenu.leftDrawable = mDrawables[i];
            mDataSet.add(itemMenu);
        }
    }

    /**
     * Uses mHumanVolume and mAccompanyVolume from initView and mPcmPlayer from initPlayer, so both
     * must have run first.
     */
    protected void setListeners() {

        mHumanVolume.setMax(MAX_VOLUME_PERCENT);
        // The float is scaled and truncated; a voice volume of 0.755 gives progress 75.
        mHumanVolume.setProgress((int) (mFilterConfig.getVoice_volume() * ONE_HUNDRED_FLOAT));
        mHumanVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the released position is applied and intermediate drag steps are ignored;
                // progress 60 becomes 0.6, which is stored in the config and sent to the player.
                float value = seekBar.getProgress() / ONE_HUNDRED_FLOAT;
                mFilterConfig.setVoice_volume(value);
                mPcmPlayer.setVoiceVolume(value);
            }
        });

        mAccompanyVolume.setMax(MAX_VOLUME_PERCENT);
        mAccompanyVolume.setProgress((int) (mFilterConfig.getMusic_volume() * ONE_HUNDRED_FLOAT));
        mAccompanyVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float value = seekBar.getProgress() / ONE_HUNDRED_FLOAT;
                mFilterConfig.setMusic_volume(value);
                mPcmPlayer.setMusicVolume(value);
            }
        });
    }

    /**
     * Creates the player and wires its callbacks so the time labels, progress bar and play button
     * follow playback; it uses mPlay and mProgress, so initView must run first.
     */
    protected void initPlayer() {

        mPcmPlayer = new PcmPlayer();
        mPcmPlayer.setOnPreparedListener(new PcmPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(PcmPlayer pcmPlayer) {
                // Durations and positions are passed in milliseconds; setTimeUI converts them to
                // whole seconds for display.
                setTimeUI(pcmPlayer.getDuration(), 0);
                setPlayButtonUI(mPlay);
            }
        });

        mPcmPlayer.setOnProgressListener(new PcmPlayer.OnProgressListener() {

            @Override
            public void onProgress(PcmPlayer pcmPlayer, int totalSecond, int second) {
                setTimeUI(totalSecond, second);
                setPlayButtonUI(mPlay);
            }
        });

        mPcmPlayer.setOnCompletionListener(new PcmPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(PcmPlayer pcmPlayer) {
                // On completion the display returns to position 0 with the full duration as the
                // total.
                setTimeUI(mPcmPlayer.getDuration(), 0);
                setPlayButtonUI(mPlay);
            }
        });

        mPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPcmPlayer.isPlaying()) {
                    mPcmPlayer.pause();
                } else {
                    mPcmPlayer.play();
                }
                // The button is refreshed after toggling, so its icon or text matches the new
                // playing state.
                setPlayButtonUI(v);
            }
        });

        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar works in seconds and the player in milliseconds, so progress 42 seeks to
                // 42000; the labels are updated before the seek so they jump at once.
                setTimeUI(mPcmPlayer.getDuration(), seekBar.getProgress() * 1000);
                mPcmPlayer.seekTo(seekBar.getProgress() * 1000);
            }
        });

    }

    /**
     * Both arguments are in milliseconds: total 215500 and second 62300 set the bar to max 215 and
     * progress 62 and pass 62 and 215 seconds to the labels, while the lyric view receives the
     * unconverted 62300.
     */
    protected void setTimeUI(int total, int second) {

        updateTextViewWithTimeFormat(mCurrentTime, second / 1000);
        updateTextViewWithTimeFormat(mTotalTime, total / 1000);

        mProgress.setMax(total / 1000);
        mProgress.setProgress(second / 1000);

        // Lyrics are only synced for non-free-composition editing; in free composition mode
        // mLyricView is never touched here.
        if (!mIsUgc) {
            mLyricView.seekTo(second);
        }
    }

    protected void setPlayButtonUI(View view) {

        // Only TextView and ImageButton are handled; a view that is neither is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setText(mPcmPlayer.isPlaying() ? R.string.pause : R.string.play);
        } else if (view instanceof ImageButton) {
            ((ImageButton) view).setImageResource(mPcmPlayer.isPlaying() ? R.drawable.ic_record_pause : R.drawable.ic_record_play);
        }
    }

    protected void initView() {
        mHumanVolume      = (SeekBar) mContentView.findViewById(R.id.human_volume);
        mAccompanyVolume      = (SeekBar) mContentView.findViewById(R.id.accompany_volume);

        // 仅在有耳机且不是自由合成进入时显示音量调整布局
        boolean isShowAccompanyVolumeLL = MusicBroadcastReceiver.isHeadsetConnected() && !mIsUgc;
        // Visibility is decided once, when the views are bound, from the headset state at that
        // moment.
        mContentView.findViewById(R.id.accompany_volume_ll).setVisibility(isShowAccompanyVolumeLL ? View.VISIBLE : View.GONE);

        mReverbRecyclerView = (RecyclerView) mContentView.findViewById(R.id.reverb_recyclerView);
        mFilterRecyclerView = (RecyclerView) mContentView.findViewById(R.id.filter_recyclerView);
        mPlay = (ImageView) mContentView.findViewById(R.id.play_btn);
        mProgress = (SeekBar) mContentView.findViewById(R.id.progress);
        mCurrentTime = (TextView) mContentView.findViewById(R.id.current_time_tv);
        mTotalTime = (TextView) mContentView.findViewById(R.id.total_time_tv);
    }

    /**
     * Needs mPcmPlayer, so it must run after initPlayer.
     */
    protected void initMediaControlUI() {
        // 播放控制部分
        setPlayButtonUI(mPlay);
        setTimeUI(mPcmPlayer.getDuration(), 0);
    }

    protected void setTitle() {

        // Free composition always gets a fixed title; otherwise the song name is used, and with no
        // name the title is left as it was.
        if (mIsUgc) {
            setTitle(R.string.tab_tune_manage_freedom_compose);
        } else if (mMCoverSongInfo != null && !TextUtils.isEmpty(mMCoverSongInfo.getName())) {
            setTitle(mMCoverSongInfo.getName());
        }
    }

    /**
     * Builds two horizontal lists, reverbs in white and voice-change filters in gray, each with
     * this fragment as the click listener; their data arrives later through setFilterPaneData.
     */
    protected void initAdapter() {

        { // 音色 ，混音器
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mReverbRecyclerView.setLayoutManager(manager);
            mReverbAdapter = new ReverbAdapter(this);
            mReverbAdapter.setColor(0xffffffff);
            mReverbAdapter.build(ReverbModel.class, ReverbHolder.class);
            mReverbRecyclerView.setAdapter(mReverbAdapter);
        }

        { // 音色 ，变声器
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mFilterRecyclerView.setLayoutManager(manager);
            mFilterAdapter = new FilterAdapter(this);
            mFilterAdapter.setColor(0xff888888);
            mFilterAdapter.build(AudioFilterModel.class, FilterHolder.class);
            mFilterRecyclerView.setAdapter(mFilterAdapter);
        }
    }

    protected void initData() {
        downloadReverbData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the shared reverb cache; mPcmPlayer must have been
        // created by initPlayer or this throws.
        mPcmPlayer.close();
        ReverbCache.clear();
    }

    protected void downloadReverbData() {
        String audioAppType = mIsUgc ? "" : "";
        final String versionKey = KEY_AUDIO_EFFECTS_VERSION + audioAppType;
        final String modelKey = KEY_AUDIO_EFFECTS_MODEL + audioAppType;
        // The last saved version is sent with the request; a response without a result falls back
        // to the JSON cached under modelKey.
        int version = PrefsHelper.getDefault().getInt(versionKey);
        getPresenter().add(RetrofitApi.create2(ApiSystem.class).getAudioEffects(version, audioAppType).flatMap(new Func1<RespAudioEffect, Observable<? extends BaseFilterModel>>() {
            @Override
            public Observable<? extends BaseFilterModel> call(RespAudioEffect effect) {

                if (effect != null && effect.getResult() != null) {

                    // A fresh result is saved with its version and as JSON, so a later response
                    // without a result can restore it.
                    mFilterConfig = effect.getResult();
                    PrefsHelper.getDefault().save(versionKey, effect.getResult().getVersion());
                    PrefsHelper.getDefault().save(modelKey, JsonUtils.jsonFromObject(mFilterConfig));
                } else {
                    String text = PrefsHelper.getDefault().getString(modelKey);
                    if (!TextUtils.isEmpty(text)) {
                        mFilterConfig = JsonUtils.objectFromJson(text, FilterConfig.class);
                    }
                }

                // The pane is filled through the handler rather than inside the stream callback,
                // while the stream goes on to the file downloads.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setFilterPaneData();
                    }
                });

                // Reverbs come first, then voice-change filters, merged into one stream; if either
                // list is null, addAll throws and the stream ends in onError.
                ArrayList<BaseFilterModel> list = new ArrayList<>();
                list.addAll(mFilterConfig.getReverb());
                list.addAll(mFilterConfig.getChange_voice());
                return Observable.from(list);
            }
        }).flatMap(new Func1<BaseFilterModel, Observable<? extends BaseFilterModel>>() {

            @Override
            public Observable<? extends BaseFilterModel> call(final BaseFilterModel baseModel) {

                String url = baseModel.getUrl();
                // An empty URL marks an entry that has no effect file, so it passes straight
                // through.
                if (!TextUtils.isEmpty(url)) {
                    String path = UgcFileCacheUtils.getReverbPath(url);
                    File file = new File(path);
                    // A missing or zero-length cache file triggers a download to the path derived
                    // from the URL; an existing non-empty file is reused.
                    if (!file.exists() || file.length() == 0) {
                        return WebUtils.rxDownload(url, path, null, baseModel);
                    }
                }

                // Emits the model unchanged and completes, so entries that are already cached join
                // the stream like downloaded ones.
                return Observable.create(new Observable.OnSubscribe<BaseFilterModel>() {
                    @Override
                    public void call(Subscriber<? super BaseFilterModel> subscriber) {
                        subscriber.onNext(baseModel);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxFunctions.<BaseFilterModel>applyNetSchedulers()).subscribe(new Subscriber<BaseFilterModel>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
                // Recovery happens only when no reverb list was ever loaded; the cached JSON is
                // restored and the pane is filled directly, not through the handler.
                if (mFilterConfig.getReverb() == null) {
                    String text = PrefsHelper.getDefault().getString(modelKey);
                    if (!TextUtils.isEmpty(text)) {
                        mFilterConfig = JsonUtils.objectFromJson(text, FilterConfig.class);
                    }
                    setFilterPaneData();
                }
            }

            @Override
            public void onNext(BaseFilterModel baseFilterModel) {
                handleModel(baseFilterModel);
            }

            public void handleModel(BaseFilterModel baseModel) {

            }
        }));
    }

    /**
     * Re-derives the selected reverb and filter from the flags in the lists, then pushes volumes,
     * list data and selections to the seek bars, adapters and player; a null config leaves
     * everything unchanged.
     */
    protected void setFilterPaneData() {

        if (mFilterConfig == null) return;

        mHumanVolume.setProgress((int) (mFilterConfig.getVoice_volume() * ONE_HUNDRED_FLOAT));
        mAccompanyVolume.setProgress((int) (mFilterConfig.getMusic_volume() * ONE_HUNDRED_FLOAT));

        mFilterConfig.setSelected_reverb(mFilterConfig.getSelectedReverbFormList());
        mFilterConfig.setSelected_filter(mFilterConfig.getSelectedAudioFilterFromList());

        // If the selected filter is null or has an empty URL, reverbs stay selectable; a filter
        // with a URL disables them.
        mReverbSelectAbility = (mFilterConfig.getSelected_filter() == null) || TextUtils
                .isEmpty(mFilterConfig.getSelected_filter().getUrl());
        setReverbAbility(mFilterConfig.getReverb(), mReverbSelectAbility);

        mFilterAdapter.setData(mFilterConfig.getChange_voice());
        mReverbAdapter.setData(mFilterConfig.getReverb());

        mPcmPlayer.setMusicVolume(mFilterConfig.getMusic_volume());
        mPcmPlayer.setVoiceVolume(mFilterConfig.getVoice_volume());

        mPcmPlayer.setReverb(mFilterConfig.getSelected_reverb());
        mPcmPlayer.setFilter(mFilterConfig.getSelected_filter());
    }

    protected void setReverbAbility(ArrayList<ReverbModel> data, boolean enable) {

        // A null or empty list is a no-op.
        if (!CollectionUtils.isEmpty(data)) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                data.get(i).setEnable(enable);
            }
        }
    }

    /**
     * Takes whole seconds: 3725 splits into hh 1, mm 2, ss 5, and the hour value is formatted only
     * when it is non-zero.
     */
    protected void updateTextViewWithTimeFormat(TextView view, int second) {

        if (view == null) return;

        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("", hh, mm, ss);
        } else {
            strTemp = String.format("", mm, ss);
        }
        view.setText(strTemp);
    }

    @TargetApi(18)
    protected void mp3ToPcm() {

        // Conversion applies only to a cover song outside free composition.
        if (mMCoverSongInfo == null || mIsUgc) return;

        BehaviorSubject<Float> ret = RecordFileManager.mp3toPcm(mMCoverSongInfo);
        StatsLogger.a(453, 2);
        // A null subject means nothing is subscribed and no progress is shown.
        if (ret != null) {
            getPresenter().add(ret.subscribe(new Subscriber<Float>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    ThrowableExtension.printStackTrace(e);
                }

                @Override
                public void onNext(Float aFloat) {
                    onProgress(aFloat);
                }

                public void onProgress(Float progress) {
                    Logs.d(TAG, "mp3 2 pcm:" + progress);
                    // Only an exact 1.0 counts as finished, which sets the accompaniment path and
                    // hides the dialog; any other value, such as 0.5, shows a loading text with
                    // the formatted fraction.
                    if (1.0f == progress) {
                        String accompanyPath = RecordFileManager.getAccompanyPcmFilePath(mMCoverSongInfo);
                        setAccompany(accompanyPath);
                        hideProgress();
                    } else {
                        showProgress(getString(R.string.loading) + " " + StringUtils.sDecimalFormat0_00.format(progress));
                    }
                }
            }));
        }
    }

    /**
     * The status is marked even without a headset, but the path and the player's secondary source
     * are set only when one is connected.
     */
    protected void setAccompany(String file) {

        mAccompanyStatus = 1;
        if (MusicBroadcastReceiver.isHeadsetConnected()) {
            mAccompanyFilePath = file;
            mPcmPlayer.setSecondaryDataSource(mAccompanyFilePath);
        }
    }

    /**
     * Returns a copy of the song info carrying the result and original audio paths, or a new empty
     * object when there is none; the video path is added only when a video manager exists, and if
     * clone throws, null is returned.
     */
    protected MCoverSongInfo cloneSongInfo() {
        MCoverSongInfo object = null;
        try {
            object = mMCoverSongInfo == null ? new MCoverSongInfo() : (MCoverSongInfo) mMCoverSongInfo.clone();
            if (mVideoManager == null) {
                object.setRecordAudioFilePath(mResultAudioFilePath);
            } else {
                object.setRecordVideoFilePath(mResultVideoFilePath);
                object.setRecordAudioFilePath(mResultAudioFilePath);
            }
            object.setOriginRecordAudioFilePath(mOriginAudioFilePath);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }

    @Override
    public void onFilterClick(int position) {

        ArrayList<AudioFilterModel> list = mFilterConfig.getChange_voice();

        int len = list.size();
        for (int i = 0; i < len; i++) {
            list.get(i).setSelected(i == position ? 1 : 0);
        }

        AudioFilterModel audioModel = list.get(position);
        mFilterConfig.setSelected_filter(audioModel);
        mPcmPlayer.setFilter(audioModel);
        mFilterAdapter.notifyDataSetChanged();

        boolean isNoFilter = TextUtils.isEmpty(audioModel.getUrl());

        // A filter with a URL disables every reverb, flags only the empty-URL reverb entries as
        // selected and clears the selected reverb; choosing an empty-URL filter re-enables all
        // reverbs.
        if (!isNoFilter) {
            mReverbSelectAbility = false;
            ArrayList<ReverbModel> reverbs = mFilterConfig.getReverb();
            int videoLength = reverbs.size();
            for (int i = 0; i < videoLength; i++) {
                reverbs.get(i).setSelected(TextUtils.isEmpty(reverbs.get(i).getUrl()) ? 1 : 0);
                reverbs.get(i).setEnable(false);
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

        // While reverbs are disabled, a click only shows a hint and the selection stays unchanged.
        if (mReverbSelectAbility) {
            ArrayList<ReverbModel> list = mFilterConfig.getReverb();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                list.get(i).setSelected(i == position ? 1 : 0);
            }
            mFilterConfig.setSelected_reverb(list.get(position));
            mPcmPlayer.setReverb(mFilterConfig.getSelected_reverb());
            mReverbAdapter.notifyDataSetChanged();
        } else {
            toast(R.string.reverb_select_hint);
        }
    }

    /**
     * Builds a path of the form temp-dir/result_<current millis>.<suffix>; two calls in the same
     * millisecond give the same name.
     */
    public String createResultFile(String suffix) {

        StringBuilder builder = new StringBuilder();
        builder.append(UgcFileCacheUtils.getRecordPathTemp()).append("/").append("result_").append(System.currentTimeMillis()).append(".").append(suffix);
        String mResultFile = builder.toString();
        return mResultFile;
    }

    /**
     * Same as createResultFile, but without the result_ prefix.
     */
    public String createTempFile(String suffix) {

        StringBuilder builder = new StringBuilder();
        builder.append(UgcFileCacheUtils.getRecordPathTemp()).append("/").append(System.currentTimeMillis()).append(".").append(suffix);
        String mResultFile = builder.toString();
        return mResultFile;
    }

    protected void createSingerStarOriginAudio(String filepath) {

        //明星翻唱的，把既有伴唱又有人声的原始音频保存下来
        if (mMCoverSongInfo != null && !TextUtils.isEmpty(mMCoverSongInfo.getCamp_id())) {
            // 删除老的原始音频文件
            if (mOriginAudioFilePath != null) {
                File file = new File(mOriginAudioFilePath);
                file.delete();
            }

            mOriginAudioFilePath = pcm2mp3(filepath);
        }
    }

    /**
     * Passes the source and a fresh result path to prependWavHeader and returns the new path, so
     * the caller gets the destination rather than the source.
     */
    public String pcm2mp3(String filepath) {
        String path = createResultFile("");
        WavToMp3Task.WavUtils.prependWavHeader(filepath, path, AudioConfig.getDefaultMode(), 16, 44100);
        return path;
    }

    /**
     * Back is always consumed: it opens the menu instead of leaving the screen.
     */
    @Override
    public boolean onBackPressed() {
        showBottomDialog();
        return true;
    }

    /**
     * Playback is paused before the menu appears; any exception while creating or showing the
     * dialog is caught and printed.
     */
    protected void showBottomDialog() {
        mPcmPlayer.pause();
        try {
            SelectDialog.createWithType(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0: // 重录
                            restartRecord();
                            break;
                        case 1: // 放弃录音
                            giveUpRecord();
                            break;
                        default:
                    }
                }
            }, mDataSet, 100).show(getSupportFragmentManager(), "ugc_back_menu");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Finishes with EXTRA_FLAG 1 for re-record, while giveUpRecord uses 2, so the caller can tell
     * the two choices apart.
     */
    protected void restartRecord() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FLAG", 1);
        finish(intent);
    }

    protected void giveUpRecord() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_FLAG", 2);
        finish(intent);
    }

    @Override
    public void registerDebugMethod(Map<String, Object> mMethods) {

    }

    public void setCreateType(int createType) {
        this.mCreateType = createType;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DARK;
    }
}
