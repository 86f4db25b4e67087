/*
 * Runs an audio recording screen in one of two modes, chosen by mCurrentType. Cover-song mode
 * plays a track with scrolling lyrics and counts elapsed time with a 30 ms RecordTimer, up to the
 * song length. Creation mode counts down from five minutes in 10 ms steps on a java.util.Timer. A
 * take begins with a 3-2-1 countdown driven by mHandler, and then startRecord starts the player,
 * the timer and a new RecordingThread that writes PCM to mFilePath. Pause, finish and timeout all
 * go through pauseRecord, and stopThisRecord then opens AudanActivity, whose result either
 * restarts the take or abandons it.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.soundtouchdemo.RecordingThread;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.lyric.LyricInfo;
import com.ixronix.echo.lyric.LyricLoader;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;
import com.ixronix.echo.ui2.ugc.BaseRecordFragment;
import com.ixronix.echo.ui2.ugc.DownloadProgressView;
import com.ixronix.echo.ui2.ugc.filter.AudanActivity;
import com.ixronix.echo.ui2.ugc.manager.RecordTimer;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;
import com.ixronix.ugc.utils.UgcFileCacheUtils;
import com.garvobex.click.ClickThrottleListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

import nucleus.factory.RequiresPresenter;

import rx.Subscriber;

@RequiresPresenter(EchoUgcRecordPresenter.class)
public class EchoUgcRecordFragment extends BaseRecordFragment<EchoUgcRecordPresenter>
        implements View.OnClickListener, RecordTimer.TickListener {


    @BindView(R.id.btn_record)
    Button mBtnRecord;

    @BindView(R.id.tv_count_down)
    TextView tvTime;

    @BindView(R.id.tv_record_des)
    TextView tvRecordDes;

    @BindView(R.id.tv_three_count_down)
    TextView tvThreeCountDown;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.tv_count_down_title)
    TextView tvCountDownTitle;

    @BindView(R.id.lrc_text)
    LyricView lrcText;

    @BindView(R.id.lric_container)
    RelativeLayout lricContainer;

    @BindView(R.id.tv_originer)
    TextView tvOriginer;

    @BindView(R.id.dpv_download)
    DownloadProgressView dpvDownload;

    @BindView(R.id.tv_down_accompany)
    TextView tvDownAccompany;

    @BindView(R.id.click_retry)
    TextView clickRetry;

    @BindView(R.id.choose_local_file)
    TextView mChooseLocalFile;

    public static final String TYPE_OF_RECORDING = "record_type";

    public static final String COVER_SONG_INFO = "object_of_cover_song";

    @BindView(R.id.ugc_hint_tv)
    TextView mUgcHintTv;

    /**
     * Values of mCurrentType. Cover-song mode is 200, and most checks treat any other value as
     * creation mode.
     */
    public static final int MODEL_UGC_CREATION=100;

    public static final int MODEL_UGC_COVER_SONG=200;

    public void showOriginView() {
        tvOriginer.setVisibility(View.VISIBLE);
    }

    public void hideOriginView() {
        tvOriginer.setVisibility(View.GONE);
    }

    protected void setProgress(int progress) {
        dpvDownload.setProgress(progress);
    }

    /**
     * The error view swaps the progress ring and record button for the retry text, whose click
     * returns to setDownLoadingView. setCoverView restores the record button and the clicks that
     * setDownLoadingView turned off.
     */
    protected void setDownLoadErrorView() {
        dpvDownload.setVisibility(View.GONE);
        mBtnRecord.setVisibility(View.GONE);
        clickRetry.setVisibility(View.VISIBLE);
    }

    protected void setDownLoadingView() {
        dpvDownload.setVisibility(View.VISIBLE);
        mBtnRecord.setVisibility(View.GONE);
        tvCountDownTitle.setVisibility(View.GONE);
        tvDownAccompany.setVisibility(View.VISIBLE);
        tvOriginer.setClickable(false);
        mBtnRecord.setClickable(false);

    }

    protected void setCoverView() {
        dpvDownload.setVisibility(View.GONE);
        mBtnRecord.setVisibility(View.VISIBLE);
        tvCountDownTitle.setVisibility(View.VISIBLE);
        tvDownAccompany.setVisibility(View.GONE);
        tvOriginer.setClickable(true);
        mBtnRecord.setClickable(true);
    }

    protected int mCurrentType;


    private LinkedBlockingDeque<String> list;

    /**
     * Fills the queue with "3", "2", "1" in that order. Each BEFORE_RECORD_COUNT_DOWN message
     * polls one value, and an empty queue starts recording, so the queue must be refilled before
     * every countdown.
     */
    private void initNumber() {
        list = new LinkedBlockingDeque<String>();
        int num = 3;
        while (num > 0) {
            list.add(num + "");
            num--;
        }
    }

    /**
     * Cover mode hides the record button and leaves it for setCoverView to bring back. Creation
     * mode resets the countdown to the full time and starts the 3-2-1 countdown at once through
     * firstStartRecord, with no button press.
     */
    protected void setViewVisible() {
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            mTvLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_left_arrow_white), null, null, null);
            topTitle.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            tvRecordDes.setVisibility(View.GONE);
            lricContainer.setVisibility(View.VISIBLE);
            tvCountDownTitle.setVisibility(View.GONE);
            tvOriginer.setVisibility(View.VISIBLE);
            mBtnRecord.setVisibility(View.GONE);
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_camera_white), null, null, null);
            mTvRight.setText(R.string.mode_mv);
        } else {
            mTvLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_left_arrow_white), null, null, null);
            topTitle.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvRecordDes.setVisibility(View.GONE);
            lricContainer.setVisibility(View.GONE);
            tvCountDownTitle.setVisibility(View.GONE);
            dpvDownload.setVisibility(View.GONE);
            tvOriginer.setVisibility(View.GONE);
            tvRecordDes.setText(getCurrentTimerStatus());
            tvTime.setText(formateTimer(mTimerTotalCount));
            mTvRight.setVisibility(View.GONE);
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvLeft.setText("");
            topTitle.setText(R.string.tab_tune_manage_freedom_compose);
            initCreationTimerStatus();
            firstStartRecord();
        }
    }

    /**
     * Set to 3 in cover mode and 4 in creation mode, then passed to AudanActivity by openAuDan.
     */
    private int mCurrentAuDanType;


    /**
     * Creates the sync timer only once. Each 30 ms tick calls update, which in cover mode
     * refreshes the time text and seeks the lyrics.
     */
    protected void initSyncTimer() {
        if (syncTimer == null) {
            syncTimer = new RecordTimer();
            syncTimer.setIntervalMs(30L);
            syncTimer.addListener(this);
        }
    }

    protected void initLyric() {
        lrcText.setTextColor(getResources().getColor(R.color.white));
        lrcText.setLineCount(6, 1);
        lrcText.setPlayTextColor(getResources().getColor(R.color.echo_green));
        lrcText.setUnPlayTextColor(getResources().getColor(R.color.white));
        lrcText.setPointAtColor(getResources().getColor(R.color.white));
        lrcText.setPlayTextSize((int) getResources().getDimension(R.dimen.text_size_large));
        lrcText.setTextSize((int) getResources().getDimension(R.dimen.text_size_large));
        lrcText.setLineHeight((int) (AppConfig.screenHeight * 2.0f));
    }

    /**
     * Loads the lyric from the cover's lyrics URL using applyNetSchedulers and shows it when it
     * arrives. Load errors are dropped, and a null result leaves the view unchanged.
     */
    protected void showLyric(MCoverSongInfo cover) {
        String url = cover.getLyrics();
        LyricLoader.create().loadLyric(url).compose(RxFunctions.applyNetSchedulers()).subscribe(new Subscriber<LyricInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LyricInfo lyricInfo) {
                applyLyric(lyricInfo);
            }

            public void applyLyric(LyricInfo result) {
                if (result == null) return;
                lrcText.setLrc(result);
            }
        });
    }


    /**
     * True until the first record press of a take; that press runs the countdown instead of
     * recording straight away.
     */
    protected boolean mIsFirst = true;

    /**
     * Tracks the record button's selected state. isRecording() instead asks the recording thread,
     * and the two differ during the countdown.
     */
    private boolean isRecording = false;

    /**
     * The Timer period and the amount taken off mTimerTotalCount on each tick: 10 ms in creation
     * mode, 1000 ms after initTimerStatus in cover mode.
     */
    private int mCountDownUnit = 10;

    private long mTotalTime = 5 * 60 * 1000; //设置五分钟的录制时间
    private RecordTimerTask mTimerTask;

    private RecordingThread mRecordingThread;

    private RecordTimer syncTimer;

    private Timer mTimer;

    /**
     * 0 is prepare, 1 recording, 2 paused and 3 over; getCurrentTimerStatus turns the value into
     * text.
     */
    private int mTimerStatus = 0;
    /**
     * Set once recording actually begins. From then on, back and the left button pause and show a
     * dialog instead of closing the screen, and in cover mode the right button finishes instead of
     * opening MV recording.
     */
    private boolean mBackFlag = false;

    public static final int TIMER_WHAT = 1111;

    public static final int BEFORE_RECORD_COUNT_DOWN = 2222;

    public static final int RECORD_OVER = 4444;

    public static final int BEGIN_RECORDING = 3333;

    /**
     * Minimum recorded length, in ms, that rightToggle accepts.
     */
    public static final int LIMIT_DURATION = 5000;

    /**
     * Time left in creation mode, lowered by RecordTimerTask; reaching zero ends the take.
     */
    private long mTimerTotalCount;

    /**
     * Temporary PCM file for the current take, named by the current time in ms. reStartRecord
     * deletes it and picks a new name.
     */
    private String mFilePath = UgcFileCacheUtils.getRecordPathTemp() + "/" + System.currentTimeMillis() + ".pcm";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Fills the countdown queue, asks the presenter for data and builds a recording thread on
     * mFilePath without starting it. The EXTRA_BOOLEAN2 intent flag decides whether the local-file
     * option shows.
     */
    @Override
    protected void findViews() {
        super.findViews();
        mUgcHintTv.setVisibility(View.GONE);
        initNumber();
        getPresenter().initData();
        init();
        Intent intent = getActivity().getIntent();
        boolean flag = intent.getBooleanExtra("EXTRA_BOOLEAN2", false);
        if (flag) {
            showChooseLocalFile();
        } else {
            hideChooseLocalFile();
        }

        mChooseLocalFile.setOnClickListener(this);
        mBtnRecord.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                recordClick();
            }
        });
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        tvOriginer.setOnClickListener(this);
        clickRetry.setOnClickListener(this);
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_count_down_text);
    }

    Animation mAnimation;

    /**
     * reset lets the same Animation replay from the start for each countdown digit.
     */
    public void small() {
        mAnimation.reset();
        tvThreeCountDown.startAnimation(mAnimation);
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the fragment.
     * RecordTimerTask posts here from its Timer thread, so views are only touched in this handler.
     * Every message is ignored once isDestroy is set.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isDestroy){
                return;
            }
            switch (msg.what) {
                case TIMER_WHAT:
                    if (mTimerTotalCount == mTotalTime) {
                        tvRecordDes.setText(getCurrentTimerStatus());
                    }
                    tvTime.setText(formateTimer(mTimerTotalCount));
                    break;
                case BEFORE_RECORD_COUNT_DOWN:
                    // Each poll shows one digit and reposts itself a second later: "3" at 0 s, "2"
                    // at 1 s and "1" at 2 s. The empty poll at 3 s sends BEGIN_RECORDING.
                    String tiemStatus = list.poll();
                    if (tiemStatus == null) {
                        mHandler.sendEmptyMessage(BEGIN_RECORDING);
                        tvThreeCountDown.setVisibility(View.GONE);
                    } else {
                        tvThreeCountDown.setVisibility(View.VISIBLE);
                        tvThreeCountDown.setText(tiemStatus + "");
                        tvThreeCountDown.setAnimation(mAnimation);
                        small();
                        mHandler.sendEmptyMessageDelayed(BEFORE_RECORD_COUNT_DOWN, 1000);
                    }
                    break;
                case RECORD_OVER:
                    EchoUgcRecordFragment.this.recordOver();
                    break;
                case BEGIN_RECORDING:
                    mBackFlag = true;
                    tvThreeCountDown.setVisibility(View.GONE);
                    startRecord();
                    if (mCurrentType == MODEL_UGC_COVER_SONG) {
                        mBtnRecord.setClickable(true);
                        mTvRight.setText(R.string.profile_user_summary_finish);
                        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        lricContainer.setVisibility(View.VISIBLE);
                    } else {
                        mTvRight.setVisibility(View.VISIBLE);
                        mTvRight.setText(R.string.profile_user_summary_finish);
                        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tvRecordDes.setVisibility(View.VISIBLE);
                        tvTime.setVisibility(View.VISIBLE);
                    }
                    // Removes any countdown message still queued, so the digits cannot start
                    // again.
                    mHandler.removeMessages(BEFORE_RECORD_COUNT_DOWN);
                    break;
            }
        }
    };

    /**
     * Runs when the creation countdown reaches zero. It pauses, disables the button, marks status
     * 3 and hands the take to stopThisRecord.
     */
    protected void recordOver() {
        pauseRecord();
        resetRecordButton();
        mBtnRecord.setClickable(false);
        mTimerStatus = 3;
        setDesText();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        stopThisRecord();
        mHandler.removeMessages(TIMER_WHAT);
    }

    private String getCurrentTimerStatus() {
        String result = "";
        switch (mTimerStatus) {
            case 0:
                result = getResource().getString(R.string.pare_rec);
                break;
            case 1:
                result = getResource().getString(R.string.rec_ing);
                break;
            case 2:
                result = getResource().getString(R.string.pause_rec);
                break;
            case 3:
                result = getResource().getString(R.string.over_rec);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_local_file:
                EchoSelectSdcardMusicActivity.open(getActivity());
                ViewUtils.lockView(v, 200);
                break;
            case R.id.tv_right:
                // In cover mode the right button opens MV recording until mBackFlag is set, and
                // after that it finishes the take.
                if (mCurrentType == MODEL_UGC_COVER_SONG) {
                    if (mBackFlag) {
                        rightToggle();
                    } else {
                        openMvRec();
                    }
                } else {
                    rightToggle();
                }
                break;
            case R.id.tv_left:
                leftFinishClick();
                break;
            case R.id.tv_originer:
                // Selected plays the original song and unselected plays the accompaniment; the
                // presenter's mHasOrigin mirrors the new state.
                boolean selected = tvOriginer.isSelected();
                selected = !selected;
                if (selected) {
                    getPresenter().setOriginSongMode();
                } else {
                    getPresenter().setAccompanyMode();
                }
                tvOriginer.setSelected(selected);
                getPresenter().mHasOrigin = selected;
                break;
            case R.id.click_retry:
                getPresenter().initData();
                setDownLoadingView();
                break;
        }
    }

    private void hideChooseLocalFile() {
        mChooseLocalFile.setVisibility(View.GONE);
    }

    private void showChooseLocalFile() {
        mChooseLocalFile.setVisibility(View.VISIBLE);
    }

    private void recordClick() {

        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            coverBtnClick();
        } else {
            if (!isRecording) {
                startRecord();
            } else {
                pauseRecord();
            }
            isRecording = !isRecording;
            mBtnRecord.setSelected(isRecording);
        }
    }

    /**
     * The first press of a take hides the lyrics, starts the countdown and disables the button
     * until startRecord re-enables it. isRecording still flips to true here, so the first press
     * after the countdown pauses.
     */
    private void coverBtnClick() {
        if (mIsFirst) {
            mIsFirst = false;
            lricContainer.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(BEFORE_RECORD_COUNT_DOWN, 0);
            mBtnRecord.setClickable(false);
        } else {
            if (!isRecording) {
                startRecord();
            } else {
                pauseRecord();
            }
        }
        isRecording = !isRecording;
        mBtnRecord.setSelected(isRecording);
    }

    /**
     * Before recording has begun the screen simply closes. After that, the take is paused and the
     * button reset before the dialog opens.
     */
    private void leftFinishClick() {
        if (!mBackFlag) {
            getActivity().finish();
        } else {
            pauseRecord();
            resetRecordButton();
            showBottomDialog();
        }
    }

    /**
     * Builds "status mm:ss/mm:ss"; for example, 83000 ms of a 213000 ms song gives "01:23/03:33"
     * after the status. A red dot shows while the thread records, and the lyrics seek to the same
     * time.
     */
    private void setCoverCountDownText(long time) {
        tvCountDownTitle.setVisibility(View.VISIBLE);
        if (isRecording()) {
            tvCountDownTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_point_10dp, 0, 0, 0);
        } else {
            tvCountDownTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        String des = getCurrentTimerStatus() + " " + formateCoverTimer(time) + "/" + formateCoverTimer(mTotalTime);
        tvCountDownTitle.setText(des);
        lrcText.seekTo(time);
    }


    /**
     * Uses the UTC zone so that no local offset is added to the duration.
     */
    private String formateCoverTimer(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private void openMvRec() {
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            RecordVideoActivity.open(getContext(), getPresenter().mCurrentCoverSong);
        } else {
            RecordVideoActivity.open(getContext());
        }
        getActivity().finish();
    }

    /**
     * Pauses first, then accepts the take only when the thread has recorded at least
     * LIMIT_DURATION ms; shorter takes get a toast and stay paused. Cover mode confirms through
     * noticeDialog, while creation mode goes straight to stopThisRecord.
     */
    private void rightToggle() {
        pauseRecord();
        resetRecordButton();
        if (mRecordingThread != null) {
            if (mRecordingThread.getRecordedMillis() < LIMIT_DURATION) {
                MessageUtil.showToast(R.string.record_time_limit, 1);
            } else if (mRecordingThread.getRecordedMillis() >= LIMIT_DURATION && mTimerTotalCount <= mTotalTime) {
                if (mCurrentType == MODEL_UGC_COVER_SONG) {
                    noticeDialog();
                } else {
                    pauseRecord();
                    stopThisRecord();
                }
            }
        }
    }

    /**
     * In the creation branch an mCurrentType other than 100 or 200 keeps the previous editor type.
     */
    @Override
    protected void stopThisRecord() {
        super.stopThisRecord();
        if (syncTimer != null) {
            syncTimer.reset();
        }
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            mCurrentAuDanType = 3;
        } else if (mCurrentType == MODEL_UGC_CREATION) {
            mCurrentAuDanType = 4;
        }
        openAuDan();
    }

    /**
     * Stores the thread's output path on the presenter's mCurrentCoverSong and passes that object
     * on, so mCurrentCoverSong must be non-null in both modes.
     */
    private void openAuDan() {
        getPresenter().mCurrentCoverSong.setRecordAudioFilePath(mRecordingThread.getFilePath());
        MCoverSongInfo songInfo = getPresenter().mCurrentCoverSong;
        Intent intent = AudanActivity.newIntent(getActivity(), songInfo, mCurrentAuDanType);
        intent.putExtra("EXTRA_TYPE", getPresenter().getType());
        startActivityForResult(intent, REQUEST_CODE);
    }

    private final static int REQUEST_CODE = 10086;


    /**
     * Only an OK result for REQUEST_CODE with data acts on EXTRA_FLAG. Any value other than 1 or
     * 2, including the -1 default, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            int flag = data.getIntExtra("EXTRA_FLAG", -1);
            if (flag == 1) {//再次录制
                reStartRecord();
            }
            if (flag == 2) {
                giveUpRecord();
            }

        }
    }


    //从音频编辑页面选择再来一次后执行的操作
    @Override
    public void reStartRecord() {
        super.reStartRecord();
        pauseRecord();
        // clearRecord must run before mFilePath gets a new name, so that the old take's file is
        // the one deleted. The countdown then starts again at once in either mode.
        clearRecord();
        mFilePath = UgcFileCacheUtils.getRecordPathTemp() + "/" + System.currentTimeMillis() + ".pcm";
        getPresenter().setSeekAtFirst();
        mBtnRecord.setClickable(true);
        mTimerStatus = 0;
        mIsFirst = true;
        initNumber();
        tvThreeCountDown.setVisibility(View.VISIBLE);
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            if (syncTimer != null) {
                syncTimer.reset();
            }
            coverBtnClick();
        } else {
            tvRecordDes.setVisibility(View.GONE);
            initCreationTimerStatus();
            firstStartRecord();
        }
    }


    //从音频编辑页面选择放弃录制后执行的操作
    @Override
    public void giveUpRecord() {
        super.giveUpRecord();
        clearRecord();
        getActivity().finish();
    }


    /**
     * Resetting the recorded time matters because init carries it into the next thread; without
     * the reset, a new take would start from the old total.
     */
    private void clearRecord() {
        if (mRecordingThread != null) {
            mRecordingThread.resetRecordedMillis();
        }
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
    }


    /**
     * Rounds the song length down to whole seconds; for example, 213456 ms becomes 213000. In
     * cover mode with a song, this becomes the total. syncTimer is read here, so initSyncTimer
     * must have run first.
     */
    protected void initTimerStatus(MCoverSongInfo cover, long duration) {
        mTotalTime = 0;
        long temp = duration % 1000;
        if (temp != 0) {
            duration = duration - temp;
        }
        mTimerStatus = 0;
        if (mCurrentType == MODEL_UGC_COVER_SONG && cover != null) {
            if (!TextUtils.isEmpty(cover.getName())) {
                topTitle.setText(cover.getName());
            }
            mTotalTime = duration;
            mTimerTotalCount = 0;
            mCountDownUnit = 1000;
            setCoverCountDownText(syncTimer.getElapsedMs());
        }
    }


    private void initCreationTimerStatus() {
        mTimerStatus = 0;
        mCountDownUnit = 10;
        mTimerTotalCount = mTotalTime;
    }


    /**
     * A new Timer is built on each start because a cancelled java.util.Timer cannot schedule
     * again. The first tick runs at once and counting resumes from the current mTimerTotalCount.
     */
    private void startTimer() {
        mTimer = new Timer();
        mTimerTask = new RecordTimerTask();
        mTimer.scheduleAtFixedRate(mTimerTask, 0, mCountDownUnit);
    }

    /**
     * Drops the last digit to leave hundredths; for example, 299990 ms formats as "04:59.990" and
     * is returned as "04:59.99".
     */
    private String formateTimer(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = format.format(time);
        return result.substring(0, result.length() - 1);
    }

    @Override
    public void update(long time) {
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            setCoverCountDownText(time);
        }
    }

    /**
     * Runs on the Timer's own thread, so it only changes the count and posts messages. Zero is
     * caught by exact equality: 300000 in steps of 10 reaches it after 30000 ticks, so the total
     * must be a multiple of the step.
     */
    private class RecordTimerTask extends TimerTask {

        @Override
        public void run() {
            mTimerTotalCount = mTimerTotalCount - mCountDownUnit;
            if (mTimerTotalCount == 0) {
                mHandler.sendEmptyMessage(RECORD_OVER);
            } else {
                mHandler.sendEmptyMessage(TIMER_WHAT);
            }
        }

    }

    private void setDesText() {
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            setCoverCountDownText(syncTimer.getElapsedMs());
        } else {
            tvRecordDes.setText(getCurrentTimerStatus());
        }
    }

    private void resetRecordButton() {
        if (isRecording) {
            //点击停止
            isRecording = !isRecording;
            mBtnRecord.setSelected(isRecording);
        }
    }

    /**
     * Starts the countdown on the first call of a take and disables the button; startRecord
     * re-enables it once BEGIN_RECORDING arrives.
     */
    private void firstStartRecord() {
        hideChooseLocalFile();
        if (mIsFirst) {
            mIsFirst = false;
            tvTime.setVisibility(View.INVISIBLE);
            mHandler.sendEmptyMessageDelayed(BEFORE_RECORD_COUNT_DOWN, 0);
        }
        isRecording = !isRecording;
        mBtnRecord.setSelected(isRecording);
        mBtnRecord.setClickable(false);
    }

    /**
     * Carries the previous thread's recorded ms into the new one, so the total grows across pause
     * and resume.
     */
    private void init() {
        int temp = 0;
        if (mRecordingThread != null) {
            temp = mRecordingThread.getRecordedMillis();
        }
        mRecordingThread = new RecordingThread(handler, mFilePath);
        mRecordingThread.setRecordedMillis(temp);
    }

    /**
     * Only a running thread is stopped, so a repeat call skips the timer pause and the change to
     * status 2.
     */
    @Override
    public void pauseRecord() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.pauseRecord();
        getPresenter().pause();
        if (mRecordingThread != null && mRecordingThread.isRecording()) {
            mRecordingThread.requestStop();
            Log.e("recordThread: ", "停止");

            if (mCurrentType == MODEL_UGC_COVER_SONG) {
                if (syncTimer != null) {
                    syncTimer.pause();
                }

            } else {
                if (mTimer != null) {
                    mTimer.cancel();
                }

            }
            mTimerStatus = 2;
            setDesText();
        }
    }


    /**
     * A Java Thread can start only once, so each start builds a new one through init.
     */
    private void startRecording() {
        init();
        mRecordingThread.start();
    }

    /**
     * The status becomes 1 before setDesText reads it. Cover mode toggles the sync timer, while
     * creation mode starts a new Timer.
     */
    @Override
    public void startRecord() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.startRecord();
        if (mCurrentType == MODEL_UGC_COVER_SONG) {
            syncTimer.toggle();
        } else {
            startTimer();
        }
        mTimerStatus = 1;
        mBtnRecord.setClickable(true);
        getPresenter().play();
        startRecording();
        setDesText();
        Log.e("recordThread: ", "开始");
    }

    public boolean isRecording() {
        return mRecordingThread != null && mRecordingThread.isRecording();
    }


    /**
     * 2222, 4444 and 3333 are BEFORE_RECORD_COUNT_DOWN, RECORD_OVER and BEGIN_RECORDING, so no
     * queued message survives destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().releasePlayer();
        unregisterEventBus();
        if (mRecordingThread != null) {
            mRecordingThread.requestStop();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (syncTimer != null) {
            syncTimer.reset();
            syncTimer = null;
        }
        mHandler.removeMessages(TIMER_WHAT);
        mHandler.removeMessages(2222);
        mHandler.removeMessages(4444);
        mHandler.removeMessages(3333);
        isRecording = false;
        mIsFirst = true;
        mBackFlag = false;
    }

    public void onNewIntent(Intent intent) {
        reStartRecord();
    }

    @Override
    public boolean onBackPressed() {
        // Once recording has begun, back is consumed and handled like the left button.
        if (mBackFlag) {
            leftFinishClick();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_cover_song_layout;
    }



}
