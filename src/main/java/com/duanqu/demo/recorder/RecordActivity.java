/*
 * Runs the short-video camera screen: recorder SDK preview, clip-by-clip recording from the record
 * button, speed, beauty, filters, flash, pinch zoom, tap focus, local video import and background
 * music played while recording. Each recording or import appends a Clip to mClips, and getDuration
 * sums their speed-scaled durations to drive the timeline, the 10 s finish minimum and the 5 min
 * limit. handleRecordStart and handleRecordStop pair up around a 10 ms timer that keeps the open
 * clip's duration current, and mIsStoppingRecord blocks the button until the recorder's onFinish
 * callback. Clips live in a draft folder made by initValues or taken from a restored draft.
 * Leaving with clips offers a draft save, and finishing hands clips, PCM and format to
 * ShortVideoTaskManager.
 */
package com.duanqu.demo.recorder;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duanqu.common.utils.MySystemParams;
import com.duanqu.demo.R;
import com.duanqu.demo.recorder.uicomponent.TimeProgress;
import com.duanqu.demo.recorder.uicomponent.TimelineTimeLayout;
import com.duanqu.demo.recorder.util.Common;
import com.duanqu.demo.recorder.util.GetFileAbsolutePathFromUri;
import com.duanqu.demo.recorder.util.OrientationDetector;
import com.duanqu.recorder.QURecorderCreator;
import com.duanqu.recorder.supply.QUIClipManager;
import com.duanqu.recorder.supply.QUIRecorder;
import com.duanqu.recorder.supply.RecordCallback;
import com.duanqu.struct.effect.EffectFilter;
import com.duanqu.struct.recorder.CameraType;
import com.duanqu.struct.recorder.FlashType;
import com.duanqu.struct.recorder.MediaInfo;
import com.googlecode.mp4parser.util.Matrix;
import com.ixronix.android.app.IContext;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.VerticalSeekBar;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.soundrecord.MBackgroundSound;
import com.ixronix.echo.data.model2.ugc.VideoFilterModel;
import com.ixronix.echo.data.model2.voice.Clip;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VideoLogoManager;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.music.media.AudioConfig;
import com.ixronix.echo.music.media.Mp4MatrixUtils;
import com.ixronix.echo.music.media.ffmpeg.TaskLooper;
import com.ixronix.echo.music.media.ffmpeg.VideoCommand;
import com.ixronix.echo.utils.ShortVideoDraftUtils;
import com.ixronix.manager.ImageManager;
import com.ixronix.ugc.player.SimplePcmPlayer;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RecordActivity extends BaseActivity implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, View.OnClickListener, Playback.IShortVideoBgmInfo, ShortVideoTabManager.IShortVideoTabCallback, VideoFilterHolder.OnFilterClickListener {
    private static final String TAG = "RecordActivity";
    private static final String TAG2 = "RecordDemo2";
    /**
     * Output size given to the recorder in initSDK; 540 wide by 960 high matches the "540x960"
     * size string used when importing local videos.
     */
    public static int TEST_VIDEO_HEIGHT = 960;
    public static int TEST_VIDEO_WIDTH = 540;
    private static final String BG_MUSIC_NAME = "bg_music.pcm";
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 17;
    /**
     * Limits in milliseconds: 300000 is five minutes and 10000 is ten seconds. Both go to the clip
     * manager and the timeline, and both are checked against getDuration.
     */
    private static final int MAX_RECORD_TIME = 300000;
    private static final int MIN_RECORD_TIME = 10000;
    /**
     * Each rate equals 44100 times the speed at the same index in SPEEDS, for example 0.72562358 ×
     * 44100 = 32000; getAudioTrackSampleRate reads this array from the opposite end.
     */
    static final int[] SAMPLE_RATES = {22050, 32000, 44100, 50400, 88200};
    /**
     * Speed factors for the five speed buttons, slowest first, with index 2 as normal speed. A
     * clip's stored duration is wall time divided by its factor, so 4000 ms at 0.5 is stored as
     * 8000 ms.
     */
    static final float[] SPEEDS = {0.5f, 0.72562358f, 1f, 1.14285714f, 2.0f};
    /**
     * Minimum gap in milliseconds between accepted record-button clicks, measured from
     * mLastClickTime.
     */
    private static final int MIN_CLICK_INTERVAL = 300;
    private long mLastClickTime;
    /**
     * Index into SPEEDS; starts at 2 (factor 1) and is changed only by selectSpeed.
     */
    private int mSpeedIndex = 2;
    private FlashType flashType = FlashType.OFF;
    private CameraType cameraType = CameraType.BACK;
    private int mBeautyLevel;
    private OrientationDetector orientationDetector;
    /**
     * Latest picture rotation, refreshed by the orientation listener from getPictureRotation.
     */
    private int rotation;
    /**
     * Rotation handed to the recorder for the clip being started, derived in handleRecordClick.
     */
    private int recordRotation;
    /**
     * stopTimer cancels and nulls this timer, and startTimer builds a new one, because a cancelled
     * java.util.Timer accepts no further tasks.
     */
    private Timer timer = new Timer();
    private View mActionBar;
    private View mSeekBarContainer;
    private View mBeautyContainer;
    private VerticalSeekBar mBeautySkinSeekBar;
    private ImageView mBeautyBtn;
    private ImageView mFlashLightSwitch;
    private ImageView mCameraSwitch;
    private View mRightBar;
    private ImageView mFinishIv;
    private View mSpeedBar;
    TextView mExtremelySlow;
    TextView mSlow;
    TextView mStandard;
    TextView mFast;
    TextView mExtremelyFast;
    private ImageView mVideoFilterBtn;
    View mVideoFilterLayout;
    private View mBottomBar;
    VideoFilterAdapter mVideoFilterAdapter;
    RecyclerView mVideoFilterRecyclerView;
    /**
     * Filter rows built in initAdapter from eff_dirs and eff_names; onFilterClick rewrites every
     * row's selection flag.
     */
    ArrayList<VideoFilterModel> mVideoFilterList = new ArrayList<>();

    private ImageView mIvDeleteClip;

    ImageView mPlayIv;
    ProgressBar mPlayProgressBar;
    Playback mPlayback;
    /**
     * True only while the playback layout is shown; the recording and paused layouts clear it, and
     * onBackPressed uses it to stop playback before anything else.
     */
    private boolean mIsPlaybackUI;
    View mPlaybackLayout;
    View mVideoViewContainer;
    View mVideoView;

    /**
     * False only between handleRecordStart and handleRecordStop; the timer task ignores ticks
     * while it is true.
     */
    private boolean recordStopped = true;
    /**
     * Output path of the clip being recorded or imported, made by getFilePath.
     */
    private String videoPath;
    /**
     * Wall-clock start of the current recording, the base for the elapsed time computed by the
     * timer and handleRecordStop.
     */
    private long downTime;
    private long upTime;
    private GestureDetector gestureDetector;
    /**
     * Zoom level kept within 0 to 1 by onScale and applied again in onResume after the preview
     * restarts.
     */
    private float scaleFactor;
    private GLSurfaceView glSurfaceView;
    private QUIRecorder mRecorder;
    private QUIClipManager clipManager;
    /**
     * Ordered segments of the video, shared with Playback and passed to drafts and the final
     * upload. While recording, the last element is the open clip.
     */
    private ArrayList<Clip> mClips = new ArrayList<>();
    /**
     * Scale factor seen at the previous scale callback, so onScale can apply only the change since
     * then.
     */
    private float lastScaleFactor;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Set when the recorder reports that the camera failed to open.
     */
    private boolean isOpenFailed;

    /**
     * Wall-clock milliseconds of the current recording before speed scaling.
     */
    private int recordTime;

    TimelineTimeLayout mTimeLayout;
    private Button mRecordBtn;

    private TextView mBgMusicTv;
    /**
     * Starts as an empty sound whose cut path initValues points into the draft folder; getExtra or
     * setBgMusic replaces it when a sound arrives.
     */
    private MBackgroundSound mMBackgroundSound = new MBackgroundSound();
    /**
     * Raw PCM of the background music inside the draft folder, played while recording and passed
     * on at finish.
     */
    private String mBgMusicPcm;
    /**
     * Default of 44100 stays until a chosen sound or a restored draft supplies its own rate.
     */
    private int mBgMusicSampleRate = 44100;

    private ImageView mBackspace;
    private TextView mAddLocalVideoTv;
    /**
     * Set in handleRecordStop and cleared 100 ms after the recorder's onFinish; while set,
     * handleRecordClick refuses clicks.
     */
    boolean mIsStoppingRecord = false;
    /**
     * Draft directory holding this session's clips and background PCM; restoreFromDraft swaps it
     * for the draft's folder.
     */
    private String mFolder;
    private View mMusicLl;
    private ImageView mMusicPic;
    private TextView mMusicName, mChangeMusic;
    /**
     * Null means no music, which setBgMusicUI turns into the plain music button instead of the
     * music row.
     */
    private MVoiceDetails mBgMusic;

    /**
     * Audio format for the background music; hasBgm needs it together with mBgMusicPcm.
     */
    private MediaFormat mBgmFormat;

    /**
     * Clip being recorded or just imported; recorder callbacks and the timer read it.
     */
    private Clip mCurrentClip;

    /**
     * Preference keys: the first gates the automatic music chooser, the second stops the draft
     * dialog once the user chose to continue a draft.
     */
    private static final String KEY_HAS_SHOW = "GUIDE_SHORT_VIDEO_62";
    private static final String KEY_HAS_CLICKED_CONTINUE_EDIT = "key_has_clicked_continue_edit";

    /**
     * Entry points read from the EXTRA_INT extra; only the main-tab value changes behaviour in
     * getExtra.
     */
    public static final int FROM_MAIN_TAB = 1;
    public static final int FROM_DRAFT = 2;
    public static final int FROM_VOICE_DETAILS = 3;
    public static final int FROM_CHOOSE_BG_MUSIC = 4;

    /**
     * Filter folders are resolved under this path by joining the names in eff_dirs.
     */
    final static String FILTER_BASE_PATH = Common.QU_DIR + "filter/";
    /**
     * Parallel to eff_names; entry 0 is null, which initAdapter turns into a row with no filter
     * path.
     */
    String[] eff_dirs = {
            null,
            "huibai",
            "n25",
            "chihuang",
            "n2",
            "xueli",
            "dangyang",
            "guangliang",
            "qinghua",
            "wumei",
            "n20",
            "n9",
            "fentao"
    };
    int[] eff_names = {
            R.string.none,
            R.string.huibai,
            R.string.n25,
            R.string.chihuang,
            R.string.n2,
            R.string.xueli,
            R.string.dangyang,
            R.string.guangliang,
            R.string.qinghua,
            R.string.wumei,
            R.string.n20,
            R.string.n9,
            R.string.fentao
    };
    int[] eff_drawables = {
    };
    /**
     * Defaults to the main tab until getExtra reads the intent.
     */
    private int mFrom = FROM_MAIN_TAB;
    private ImageView mIvCountDown;
    private MShortVideo mMShortVideo;
    /**
     * Looping player for the background PCM, started and paused with each recording.
     */
    private SimplePcmPlayer mPcmPlayer;
    /**
     * Decided in getExtra; when true, onCreate shows the draft dialog and the automatic music
     * chooser is skipped.
     */
    private boolean mShowDraftEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApiRequests.byTypeCode(3200);
        // Incomplete drafts are removed before initValues creates this session's new draft folder.
        ShortVideoDraftUtils.removeIncompleteDrafts();
        VideoLogoManager.init();
        EchoRouter.pauseVoice();

        // These window calls come before setContentView, since a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        // 设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏

        super.onCreate(savedInstanceState);
        MySystemParams.getInstance().init(this);
        setContentView(R.layout.activity_record);

        // Views come first because initSDK, getExtra and restoreFromDraft use them; initValues
        // runs before getExtra so a restored draft can replace the fresh folder, and initSDK needs
        // glSurfaceView and mBeautyBtn.
        initView();
        initValues();
        getExtra(getIntent().getExtras());
        initSDK();
        initPcmPlayer();
        initOrientationDetector();
        showDraftDialog();
    }

    /**
     * Offers to open the draft list instead of shooting. Choosing to continue stores a flag so
     * getExtra never offers it again; the fragment class is looked up by name at run time, and a
     * failed lookup is only logged.
     */
    private void showDraftDialog() {
        if (!mShowDraftEditDialog) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.draft_edit_hint)
                .setPositiveButton(R.string.continue_edit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsHelper.getDefault().save(KEY_HAS_CLICKED_CONTINUE_EDIT, true);
                        try {
                            EchoFragmentContainerActivity.open(getActivity(), (Class) Class.forName("com.ixronix.echo.ui2.user.ShortMvDraftsFragment"));
                        } catch (ClassNotFoundException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }).setNegativeButton(R.string.shot_new_mv, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Makes a fresh draft folder named by the current milliseconds under the draft directory and
     * points both the background sound's cut path and mBgMusicPcm at bg_music.pcm inside it.
     */
    private void initValues() {
        mFolder = ShortVideoDraftUtils.getDraftDir() + "/" + String.valueOf(System.currentTimeMillis()) ;
        if (!new File(mFolder).exists()){
            new File(mFolder).mkdirs();
        }
        mMBackgroundSound.setCutFilePath(mFolder+"/" + BG_MUSIC_NAME);
        mBgMusicPcm = mFolder+"/" + BG_MUSIC_NAME;
    }

    /**
     * The listener refreshes rotation each time the device orientation changes; getPictureRotation
     * reads the detector's current value.
     */
    private void initOrientationDetector() {
        orientationDetector = new OrientationDetector(getApplicationContext());
        orientationDetector.setOrientationChangedListener(new OrientationDetector.OrientationChangedListener() {
            @Override
            public void onOrientationChanged() {
                rotation = getPictureRotation();
            }
        });
    }

    /**
     * EXTRA_DATA is either a draft, restored whole, or a background sound, whose cut PCM is copied
     * into this draft folder before the music is set. A null bundle changes nothing.
     */
    private void getExtra(Bundle bundle) {
        if (bundle != null) {
            Serializable t = bundle.getSerializable("EXTRA_DATA");
            if (t instanceof MShortVideo) {
                mMShortVideo = (MShortVideo) t;
                if (mMShortVideo != null) {
                    restoreFromDraft(mMShortVideo);
                }
            } else if (t instanceof MBackgroundSound) {
                mMBackgroundSound = (MBackgroundSound) t;
                FileHelper.copyFile(mMBackgroundSound.getCutFilePath(), mBgMusicPcm);
                setBgMusic(mMBackgroundSound);
            }
            // A missing EXTRA_INT reads as 0 and counts as an entry from the main tab.
            mFrom = bundle.getInt("EXTRA_INT");
            if (mFrom == 0) {
                mFrom = FROM_MAIN_TAB;
            }
            // The draft dialog is shown only from the main tab, when drafts exist and the user has
            // not yet chosen to continue one.
            mShowDraftEditDialog = !PrefsHelper.getDefault().getBoolean(KEY_HAS_CLICKED_CONTINUE_EDIT)
                    && !CollectionUtils.isEmpty(ShortVideoDraftUtils.listDrafts())
                    && mFrom == FROM_MAIN_TAB;
            if (mFrom == FROM_MAIN_TAB) {
                // From the main tab, once the guide key is set and no draft dialog is pending, the
                // music chooser opens by itself after 800 ms; onDestroy removes this callback.
                if (PrefsHelper.getDefault().getBoolean(KEY_HAS_SHOW) && !mShowDraftEditDialog) {
                    mBgMusicTv.postDelayed(mToChooseMusicActivity, 800);
                }
            } else if (mFrom == FROM_DRAFT) {

            } else if (mFrom == FROM_VOICE_DETAILS) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getExtra(intent.getExtras());
    }

    /**
     * Takes the draft's folder, clips, sound and format over this screen's state, then redraws the
     * timeline and the paused layout.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void restoreFromDraft(MShortVideo video) {
        mFolder = video.getFolder();
        mBgMusicPcm = mFolder+"/" + BG_MUSIC_NAME;
        mClips.clear();
        mClips.addAll(mMShortVideo.getClip_list());
        mBgMusic = mMShortVideo.getSound();
        mBgmFormat = mMShortVideo.getMediaFormat();
        if (mBgmFormat != null && mBgmFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            // The draft keeps the format as JSON, which reads the rate back as a Double, so
            // getInteger would throw; the number is taken from the stored JSON instead.
            mBgMusicSampleRate = com.ixronix.android.utils.JsonUtils.getGson()
                    .fromJson(mMShortVideo.getMediaFormatStr(), com.google.gson.JsonObject.class)
                    .getAsJsonObject("mMap").get(MediaFormat.KEY_SAMPLE_RATE).getAsInt();
        }
        // Marks a pause at each running total, so clips of 3000 and 5000 ms leave marks at 3000
        // and 8000 and the timeline ends at 8000.
        final int size = mClips.size();
        int duration = 0;
        for (int i = 0; i < size; i++) {
            duration += mClips.get(i).getDuration();
            mTimeLayout.update(duration);
            mTimeLayout.setPause(duration);
        }
        setFinishTvState();
        showRecordPausedUI();
    }

    /**
     * Loop mode lets the music repeat when recording runs longer than the track.
     */
    private void initPcmPlayer() {
        mPcmPlayer = new SimplePcmPlayer(SimplePcmPlayer.MODE_LOOP);
        mPcmPlayer.setOnCompletionListener(new SimplePcmPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(SimplePcmPlayer player) {

            }
        });

    }

    /**
     * Binds the recorder to the preview surface and sets the clip limits, output size, camera,
     * beauty level and callbacks.
     */
    private void initSDK() {
        mRecorder = QURecorderCreator.getRecorderInstance(this);
        mRecorder.setDisplayView(glSurfaceView);
        clipManager = mRecorder.getClipManager();
        clipManager.setMaxDuration(MAX_RECORD_TIME);
        clipManager.setMinDuration(MIN_RECORD_TIME);
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(TEST_VIDEO_WIDTH);
        mediaInfo.setVideoHeight(TEST_VIDEO_HEIGHT);
        mRecorder.setMediaInfo(mediaInfo);
        // A device with a single camera is always set to the back camera.
        cameraType = mRecorder.getCameraCount() == 1 ? CameraType.BACK : cameraType;
        mRecorder.setCamera(cameraType);
        mRecorder.setBeautyLevel(mBeautyLevel);
        mRecorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void openFailed() {
                isOpenFailed = true;
            }

            @Override
            public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {

            }
        });


        mRecorder.setRecordCallBack(new RecordCallback() {

            @Override
            public void onComplete() {
                mRecorder.finishRecording();
                Logs.d(TAG2, "onComplete = "+(new File(mCurrentClip.getOrigin()).exists()));

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onFinish(final String videoFile) {
                Logs.d(TAG2, "onFinish = "+(videoFile));
                Logs.d(TAG2, "onFinish = "+(new File(videoFile).exists()));

                clipManager.deleteAllPart();

                // mCurrentClip is the last clip started by handleRecordStart; separation errors
                // are swallowed.
                ShortVideoTaskManager.separateVideo(mCurrentClip).subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float aFloat) {
                        Logs.e("RecordActivity separateVideo "+videoFile);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsStoppingRecord = false;
                    }
                }, 100);
            }

            @Override
            public void onError(int error) {
                Logs.e("RecordActivity", "on onError = " + mCurrentClip.getOrigin() + " " + new File(mCurrentClip.getOrigin()).exists());
            }
        });
        setFlashLightBtnState();
        setBeautyState(mBeautyBtn.isActivated());
    }

    /**
     * Maps the detector's angle to a picture rotation: 45–135 gives 180, 135–225 gives 270,
     * 225–315 gives 0 and everything else gives 90.
     */
    private int getPictureRotation() {
        int rot = 0;
        int orientation = orientationDetector.getOrientation();
        if (orientation >= 45 && orientation < 135) {
            rot = 180;
        } else {
            rot = 90;
        }
        if (orientation >= 135 && orientation < 225) {
            rot = 270;
        }

        if (orientation >= 225 && orientation < 315) {
            rot = 0;
        }

        // The front camera mirrors nonzero values: 90 becomes 270, 270 becomes 90 and 180 stays
        // 180.
        if (cameraType == CameraType.FRONT && rot != 0)
            rot = 360 - rot;

        return rot;
    }


    /**
     * Finds the views and wires every click to onClick; Playback gets the root view and the shared
     * mClips list, and its callbacks switch between the playback and paused layouts.
     */
    private void initView() {
        mPlayback = new Playback(findViewById(R.id.root_container), mClips, this);
        mPlayback.setIPlayCallback(new Playback.IPlayCallback() {
            @Override
            public void start() {
                showPlaybackUI();
            }

            @Override
            public void pause() {

            }

            @Override
            public void resume() {
                showPlaybackUI();
            }

            @Override
            public void stop() {
                showRecordPausedUI();
            }
        });

        glSurfaceView = (GLSurfaceView) findViewById(R.id.preview);
        // Each touch feeds both detectors; returning true keeps the rest of the gesture coming to
        // this listener.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                scaleGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(this, this);
        gestureDetector = new GestureDetector(this, this);
        mBackspace = (ImageView) findViewById(R.id.ImageView_backspace);
        mBackspace.setOnClickListener(this);
        mFinishIv = (ImageView) findViewById(R.id.ImageButton_finish);
        mFinishIv.setOnClickListener(this);

        mIvDeleteClip = (ImageView) findViewById(R.id.ImageView_clipCanceller);
        mIvDeleteClip.setOnClickListener(this);

        mBgMusicTv = (TextView) findViewById(R.id.bgMusicBtn);
        mBgMusicTv.setOnClickListener(this);


        mMusicLl = findViewById(R.id.music_ll);
        mMusicPic = (ImageView) findViewById(R.id.music_pic);
        mMusicName = (TextView) findViewById(R.id.music_name);
        mChangeMusic = (TextView) findViewById(R.id.change_music);
        mChangeMusic.setBackgroundDrawable(DrawableUtils.createBorderedStateDrawable(ViewUtils.dp2Px(10), 0, 0, 0xFF21BE8E));
        mMusicLl.setOnClickListener(this);


        mAddLocalVideoTv = (TextView) findViewById(R.id.uploadVideoBtn);
        mAddLocalVideoTv.setOnClickListener(this);
        mFlashLightSwitch = (ImageView) findViewById(R.id.switch_light);
        mFlashLightSwitch.setOnClickListener(this);

        mBeautyContainer = findViewById(R.id.beauty_container);
        mBeautyBtn = (ImageView) findViewById(R.id.ImageView_beautyBtn);
        mBeautyBtn.setOnClickListener(this);
        mSeekBarContainer = findViewById(R.id.seekBar_container);
        mBeautySkinSeekBar = (VerticalSeekBar) findViewById(R.id.beauty_skin_seekBar);
        mBeautySkinSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.seek_bar_thumb_point_green));
        // The slider starts at the stored beauty level, 0 until the user moves it.
        mBeautySkinSeekBar.setProgress(mBeautyLevel);
        mBeautySkinSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mBeautyLevel = seekBar.getProgress();
                mRecorder.setBeautyLevel(mBeautyLevel);
                mHandler.removeMessages(MSG_HIDE_BEAUTY_SKIN_SEEK_BAR);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_BEAUTY_SKIN_SEEK_BAR, 3000);
            }
        });


        mCameraSwitch = (ImageView) findViewById(R.id.ImageButton_cameraSwitch);
        mCameraSwitch.setOnClickListener(this);

        mVideoFilterLayout = findViewById(R.id.video_filter);
        mVideoFilterBtn = (ImageView) findViewById(R.id.ImageView_videoFilterBtn);
        mVideoFilterBtn.setOnClickListener(this);

        mTimeLayout = (TimelineTimeLayout) findViewById(R.id.time_layout);
        mTimeLayout.setChild((TextView) findViewById(R.id.time_text_1),
                (TextView) findViewById(R.id.time_text_2),
                (TimeProgress) findViewById(R.id.time_progress));
        // The timeline shows the same 10 s minimum and 5 min maximum the clip manager enforces.
        mTimeLayout.setTime(MIN_RECORD_TIME, MAX_RECORD_TIME);

        mExtremelySlow = (TextView) findViewById(R.id.extremely_slow);
        mSlow = (TextView) findViewById(R.id.slow);
        mStandard = (TextView) findViewById(R.id.standard);
        mFast = (TextView) findViewById(R.id.fast);
        mExtremelyFast = (TextView) findViewById(R.id.extremely_fast);
        mExtremelySlow.setOnClickListener(this);
        mSlow.setOnClickListener(this);
        mStandard.setOnClickListener(this);
        mFast.setOnClickListener(this);
        mExtremelyFast.setOnClickListener(this);
        // Preselects normal speed, index 2.
        selectSpeed(mStandard);

        mVideoFilterRecyclerView = (RecyclerView) findViewById(R.id.VideoFilterRecyclerView);

        mRecordBtn = (Button) findViewById(R.id.btn_record);
        mRecordBtn.setOnClickListener(this);
        mActionBar = findViewById(R.id.action_bar);
        mRightBar = findViewById(R.id.right_bar);
        mSpeedBar = findViewById(R.id.speed_bar);
        mBottomBar = findViewById(R.id.bottom_bar);
        mPlayIv = (ImageView) findViewById(R.id.play_iv);

        mVideoViewContainer = findViewById(R.id.videoView_container);
        mVideoView = findViewById(R.id.VideoView);

        mPlaybackLayout = findViewById(R.id.playback_layout);
        mPlayProgressBar = (ProgressBar) findViewById(R.id.play_progress_bar);
        mContextHelper.setProgressBarCancelable(false);

        // Shows either the music row or the music button from mBgMusic, which is still null unless
        // a draft or sound is loaded later.
        setBgMusicUI();

        setFlashLightBtnState();
    }

    /**
     * The finish icon looks active once 10000 ms are recorded; finishAndUploadVideo checks the
     * same limit again.
     */
    private void setFinishTvState() {
        mFinishIv.setActivated(getDuration() >= MIN_RECORD_TIME);
    }

    /**
     * Builds a horizontal list with one row per eff_dirs entry, using the index as id; row 0 gets
     * a null path and the others a path under FILTER_BASE_PATH.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVideoFilterRecyclerView.setLayoutManager(layoutManager);

        mVideoFilterAdapter = new VideoFilterAdapter(this);
        mVideoFilterAdapter.build(VideoFilterModel.class, VideoFilterHolder.class);
        mVideoFilterRecyclerView.setAdapter(mVideoFilterAdapter);

        int len = eff_dirs.length;
        VideoFilterModel item;
        for (int i = 0; i < len; i++) {
            item = new VideoFilterModel();
            item.setId(String.valueOf(i));
            item.setName(getString(eff_names[i]));
            item.setImgRes(eff_drawables[i]);
            if (i == 0) {
                item.setUrl(null);
            } else {
                item.setUrl(FILTER_BASE_PATH + eff_dirs[i]);
            }
            mVideoFilterList.add(item);
        }
        mVideoFilterAdapter.setData(mVideoFilterList);

    }

    @Override
    public void onFilterClick(int i) {
        VideoFilterModel info = (VideoFilterModel) mVideoFilterAdapter.getItem(i);
        EffectFilter selectEffect = new EffectFilter(info.getUrl());
        mRecorder.setFilter(selectEffect);
        int len = mVideoFilterList.size();
        for (int j = 0; j < len; j++) {
            mVideoFilterList.get(j).setSelected(j == i ? 1 : 0);
        }
        mVideoFilterAdapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View view) {
        if (view == mBackspace) {
            onCrossClicked();
        } else if (view == mFlashLightSwitch) {
            switchFlashLight(view);
        } else if (view == mCameraSwitch) {
            switchCamera();
        } else if (view == mFinishIv) {
            finishAndUploadVideo();
        } else if (view == mBeautyBtn) {
            setBeautyState(!mBeautyBtn.isActivated());
        } else if (view == mVideoFilterBtn) {
            switchVideoFilterLayout();
        } else if (view == mIvDeleteClip) {
            deleteClip();
        } else if (view == mExtremelySlow || view == mSlow || view == mStandard || view == mFast || view == mExtremelyFast) {
            selectSpeed(view);
        } else if (view == mBgMusicTv) {
            chooseBgMusic();
        } else if (view == mAddLocalVideoTv) {
            chooseVideo();
        } else if (view == mRecordBtn) {
            handleRecordClick();
        } else if (view == mMusicLl) {
            chooseBgMusic();
        }
    }

    /**
     * True when more than 300 ms have passed since the last accepted record click.
     */
    private boolean canClick() {
        return System.currentTimeMillis() - mLastClickTime > MIN_CLICK_INTERVAL;
    }

    private void chooseBgMusic() {
        EchoRouter.openShortVideoBgMusic(this, mMBackgroundSound);
    }

    /**
     * Starts a recording when stopped and stops it otherwise, refusing clicks within 300 ms of the
     * last one or while the previous stop is still finishing.
     */
    private void handleRecordClick() {
        if (!canClick() || mIsStoppingRecord) {
            ToastUtils.show(getActivity(), R.string.click_too_often);
            return;
        }

        mLastClickTime = System.currentTimeMillis();

        if (recordStopped) {
            mRecordBtn.setSelected(true);
            downTime = System.currentTimeMillis();
            // Each clip gets its own file in the draft folder, set as the recorder output before
            // recording starts.
            videoPath = getFilePath(mClips.size());
            mRecorder.setOutputPath(videoPath);
            // Picture rotation 90 gives (90+90)%360 = 180, and 270 gives 0; on the back camera
            // another 180 is added, turning these into 0 and 180. Rotation 0 gives 270 and 180
            // gives 90.
            int orientation = getPictureRotation();
            if (orientation == 90 || orientation == 270) {
                recordRotation = (getPictureRotation() + 90) % 360;
                if (cameraType == CameraType.BACK) {//后置时这个90度就是反着的
                    recordRotation += 180;
                    recordRotation = recordRotation % 360;
                }
            } else if (orientation == 0 || orientation == 180) {
                recordRotation = (getPictureRotation() + 270) % 360;

            }
            mRecorder.setRotation(recordRotation);
            // Flash set to on is switched to torch mode so the light stays lit for the back camera
            // during recording.
            if (flashType == FlashType.ON && cameraType == CameraType.BACK) {
                mRecorder.setLight(FlashType.TORCH);
            }
            handleRecordStart();
        } else {
            mRecordBtn.setSelected(false);
            handleRecordStop();
        }
    }

    private float getSpeedFactor() {
        return SPEEDS[mSpeedIndex];
    }


    /**
     * Ticks every 10 ms starting at once, building a new timer if stopTimer discarded the old one.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new RecordTimer(), 0, 10);
    }

    /**
     * Runs on the timer's thread and posts each tick to the UI thread, where views and clip state
     * are touched.
     */
    private class RecordTimer extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    if (recordStopped) {
                        return;
                    }
                    // Elapsed wall time divided by the speed factor, for example 3000 ms at factor
                    // 2.0 stores 1500 ms.
                    recordTime = (int) (System.currentTimeMillis() - downTime);
                    mCurrentClip.setDuration((long) (recordTime / getSpeedFactor()));

                    long duration = getDuration();
                    mTimeLayout.update(duration);
                    // Reaching the 300000 ms limit stops the recording from inside the tick.
                    if (!canRecord()) {
                        mRecordBtn.setSelected(false);
                        handleRecordStop();
                    }
                }
            });
        }
    }

    /**
     * True while the summed clip durations are under the 300000 ms limit.
     */
    private boolean canRecord() {
        return getDuration() < MAX_RECORD_TIME;
    }

    @Override
    public int getDuration() {
        int size = mClips.size();
        int duration = 0;
        if (size > 0) {
            for (Clip clip : mClips) {
                duration += clip.getDuration();
            }
        }
        return duration;
    }

    /**
     * Ensures the draft folder exists and names the file by the current milliseconds, so clipIndex
     * plays no part in the name. File.delete removes a directory only when empty, so existing
     * clips stay and mkdirs rebuilds an emptied folder.
     */
    private String getFilePath(int clipIndex) {
        String mFolder = this.mFolder;
        File file = new File(mFolder);
        if (file.exists())
            file.delete();
        file.mkdirs();
        return mFolder + File.separator + System.currentTimeMillis() + ".mp4";
    }

    @Override
    public void onBackPressed() {
        if (mVideoFilterLayout.getVisibility() == View.VISIBLE) {
            mVideoFilterBtn.performClick();
        } else if (mIsPlaybackUI) {
            mPlayback.stop();
            showRecordPausedUI();
        } else if (!recordStopped) {
            handleRecordStop();
        } else {
            onCrossClicked();
        }
    }

    /**
     * After confirmation drops the last clip, deletes its original, audio and video files, removes
     * its pending task and refreshes the timeline and finish icon; with no clips nothing happens.
     */
    private void deleteClip() {
        if (mClips.size() > 0) {
            new AlertDialog.Builder(this).setMessage(R.string.delete_last_video)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mTimeLayout.deleteLast();
                    Clip clip = mClips.remove(mClips.size() - 1);
                    // Playback is reset because it shares mClips, which just lost an element.
                    mPlayback.reset();
                    if (clip.getOrigin() != null) {
                        new File(clip.getOrigin()).delete();
                    }
                    if (clip.getAudio() != null) {
                        new File(clip.getAudio()).delete();
                    }
                    if (clip.getVideo() != null) {
                        new File(clip.getVideo()).delete();
                    }
                    TaskLooper.getInstance().removeTask(clip);
                    mTimeLayout.update(getDuration());
                    setFinishTvState();
                }
            }).show();
        }
    }

    private void switchVideoFilterLayout() {
        // The filter panel and the bottom bar are shown one at a time.
        boolean shown = mVideoFilterLayout.getVisibility() == View.VISIBLE;
        mVideoFilterLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
        mBottomBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Only one speed button is selected at a time; the speed bar is hidden while recording, so
     * each clip keeps the factor in force when it started.
     */
    private void selectSpeed(View view) {
        mExtremelySlow.setSelected(false);
        mSlow.setSelected(false);
        mStandard.setSelected(false);
        mFast.setSelected(false);
        mExtremelyFast.setSelected(false);
        view.setSelected(true);
        if (view == mExtremelySlow) {
            mSpeedIndex = 0;
        } else if (view == mSlow) {
            mSpeedIndex = 1;
        } else if (view == mStandard) {
            mSpeedIndex = 2;
        } else if (view == mFast) {
            mSpeedIndex = 3;
        } else if (view == mExtremelyFast) {
            mSpeedIndex = 4;
        }

    }

    private int getAudioTrackSampleRate() {
        // Reads in reverse: index 0 gives 88200, index 2 gives 44100 and index 4 gives 22050.
        return SAMPLE_RATES[4 - mSpeedIndex]; // 获取音频采样率
    }

    /**
     * A running recording is stopped first so its clip duration is final; with clips the user is
     * asked about a draft, otherwise the draft passed in, if any, is deleted and the screen
     * closes.
     */
    private void onCrossClicked() {
        if (!recordStopped) {
            handleRecordStop();
        }
        if (mClips.size() > 0) {
            saveDraft();
        } else {
            ShortVideoDraftUtils.deleteDraft(mMShortVideo);
            finish();
        }
    }

    /**
     * Quitting saves the clips, sound, format and folder as a draft, named after the music or the
     * generic title when there is none, then closes the screen.
     */
    private void saveDraft() {
        new AlertDialog.Builder(this).setMessage(R.string.save_draft)
                .setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MShortVideo mShortVideo = new MShortVideo();
                        mShortVideo.setSound(mBgMusic);
                        mShortVideo.setMediaFormat(mBgmFormat);
                        mShortVideo.setClip_list(mClips);
                        mShortVideo.setFolder(mFolder);
                        if (mBgMusic != null) {
                            mShortVideo.setName(mBgMusic.getName());
                        } else {
                            mShortVideo.setName(getString(R.string.mv));
                        }
                        mShortVideo.setCreate_time(String.valueOf(System.currentTimeMillis()));
                        ShortVideoDraftUtils.saveProject(mShortVideo);

                        finish();

                        ApiRequests.byTypeCode(3201);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void destroyRecorder() {
        // The callback is cleared after destroy, and the shared recorder instance is released
        // last.
        mRecorder.destroy();
        mRecorder.setRecordCallBack(null);
        QURecorderCreator.destroyRecorderInstance();
    }

    /**
     * The preview restarts with the stored zoom, and orientation tracking resumes only when the
     * device can detect it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mRecorder.startPreview();
            mRecorder.setZoom(scaleFactor);

            if (orientationDetector != null && orientationDetector.canDetectOrientation()) {
                orientationDetector.enable();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mRecorder.stopPreview();
        } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
        if (!recordStopped) {
            mRecordBtn.setSelected(false);
            handleRecordStop();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyRecorder();
        ShortVideoTaskManager.setContext(null);
        Log.d(TAG, "face detect task destroy");
        if (orientationDetector != null) {
            orientationDetector.setOrientationChangedListener(null);
        }
        mPcmPlayer.reset();
        mPlayback.release();
        // The automatic music chooser was posted through this view, so it is removed through the
        // same view's handler.
        mBgMusicTv.getHandler().removeCallbacks(mToChooseMusicActivity);
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();
        TaskLooper.getInstance().clearTasks();
    }

    /**
     * Toggles between off and on; the view argument plays no part.
     */
    private void switchFlashLight(View v) {
        if (flashType == FlashType.OFF) {
            openFlashLight();
        } else {
            closeFlashLight();
        }
    }

    private void closeFlashLight() {
        flashType = FlashType.OFF;
        mRecorder.setLight(flashType);
        mFlashLightSwitch.setSelected(false);
    }

    private void openFlashLight() {
        flashType = FlashType.ON;
        mRecorder.setLight(flashType);
        mFlashLightSwitch.setSelected(true);
    }

    private void setFlashLightBtnState() {
        // The flash button is hidden for the front camera, which gets no light.
        if (cameraType == CameraType.FRONT) {
            mFlashLightSwitch.setVisibility(View.INVISIBLE);
        } else if (cameraType == CameraType.BACK) {
            mFlashLightSwitch.setVisibility(View.VISIBLE);
        }
    }

    private void switchCamera() {
        // The recorder reports the new camera as a type number, compared against each enum's type.
        int cameraType = mRecorder.switchCamera();
        if (cameraType == CameraType.BACK.getType()) {
            this.cameraType = CameraType.BACK;
        } else if (cameraType == CameraType.FRONT.getType()) {
            this.cameraType = CameraType.FRONT;
        }
        setFlashLightBtnState();
        // After a switch the stored flash setting returns only on the back camera; the front
        // camera is always set to off.
        mRecorder.setLight(this.cameraType == CameraType.BACK ? flashType : FlashType.OFF);

    }

    /**
     * Turning beauty on applies the stored level and hides the slider after 3 s; turning it off
     * sets level 0 on the recorder but keeps mBeautyLevel for next time.
     */
    private void setBeautyState(boolean b) {
        mHandler.removeMessages(MSG_HIDE_BEAUTY_SKIN_SEEK_BAR);
        if (b) {
            mRecorder.setBeautyLevel(mBeautyLevel);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BEAUTY_SKIN_SEEK_BAR, 3000);
        } else {
            mRecorder.setBeautyLevel(0);
        }
        mBeautyBtn.setActivated(b);
        if (b) {
            showBeautySeekBar();
        } else {
            hideBeautySeekBar();
        }
    }


    private final static int MSG_HIDE_BEAUTY_SKIN_SEEK_BAR = 1;


    /**
     * Built when the activity is constructed on the main thread, so its delayed messages run
     * there.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_BEAUTY_SKIN_SEEK_BAR:
                    hideBeautySeekBar();
                    break;
            }
        }
    };

    /**
     * Grows the container from 40 dp by the animated fraction of 160 dp, reaching 200 dp at value
     * 100, while the delete-clip button is hidden.
     */
    private void showBeautySeekBar() {
        mBeautyContainer.setBackgroundResource(R.drawable.bg_beauty_skin_seekbar);
        mSeekBarContainer.setVisibility(View.VISIBLE);
        mIvDeleteClip.setVisibility(View.GONE);

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(100);
        valueAnimator.setIntValues(100);
        valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) (((int) animation.getAnimatedValue()) * 1.f / 100 * ViewUtils.dp2Px(160));
                mBeautyContainer.getLayoutParams().height = ViewUtils.dp2Px(40) + value;
                mBeautyContainer.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Shrinks the container by the inverse fraction, 40 dp at value 100; when the slider is
     * already hidden the views are reset at once.
     */
    private void hideBeautySeekBar() {
        if (mSeekBarContainer.getVisibility() == View.VISIBLE) {

            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(100);
            valueAnimator.setIntValues(100);
            valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) ((1 - ((int) animation.getAnimatedValue()) * 1.f / 100) * ViewUtils.dp2Px(160));
                    mBeautyContainer.getLayoutParams().height = ViewUtils.dp2Px(40) + value;
                    mBeautyContainer.requestLayout();
                    // Background, slider and delete button are reset only in the frame where the
                    // animated value reads 0.
                    if (((int) animation.getAnimatedValue()) == 0) {
                        mBeautyContainer.setBackgroundResource(0);
                        mSeekBarContainer.setVisibility(View.GONE);
                        mIvDeleteClip.setVisibility(View.VISIBLE);
                    }
                }
            });
            valueAnimator.start();
        } else {
            mBeautyContainer.setBackgroundResource(0);
            mSeekBarContainer.setVisibility(View.GONE);
            mIvDeleteClip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recording starts with the output path already set, then the new clip is appended so the
     * timer can update it and the music can seek to the total.
     */
    private void handleRecordStart() {
        recordStopped = false;
        hideBeautySeekBar();
        showRecordingUI();

        mRecorder.startRecording();
        mCurrentClip = new Clip();
        mCurrentClip.setSpeedFactor(getSpeedFactor());
        mCurrentClip.setOrigin(videoPath);
        mClips.add(mCurrentClip);
        startTimer();
        startBgMusic();
    }

    /**
     * Hides every control but the record button while a clip is recording.
     */
    private void showRecordingUI() {
        mIsPlaybackUI = false;
        mActionBar.setVisibility(View.GONE);
        mRightBar.setVisibility(View.GONE);
        mSpeedBar.setVisibility(View.GONE);
        mPlayIv.setVisibility(View.GONE);
        mAddLocalVideoTv.setVisibility(View.GONE);
        mMusicLl.setVisibility(View.GONE);
        mBgMusicTv.setVisibility(View.GONE);
        mRecordBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Marks stopping so clicks wait for onFinish, fixes the clip's final speed-scaled duration,
     * for example 6000 ms at 0.5 becomes 12000 ms, marks the pause on the timeline and pauses the
     * music.
     */
    private void handleRecordStop() {
        recordStopped = true;
        mIsStoppingRecord = true;

        showRecordPausedUI();

        mRecorder.stopRecording();


        recordTime = (int) (System.currentTimeMillis() - downTime);
        mCurrentClip.setDuration((long) (recordTime / getSpeedFactor()));
        mTimeLayout.setPause(getDuration());

        stopTimer();
        stopBgMusic();
        setFinishTvState();
    }

    /**
     * The play icon appears only when clips exist; the music row or button follows setBgMusicUI.
     */
    private void showRecordPausedUI() {
        mIsPlaybackUI = false;
        mActionBar.setVisibility(View.VISIBLE);
        mRightBar.setVisibility(View.VISIBLE);
        mSpeedBar.setVisibility(View.VISIBLE);
        mVideoViewContainer.setVisibility(View.GONE);
        mPlaybackLayout.setVisibility(View.GONE);
        if (mClips.size() > 0) {
            mPlayIv.setVisibility(View.VISIBLE);
        } else {
            mPlayIv.setVisibility(View.GONE);
        }
        mPlayProgressBar.setVisibility(View.INVISIBLE);
        mAddLocalVideoTv.setVisibility(View.VISIBLE);
        mRecordBtn.setVisibility(View.VISIBLE);
        setBgMusicUI();
    }

    /**
     * Shows the player views and hides the recording controls.
     */
    private void showPlaybackUI() {
        mIsPlaybackUI = true;
        mPlayIv.setVisibility(View.VISIBLE);
        mPlaybackLayout.setVisibility(View.VISIBLE);
        mVideoViewContainer.setVisibility(View.VISIBLE);
        mActionBar.setVisibility(View.GONE);
        mRightBar.setVisibility(View.GONE);
        mSpeedBar.setVisibility(View.GONE);
        mAddLocalVideoTv.setVisibility(View.GONE);
        mMusicLl.setVisibility(View.GONE);
        mBgMusicTv.setVisibility(View.GONE);
        mRecordBtn.setVisibility(View.GONE);
    }

    private void stopBgMusic() {
        mPcmPlayer.pause();
    }

    /**
     * Plays the background PCM at the clip's speed factor, starting at the total recorded duration
     * so the music continues where the earlier clips ended.
     */
    private void startBgMusic() {
        mPcmPlayer.setPlaybackRate(getSpeedFactor());

        mPcmPlayer.setDataSource(mBgMusicPcm);
        mPcmPlayer.seekLoop(getDuration());
        mPcmPlayer.play();
    }


    /**
     * Cancels the timer, drops its tasks and nulls it so startTimer builds a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.e(TAG, "factor..." + detector.getScaleFactor());
        float dif = detector.getScaleFactor() - lastScaleFactor;
        scaleFactor += dif;
        lastScaleFactor = detector.getScaleFactor();
        if (scaleFactor < 0) {
            scaleFactor = 0f;
        }
        if (scaleFactor > 1) {
            scaleFactor = 1f;
        }
        mRecorder.setZoom(scaleFactor);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastScaleFactor = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Point point = new Point();
        point.x = (int) e.getX();
        point.y = (int) e.getY();
        mRecorder.setFocus(point);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
            Uri uri = data.getData();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // An unreadable source releases the retriever and ends with a not-found message.
                retriever.setDataSource(this, uri);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                try { retriever.release(); } catch (java.io.IOException ignored) { }
                toast(R.string.file_not_exist);
                return;
            }
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try { retriever.release(); } catch (java.io.IOException ignored) { }
            {

                String filePathFromContentUri = GetFileAbsolutePathFromUri.getFileAbsolutePath(this, uri);
                videoPath = getFilePath(mClips.size());
                // For example 20000 ms picked at factor 0.5 counts as 40000 ms.
                duration = (long) (duration / getSpeedFactor());
                showProgress(R.string.loading);
                if (getDuration() + duration > MAX_RECORD_TIME) {
                    // only the part that still fits into the maximum record time is imported
                    final long dura = MAX_RECORD_TIME - getDuration();
                    Matrix matrix1 = Mp4MatrixUtils.getVideoMatrix(filePathFromContentUri);
                    // Sources whose matrix is 0 or 180 degrees are flagged so the command swaps
                    // width and height.
                    boolean swapVideoSize = matrix1.equals(Matrix.ROTATE_180) || matrix1.equals(Matrix.ROTATE_0);
                    VideoCommand mVideoCommand = new VideoCommand(filePathFromContentUri, videoPath,
                            getSpeedFactor(), 0, (int) (dura / 1000 * getSpeedFactor())
                            , swapVideoSize, "540x960");
                    mVideoCommand.execute()
                            .compose(RxFunctions.<Float>applyNetSchedulers())
                            .subscribe(new Action1<Float>() {
                                @Override
                                public void call(Float progress) {
                                    showProgress(getString(R.string.media_loading, StringUtils.sDecimalFormat0_00.format(progress)));
                                    // At full progress the trimmed file is added as a clip with
                                    // the remaining time as its duration.
                                    if (progress == 1f) {

                                        APPConfig.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                addLocalMp4(videoPath, dura);
                                            }
                                        });
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                    hideProgress();
                                    toast(R.string.file_not_exist);
                                }
                            });
                } else {
                    FileHelper.copyFile(filePathFromContentUri, videoPath);
                    addLocalMp4(videoPath, duration);
                }
            }
        }
    }

    /**
     * Sources with a 0 or 180 degree matrix are rewritten into a new file in the draft folder with
     * a 90 degree matrix; any other matrix passes the original path through.
     */
    private Observable<String> rotateVideo(final String videoPath) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                com.googlecode.mp4parser.util.Matrix matrix = Mp4MatrixUtils.getVideoMatrix(videoPath);
                String outPath = videoPath;
                if (matrix.equals(com.googlecode.mp4parser.util.Matrix.ROTATE_180)) {
                    outPath = mFolder + "/" + System.currentTimeMillis() + ".mp4";
                    Mp4MatrixUtils.writeWithMatrix(videoPath, outPath, com.googlecode.mp4parser.util.Matrix.ROTATE_90);
                } else if (matrix.equals(com.googlecode.mp4parser.util.Matrix.ROTATE_0)) {
                    outPath = mFolder + "/" + System.currentTimeMillis() + ".mp4";
                    Mp4MatrixUtils.writeWithMatrix(videoPath, outPath, com.googlecode.mp4parser.util.Matrix.ROTATE_90);
                }
                subscriber.onNext(outPath);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Appends an imported file as a clip once its rotation is settled, refreshes the timeline and
     * finish icon, and keeps the progress dialog up until separation reports 1.
     */
    private void addLocalMp4(final String videoPath, final long duration) {
        mContextHelper.setProgressBarCancelable(false);
        showProgress(R.string.loading);
        rotateVideo(videoPath).compose(RxFunctions.<String>applyNetSchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String outPath) {
                        // The result may arrive after the screen is gone, in which case the clip
                        // is dropped.
                        if (isDestroy()) {
                            return;
                        }
                        mCurrentClip = new Clip();
                        mCurrentClip.setSpeedFactor(getSpeedFactor());
                        mCurrentClip.setDuration(duration);
                        mCurrentClip.setOrigin(outPath);
                        mClips.add(mCurrentClip);
                        mTimeLayout.update(getDuration());
                        mTimeLayout.setPause(getDuration());
                        setFinishTvState();
                        showRecordPausedUI();
                        ShortVideoTaskManager.separateVideo(mCurrentClip, false, "540x960").subscribe(new Action1<Float>() {
                            @Override
                            public void call(Float aFloat) {
                                showProgress(getString(R.string.media_loading, StringUtils.sDecimalFormat0_00.format(aFloat)));
                                if (aFloat == 1) {
                                    hideProgress();
                                    mContextHelper.setProgressBarCancelable(true);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed separation ends the wait as its last progress would.
                                hideProgress();
                                mContextHelper.setProgressBarCancelable(true);
                            }
                        });
                    }
                });

    }


    /**
     * Clicking the music button opens the music chooser.
     */
    Runnable mToChooseMusicActivity = new Runnable() {
        @Override
        public void run() {
            mBgMusicTv.performClick();
        }
    };


    /**
     * Lets the user pick any video; the result comes back in onActivityResult under
     * REQUEST_CODE_CHOOSE_VIDEO.
     */
    private void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void finishAndUploadVideo() {
        if (getDuration() < MIN_RECORD_TIME) {
            toast(R.string.less_than_ten_sec);
            return;
        }
        ShortVideoTaskManager.setContext(this);
        ShortVideoTaskManager.finishAndUploadVideo(mClips, mBgMusicPcm, mBgmFormat, mFolder, mBgMusic);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBgMusic(MBackgroundSound mMBackgroundSound) {
        if (mMBackgroundSound != null) {
            this.mMBackgroundSound = mMBackgroundSound;
            mBgMusic = mMBackgroundSound.getCurrentVoice();
            mBgMusicSampleRate = mMBackgroundSound.getSampleRate();
            mBgmFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", mBgMusicSampleRate, 1);
            mBgmFormat.setInteger("aac-profile", 2);
            mBgmFormat.setInteger("bitrate", AudioConfig.BIT_RATES[1]);
            mBgmFormat.setInteger("max-input-size", 8192);
            mBgmFormat.setLong("durationUs", mMBackgroundSound.getEndTime() - mMBackgroundSound.getStartTime());
            setBgMusicUI();
        }
    }

    /**
     * The music row shows when mBgMusic is set; otherwise the plain music button does.
     */
    private void setBgMusicUI () {
        if (mBgMusic != null) {
            showBgMusicUI();
        } else {
            hideBgMusicUI();
        }
    }

    private void showBgMusicUI() {
        mMusicLl.setVisibility(View.VISIBLE);
        ImageManager.getInstance().loadImage(mBgMusic.getPic_100(), mMusicPic);
        mMusicName.setText(mBgMusic.getName());

        mBgMusicTv.setVisibility(View.GONE);
    }

    private void hideBgMusicUI() {
        mMusicLl.setVisibility(View.GONE);
        mBgMusicTv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasBgm() {
        return mBgmFormat != null && mBgMusicPcm != null;
    }

    @Override
    public int getSampleRate() {
        return mBgMusicSampleRate;
    }

    @Override
    public String getPcm() {
        return mBgMusicPcm;
    }

    @Override
    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }


    /**
     * Opens this screen on a saved draft, marked as coming from the draft list.
     */
    public static void open(IContext context,MShortVideo videoDetails) {
        Intent intent = new Intent(context.getActivity(), RecordActivity.class);
        intent.putExtra("EXTRA_DATA", videoDetails);
        intent.putExtra("EXTRA_INT", FROM_DRAFT);
        context.startActivity(intent);
    }

    /**
     * Opens this screen with a chosen sound and the caller's entry point.
     */
    public static void open(Context context, MBackgroundSound sound, int from) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("EXTRA_DATA", sound);
        intent.putExtra("EXTRA_INT", from);
        context.startActivity(intent);
    }

    @Override
    protected void setStartAnim() {
    }

    @Override
    protected void setFinishAnim() {

    }

    @Override
    public void toast(@StringRes int message) {
        ToastManager.showToastResource(message);
    }

    @Override
    public void toast(CharSequence message) {
        ToastManager.showToastMessage(message);
    }

    @Override
    public boolean isRecording() {
        return !recordStopped;
    }


    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }
}
