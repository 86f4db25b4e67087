/*
 * Screen that records camera video while an accompaniment plays with scrolling lyrics, then hands
 * the recorded file on to the presenter. onCreate disables the play button and calls
 * presenter.init; the presenter drives the download views, and showPlayButton re-enables playing.
 * The first play press runs a 3-2-1 countdown that then calls record again to start recording, and
 * later presses toggle startRecord and pauseRecord on both CameraView and presenter. Finishing,
 * through the right button, onComplete or stopThisRecord, stops the camera with mCameraCallback,
 * which on API 18+ separates audio through RecordingSession before calling recordFinish. The flags
 * isFirstPress, isRecordVoidMode, isComplete and mSuccess carry state between these calls.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.lyric.LyricInfo;
import com.ixronix.echo.lyric.LyricLoader;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.music.media.VideoFileMerger;
import com.ixronix.echo.ui.widget.record.widget.support.CameraView;
import com.ixronix.echo.ui2.ugc.BaseRecordFragment;
import com.ixronix.echo.ui2.ugc.DownloadProgressView;
import com.ixronix.echo.ui2.ugc.manager.RecordingSession;

import java.util.Map;
import java.util.UUID;

import nucleus.factory.RequiresPresenter;

import rx.Subscriber;
import rx.functions.Action1;

@RequiresPresenter(RecordVideoPresenter.class)
public class RecordVideoFragment extends BaseRecordFragment<RecordVideoPresenter> implements IRegisterDebugMethod {
    /**
     * Minimum recorded time, compared with the presenter's position or duration in
     * openRecordVoiceMode; anything shorter is refused with a toast.
     */
    private static final int LIMIT_RECORD_TIME = 5000;
    @BindView(R.id.download_progress)
    DownloadProgressView mProgressBar;
    @BindView(R.id.countdown_container)
    RelativeLayout       mCountdownContainer;
    @BindView(R.id.countdown_view)
    TextView             mCountdownView;
    @BindView(R.id.right_button)
    TextView             mRightButton;
    @BindView(R.id.downloading_accompany)
    TextView             mDownloadingAccompany;
    @BindView(R.id.title_tv)
    TextView             mTitleTv;
    @BindView(R.id.recording_progress)
    TextView             mRecordingProgress;
    @BindView(R.id.click_retry)
    TextView             mClickRetry;
    @BindView(R.id.switch_mode)
    TextView             mSwitchModeView;
    /**
     * Not bound from the layout: findViews creates it and adds it to mCameraViewContainer, so it
     * is null until then.
     */
    CameraView mCameraView;
    /**
     * True while the right button acts as a switch to voice recording; setRightButtonToFinish
     * makes it false so the same button finishes the video instead.
     */
    private boolean isRecordVoidMode = true;
    @BindView(R.id.play_button)
    ImageView            mPlayButton;
    @BindView(R.id.switch_camera)
    ImageView            mSwitchCamera;
    @BindView(R.id.ic_mic)
    ImageView            mIcMic;
    @BindView(R.id.bottom_container)
    View                 mBottomView;
    @BindView(R.id.lrc_text)
    LyricView            mLrcText;
    @BindView(R.id.camera_view_container)
    FrameLayout                mCameraViewContainer;
    @BindView(R.id.toolbar_container)
    RelativeLayout             mToolbarContainer;
    /**
     * While true, a play press starts the countdown instead of recording; record clears it and
     * reStartRecord sets it again.
     */
    private boolean isFirstPress = true;
    /**
     * Set once startRecord runs; from then on a back press pauses and shows the bottom dialog
     * instead of leaving.
     */
    private boolean needShowConfirmDialog = false;
    /**
     * Outcome of the last camera merge; when true, finishing reuses mOutFile through
     * mCameraCallback instead of stopping the camera again.
     */
    private boolean mSuccess;
    private String mOutFile;
    /**
     * Kept from setTitleRecordingProgress so showRecordUI can rebuild the paused label with the
     * same numbers.
     */
    private String mCurrentProgress;
    private String mTotalProgress;
    /**
     * Request code that onActivityResult matches before reading EXTRA_FLAG.
     */
    public static final int REQUEST_CODE = 10010;

    /**
     * Set by onComplete; makes finishing measure against the full duration and makes startRecord
     * show the retry dialog instead of recording.
     */
    private boolean isComplete;

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Restores cancelability that the finish path turned off while the record file was being
        // processed.
        setProgressBarCancelable(true);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so backFinish does not finish the activity while
        // the dialog is shown.
        if (needShowConfirmDialog) {
            pauseRecord();

            showBottomDialog();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * A host activity can implement this to handle the switch to voice recording itself; otherwise
     * the presenter handles it.
     */
    public interface UgcOpener {
        void openUgc();
    }

    @Override
    public void reStartRecord() {
        super.reStartRecord();
        // The camera's recording is cancelled and the presenter reset, then the UI goes back to
        // its pre-record state; isFirstPress is set so the next press shows the countdown again.
        mCameraView.cancelRecording();
        getPresenter().reset();
        mPlayButton.setSelected(false);
        mTitleTv.setVisibility(View.VISIBLE);
        mRecordingProgress.setVisibility(View.GONE);
        isFirstPress = true;

        setRightButtonToVoiceMode();
    }

    public void enablePlayButton() {
        mPlayButton.setClickable(true);
    }

    public void disablePlayButton() {
        mPlayButton.setClickable(false);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_record_video;
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @Override
    public void registerDebugMethod(Map<String, Object> map) {
    }

    public void showDebugMessage(String s) {
    }

    @Override
    public void giveUpRecord() {
        super.giveUpRecord();
        mCameraView.cancelRecording();
        getPresenter().reset();
        getActivity().finish();
    }

    @Override
    protected void findViews() {
        // The camera view must be in the container before super.findViews runs.
        mCameraView = new CameraView(getActivity());
        mCameraViewContainer.addView(mCameraView);
        super.findViews();
        // In only-show mode the toolbar and camera switch are hidden and the bottom bar gets a
        // translucent background; otherwise it stays transparent.
        if (isOnlyShow()) {
            mToolbarContainer.setVisibility(View.GONE);
            mSwitchCamera.setVisibility(View.GONE);
            mBottomView.setBackgroundColor(getResource().getColor(R.color.bg_alpha_black30));
        } else {
            mBottomView.setBackgroundColor(getResource().getColor(R.color.transparent));
        }
    }

    public void showOriginView() {
        mSwitchModeView.setVisibility(View.VISIBLE);
    }

    public void hideOriginView() {
        mSwitchModeView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // Kept unclickable until showPlayButton enables it.
        disablePlayButton();
        getPresenter().init();
        // A new random id is stored in the static ApiRequests.defaultTypeId each time this
        // fragment is created.
        ApiRequests.defaultTypeId = UUID.randomUUID().toString();
        mLrcText.setTextColor(getResources().getColor(R.color.white));
        mLrcText.setLineCount(6, 1);
        mLrcText.setPlayTextColor(getResources().getColor(R.color.echo_green));
        mLrcText.setUnPlayTextColor(getResources().getColor(R.color.white));
        mLrcText.setPointAtColor(getResources().getColor(R.color.white));
        mLrcText.setPlayTextSize((int) getResources().getDimension(R.dimen.text_size_large));
        mLrcText.setTextSize((int) getResources().getDimension(R.dimen.text_size_large));
        // Line height is set to twice the screen height from AppConfig.
        mLrcText.setLineHeight((int) (AppConfig.screenHeight * 2));
    }

    public void hideRightButton() {
        mRightButton.setVisibility(View.GONE);
        mIcMic.setVisibility(View.GONE);
    }

    public void updateLyric(long time) {
        mLrcText.seekTo(time);
    }

    public void showLyric(MCoverSongInfo model) {
        final String lyricUrl = model.getLyrics();
        // Loaded on the network schedulers from applyNetSchedulers; errors are ignored, and a null
        // result leaves the current lyrics unchanged.
        LyricLoader.create().loadLyric(lyricUrl).compose(RxFunctions.applyNetSchedulers()).subscribe(new
                Subscriber<LyricInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LyricInfo lyricInfo) {
                        onLyricLoaded(lyricInfo);
                    }

                    public void onLyricLoaded(LyricInfo lyricInfo) {
                        if (lyricInfo != null) {
                            mLrcText.setLrc(lyricInfo);
                        }
                    }
                });

    }

    public void setDownloadProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public CameraView getCameraView() {
        return mCameraView;
    }

    /**
     * Handles the result of stopping the camera. On failure only the progress is hidden. On
     * success with mSuccess false: on API 18+ the audio is separated with progress shown and
     * recordFinish is called if that reports true, while below API 18 recordFinishBelowApi18 takes
     * the path directly. On success with mSuccess already true (a repeat call with the cached
     * path) recordFinish runs at once.
     */
    VideoFileMerger.MergeCallback mCameraCallback = new VideoFileMerger.MergeCallback() {
        @Override
        public void onResult(boolean success, final String outVideoPath) {
            if (success) {
                if (!mSuccess) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        RecordingSession.startSession(outVideoPath, null, 1f)
                                .separateAudio(new Action1<Float>() {
                            @Override
                            public void call(Float aFloat) {
                                onProgress(aFloat);
                            }

                            public void onProgress(Float f) {
                                Logs.e(TAG, "separate2VideoPcm progress:" +
                                        f);
                                showProgress(getString(R.string.loading)+" "+StringUtils.sDecimalFormat0_00.format(f));
                            }
                        })
                                .compose(RxFunctions.applyNetSchedulers())
                                .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgress();
                                // Clearing mSuccess makes the next finish go through
                                // mCameraView.stopRecord again instead of reusing the cached path.
                                mSuccess = false;
                                MessageUtil.showToast(R.string.combine_file_fail, Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onNext(Object o) {
                                onCombineResult((Boolean) o);
                            }

                            public void onCombineResult(Boolean success) {
                                hideProgress();
                                if (success) {
                                    showDebugMessage(getString(R.string.record_done_path_is, outVideoPath));
                                    getPresenter().recordFinish(outVideoPath);
                                } else {
                                    showDebugMessage(getString(R.string.combine_file_fail));
                                }
                            }
                        });
                    } else {
                        getPresenter().recordFinishBelowApi18(outVideoPath);
                    }
                } else {
                    hideProgress();
                    showDebugMessage(getString(R.string.record_done_path_is, outVideoPath));
                    getPresenter().recordFinish(outVideoPath);
                }
            } else {
                hideProgress();
                showDebugMessage(getString(R.string.combine_file_fail));
            }
            // Stored right away, before the asynchronous separation ends, so a repeat finish takes
            // the mSuccess branch with this path.
            mOutFile = outVideoPath;
            mSuccess = success;
        }
    };

    @Override
    protected void stopThisRecord() {
        // Same tail as the finish branch of openRecordVoiceMode: reuse the cached result or stop
        // the camera while showing a non-cancelable progress.
        super.stopThisRecord();
        if (mSuccess) {
            mCameraCallback.onResult(mSuccess, mOutFile);
        } else {
            setProgressBarCancelable(false);
            showProgress(R.string.processing_record_file);
            mCameraView.stopRecord(mCameraCallback);
        }
    }

    @OnClick(R.id.right_button)
    public void openRecordVoiceMode() {
        // The same button either leaves for voice recording or, after the countdown, finishes the
        // video.
        if (isRecordVoidMode) {
            pauseRecord();

            if (getActivity() instanceof UgcOpener) {
                ((UgcOpener) getActivity()).openUgc();
            } else {
                getPresenter().openRecordVoiceMode();
            }
        } else {
            pauseRecord();
            getPresenter().pause();
            // After onComplete the full duration counts; otherwise the current playback position
            // counts.
            long time = 0;
            if (isComplete) {
                time = getPresenter().getDuration();
            } else {
                time = getPresenter().getCurrentPosition();
            }

            // Example: a position of 3000 is below 5000, so a toast is shown and nothing is
            // finished.
            if (time < LIMIT_RECORD_TIME) {
                MessageUtil.showToast(R.string.record_time_limit, Toast.LENGTH_LONG);
                return;
            }
            // Outside free-create mode the whole song must be recorded: a position of 60000
            // against a duration of 200000 opens the notice dialog instead.
            if (!getPresenter().isFreeCreateMode() && time < getPresenter().getDuration()) {
                noticeDialog();
                return;
            }
            if (mSuccess) {
                mCameraCallback.onResult(mSuccess, mOutFile);
            } else {
                // Progress cannot be cancelled while the camera finishes; hideProgress turns
                // cancelable back on.
                setProgressBarCancelable(false);
                showProgress(R.string.processing_record_file);
                mCameraView.stopRecord(mCameraCallback);
            }
        }
    }

    public void hideTitleRecordingProgress() {
        mRecordingProgress.setVisibility(View.GONE);
    }

    public void showTitleRecordingProgress() {
        mRecordingProgress.setVisibility(View.VISIBLE);
    }

    public void setTitleRecordingProgress(String currentSec, String totalSec) {
        mCurrentProgress = currentSec;
        mTotalProgress = totalSec;
        mRecordingProgress.setText(getString(R.string.recording_progress, currentSec, totalSec));
    }

    @OnClick(R.id.left_button)
    public void backFinish() {
        // If onBackPressed did not consume the press, the activity is closed directly.
        if (!onBackPressed()) {
            getActivity().finish();
        }
    }

    public void showCountdownAnimator() {
        showCountdownAnimator("3", "2", "1");
    }

    /**
     * For "3","2","1" the container shows for 3000 ms; the animators start at 0, 1000 and 2000 ms,
     * and at 3000 ms the container hides and record runs.
     */
    private void showCountdownAnimator(String... strings) {
        if (strings == null) {
            return;
        }
        mCountdownContainer.setVisibility(View.VISIBLE);
        mCountdownContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCountdownContainer.setVisibility(View.GONE);
            }
        }, strings.length * 1000);
        for (int i = 0; i < strings.length; i++) {
            final String s = strings[i];
            ValueAnimator valueAnimatorCamera = createCountdownAnimator(mCountdownView, s);
            valueAnimatorCamera.setStartDelay(1000 * i);
            valueAnimatorCamera.start();
        }
        // record already cleared isFirstPress before the countdown began, so this delayed call
        // starts recording instead of counting down again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRightButtonToFinish();
                record();
                showTitleRecordingProgress();
            }
        }, strings.length * 1000);
    }

    /**
     * Switches the right button to its finish role by clearing isRecordVoidMode.
     */
    private void setRightButtonToFinish() {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(R.string.finish);
        mIcMic.setVisibility(View.GONE);
        isRecordVoidMode = false;
    }

    private void setRightButtonToVoiceMode() {
        mRightButton.setText(R.string.record_mode);
        mIcMic.setVisibility(View.VISIBLE);

        isRecordVoidMode = true;
    }

    @Override
    protected void setTitle(int resid) {
        mTitleTv.setText(resid);
    }

    @Override
    protected void setTitle(String string) {
        mTitleTv.setText(string);
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    /**
     * Download state: the play button is replaced by the downloading text and progress bar.
     */
    public void showDowningView() {
        mPlayButton.setVisibility(View.GONE);
        mDownloadingAccompany.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only the retry text stays visible; tapping it calls OnClickRetry.
     */
    public void showClickRetry() {
        mDownloadingAccompany.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mPlayButton.setVisibility(View.GONE);
        mClickRetry.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.click_retry)
    public void OnClickRetry() {
        // Re-runs presenter init for another download attempt and returns to the download view.
        getPresenter().init();
        showDowningView();
    }

    public void freeModeUI() {
        mSwitchModeView.setVisibility(View.GONE);
        mRecordingProgress.setTextSize(14);
    }

    public void showPlayButton() {
        mDownloadingAccompany.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mClickRetry.setVisibility(View.GONE);

        enablePlayButton();
        mPlayButton.setVisibility(View.VISIBLE);
        mPlayButton.setSelected(false);
    }

    @OnClick(R.id.switch_mode)
    public void switchMode(View v) {
        // The view's selected state toggles: selected plays the original song, unselected the
        // accompaniment.
        boolean selected = v.isSelected();
        selected = !selected;
        v.setSelected(selected);

        if (selected) {
            getPresenter().setOriginSongMode();
        } else {
            getPresenter().setAccompanyMode();
        }
    }

    @OnClick(R.id.play_button)
    public void record() {
        // Stops the delayed call from the countdown from acting once the fragment is destroyed.
        if (isDestroy) {
            return;
        }
        // The static ApiRequests.defaultType is chosen by whether free-create mode is on.
        ApiRequests.defaultType = getPresenter().isFreeCreateMode() ? "1402" : "1403";
        if (isOnlyShow()) {
            // In only-show mode a press opens RecordVideoActivity instead of recording here.
            RecordVideoActivity.open(getActivity(), false);
        } else {
            if (isFirstPress) {
                showCountdownAnimator();
                isFirstPress = false;
            } else {
                // A selected play button means recording is running, so the press pauses;
                // otherwise it starts.
                if (!mPlayButton.isSelected()) {
                    ApiRequests.byDefaultType(currentPage());
                    startRecord();
                } else {
                    pauseRecord();
                }
            }
        }
    }

    private boolean isOnlyShow() {
        // Reads the flag stored by newInstance; with no arguments this is false.
        return getArguments() != null && getArguments().getBoolean("EXTRA_BOOLEAN", false);
    }

    public void setPlayButtonPause() {
        mPlayButton.setSelected(false);
    }

    public void setPlayButtonPlay() {
        mPlayButton.setSelected(true);
    }

    @Override
    public void pauseRecord() {
        super.pauseRecord();
        // mCameraView is null before findViews, and nothing happens unless the camera is
        // recording, so extra calls such as the one in onPause have no effect.
        if (mCameraView != null) {
            if (mCameraView.isRecordingState()) {
                getPresenter().pause();
                mCameraView.pauseRecord();
                mPlayButton.setSelected(false);
                showRecordUI(false);
            }
        }
    }

    @Override
    public void startRecord() {
        super.startRecord();
        needShowConfirmDialog = true;
        // After completion a new start asks whether to record again instead of recording.
        if (isComplete) {
            showReTryDialog();
            return;
        }
        // A fresh take invalidates the cached merge result so finishing stops the camera again.
        mSuccess = false;
        mCameraView.startRecord();
        mPlayButton.setSelected(true);
        getPresenter().play();
        showRecordUI(true);
    }

    private void rotateVideo90() {
        mCameraView.setVideoRotation(90);
    }


    private void rotateVideo180() {
        mCameraView.setVideoRotation(180);
    }

    private void rotateVideo270() {
        mCameraView.setVideoRotation(270);
    }

    private void rotateVideo0() {
        mCameraView.setVideoRotation(0);
    }

    private void showRecordUI(boolean isRecording) {
        // In free-create mode the title is hidden once recording starts or pauses.
        if (getPresenter().isFreeCreateMode()) {
            mTitleTv.setVisibility(View.GONE);
        }

        if (isRecording) {
            mRecordingProgress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_point_10dp, 0, 0, 0);
        } else {
            mRecordingProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The paused label reuses the last progress strings from setTitleRecordingProgress.
            mRecordingProgress.setText(getString(R.string.recording_progress_pause, mCurrentProgress, mTotalProgress));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRecord();
        // The camera and button calls wait for viewPrepare to emit, so they run only once the
        // views are ready.
        viewPrepare().subscribe(o -> mCameraView.onPause());
        viewPrepare().subscribe(o -> mPlayButton.setSelected(false));
        getPresenter().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPrepare().subscribe(o -> mCameraView.onResume());
        viewPrepare().subscribe(o -> mCameraView.onResume());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraView != null) {
            // The camera is released and the recording session stopped so neither stays active
            // after the screen is gone.
            mCameraView.release();
        }
        RecordingSession.stopSession();
    }

    private ValueAnimator createCountdownAnimator(final TextView textView, final String string) {
        // Scale goes 0.4, 0.9, 1.4, 1 and alpha 0.4 to 1 over 600 ms, a pop-in that ends before
        // the next digit starts 1000 ms later.
        ValueAnimator valueAnimatorCamera = ObjectAnimator.ofPropertyValuesHolder(textView, PropertyValuesHolder
                .ofFloat("scaleX", 0.4f, 0.9f, 1.4f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0.4f, 0.9f, 1.4f,
                1f), PropertyValuesHolder.ofFloat("alpha", 0.4f, 0.7f, 1f, 1f));
        valueAnimatorCamera.setDuration(600);
        valueAnimatorCamera.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Setting the text on start means each digit appears only when its delayed
                // animator begins.
                textView.setText(string);
            }


        });
        valueAnimatorCamera.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimatorCamera;
    }


    @OnClick(R.id.switch_camera)
    public void switchCamera() {
        mCameraView.switchCamera();
    }

    public static RecordVideoFragment newInstance(boolean onlyShow) {
        RecordVideoFragment f = new RecordVideoFragment();
        Bundle bundle = new Bundle();
        // The flag is read back by isOnlyShow.
        bundle.putBoolean("EXTRA_BOOLEAN", onlyShow);
        f.setArguments(bundle);
        return f;
    }

    private void showReTryDialog() {

        PromptDialog.build().setTitleRes(R.string.notice_title).setMessageRes(R.string
                .is_need_retry_record).setConfirmTitleRes(R.string
                .re_record).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming resets and records again; cancelling leaves the finished take as it
                // is.
                reset();
            }
        }).setCancelTitleRes(R.string.cancel).show3(getFragmentManager());

    }

    private void reset() {
        getPresenter().reset();
        mCameraView.cancelRecording();
        // isComplete is cleared before startRecord so that call records instead of reopening this
        // dialog.
        isComplete = false;
        startRecord();
    }

    public void onComplete() {
        isComplete = true;
        // Finishing goes through openRecordVoiceMode, which now measures against the full
        // duration.
        openRecordVoiceMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A flag of 2 gives up the recording and 1 restarts it; other values and a missing
            // extra (-1) do nothing.
            int flag = data.getIntExtra("EXTRA_FLAG", -1);
            if (flag == 2) {
                giveUpRecord();
            }
            if (flag == 1) {
                reStartRecord();
            }
        }
    }
}
