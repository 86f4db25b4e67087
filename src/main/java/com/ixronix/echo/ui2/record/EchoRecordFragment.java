/*
 * Drives a voice-recording screen capped at 180 seconds, using the static SOUND_TOUCH recorder
 * from AddEchoFragmentBase. The play button goes through toggle, where mState moves between
 * NORMAL, RECORDING and RECORDED_PAUSE and chooses which animation of the button's round width and
 * padding runs. Reset discards everything via resetRecord, which deletes the composed file and
 * creates a new VoiceRecorder. TYPE_RECORDING events refresh the seek bar and remaining-time text.
 * The right button moves on to a page chosen by the type argument, and leaving asks for
 * confirmation before clearing the record.
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.example.soundtouchdemo.VoiceRecorder;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.widget.RoundAngleImageView;

import java.io.File;

public class EchoRecordFragment extends AddEchoFragmentBase {
    public static String mTomoName;
    /** 正常 **/
    private static final int NORMAL = 0;
    /** 录音中 **/
    private static final int RECORDING = 1;
    /**
     * Set after a recording is paused with some time kept; reset uses it to run the extra
     * shrink-back animation.
     */
    private static final int RECORDED_PAUSE = 2;
    private static final int REQUEST_CODE_TO_PLAY = 231;
    /**
     * Milliseconds used both for every button animation and for lockView on clicks.
     */
    private static final int DURATION = 300;
    private ImageView play_iv;
    private View play_parent_rl;
    private View reset;
    private TextView record_content;
    protected SeekBar record_seekbar;
    private ImageView mRecordingIv;
    View record_layout;
    /**
     * Compared with > NORMAL on reset, so the constants' ordering matters.
     */
    private int mState = NORMAL;
    private int mNormalStringId = R.string.echo_record_voice;
    /**
     * 入口类型, 决定背景图和下一步打开的页面
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mLocalVoiceInfo=null;
        // getArguments must be non-null here; a missing key yields type 0, which still opens the
        // edit page in nextStep.
        type = getArguments().getInt("KEY_FROM_WHELE");
        EchoFileCacheUtils.initFile();
    }

    @Override
    public void initView() {
        super.initView();
        mContentView.setBackgroundResource(R.drawable.transparent);
        ((View) mContentView.getParent()).setBackgroundResource(R.drawable.transparent);
        reset = findViewById(R.id.reset_btn);
        record_content = (TextView) findViewById(R.id.record_content_tv);
        record_seekbar = (SeekBar) findViewById(R.id.record_seekbar);
        play_parent_rl = findViewById(R.id.play_parent_rl);
        record_layout = findViewById(R.id.record_layout);
        play_iv = (ImageView) findViewById(R.id.play_iv);
        reset.setVisibility(View.VISIBLE);
        // The current music play status is saved and replaced while this screen is open; onDestroy
        // puts the saved value back.
        tempMusicMode = EchoUtils.musicPlayStatus;
        EchoUtils.musicPlayStatus = 4;

        // Runs once after the first layout, reading the play button's round width and the parent's
        // left padding and converting both to dp for the animations; before that, the defaults 20
        // and 8 apply.
        play_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions
                // use the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    play_iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    play_iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                mInWidth = ((RoundAngleImageView) play_iv).getRoundWidth() / AppConfig.getDensity();
                mPadding = play_parent_rl.getPaddingLeft() * 1.0f / AppConfig.getDensity();
            }
        });

        ImageView view = (ImageView) findViewById(R.id.bg);
        mRecordingIv = (ImageView) findViewById(R.id.recording_iv);
        switch (type) {
            case 1:
                view.setImageResource(R.drawable.img_record_background);
                break;
            case 2:
                view.setImageResource(R.drawable.img_record_background);
                break;
        }
        // Starts each view creation from an empty recording and a new recorder.
        resetRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicManager.stopService();
        EchoUtils.musicPlayStatus = tempMusicMode;
        // Stops recording when the fragment is destroyed, after the music service is stopped and
        // the saved play status restored.
        stopRecord();
    }

    @Override
    public void onResume(){
        super.onResume();
        record_layout.setVisibility(View.VISIBLE);
        record_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in));
    }

    @Override
    public void onPause() {
        super.onPause();
        record_layout.setVisibility(View.GONE);
        record_layout.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_out));

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void initListener() {
        super.initListener();
        reset.setOnClickListener(this);
        play_iv.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // lockView runs before dispatch, with the same duration as the animations.
        super.onClick(v);
        lockView(v, DURATION);
        if (v == play_iv) {
            toggle();
        } else if (v == reset) {
            // Reset order: stop the recorder, animate the button back if anything was recorded,
            // set NORMAL, then discard the file and recorder.
            if (isRecording()) {
                stopRecord();
            }
            if (mState > NORMAL) {
                animRedToWhite();
                if (mState == RECORDED_PAUSE) {
                    animPauseToReset();
                }
                mState = NORMAL;
            }
            resetRecord();
            MusicManager.stopService();
        } else if (v == mContentView) {
            if (isRecording()) {
                toggle();
            }
            if (MusicManager.isPlayingVoice(SOUND_TOUCH.getVoiceDetails())) {
                SOUND_TOUCH.releaseMusic();
            } else {
                SOUND_TOUCH.getSavedVoiceDetails();
            }
        } else if (v == mTvLeft) {
            noticeDialog();

        } else if (v == mTvRight) {
            nextStep();
        }
    }
    private void nextStep (){
        // isRecord gates the next step; without it a toast asks for a longer recording and nothing
        // opens.
        if (isRecord()) {
            if (isRecording()) {
                toggle();
            }
            // Types 0 and 2 open the edit page; type 1 opens the play page for a result, and
            // onActivityResult closes this screen when it returns OK with data.
            switch (type) {
                case 0:
                    EchoEditRecordActivity.open(getActivity());
                    break;
                case 1:
                    EchoRecordAndPlayActivity.open(this, REQUEST_CODE_TO_PLAY);
                    break;
                case 2:
                    EchoEditRecordActivity.open(getActivity());
                    break;
            }
        } else {

            MessageUtil.showToast(R.string.time_too_short_need_more, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TO_PLAY && data != null) {
                finish();
            }
        }
    }

    private void noticeDialog(){

        SweetAlertDialog mSweetAlertDialog= new SweetAlertDialog(getActivity(), 0);
        mSweetAlertDialog.setTitleText(mSweetAlertDialog.getContext().getString(R.string.common_reminder));
        mSweetAlertDialog.setContentText(mSweetAlertDialog.getContext().getString(R.string.whether_exit_record));
        mSweetAlertDialog.setConfirmText(mSweetAlertDialog.getContext().getString(R.string.common_ok));
        mSweetAlertDialog.setCancelText(mSweetAlertDialog.getContext().getString(R.string.profile_sheet_delete_cancel));
        // Confirming stops the recorder, clears the stored record and closes the screen;
        // cancelling only dismisses the dialog.
        mSweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog mSweetAlertDialog) {
                mSweetAlertDialog.dismiss();
                stopRecord();
                AddEchoFragmentBase.clearRecord();
                resetPlaystate();
                finish();
            }
        });
        mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog mSweetAlertDialog) {
                mSweetAlertDialog.dismiss();
            }
        });
        mSweetAlertDialog.show();
    }
    // 开始或者停止
    private void toggle() {
        // When recording, this pauses and shrinks the button; otherwise it resumes or starts
        // unless 180000 ms are already recorded, in which case it only shows the finished text.
        if (isRecording()) {
            mState = RECORDED_PAUSE;
            stopRecord();
            animStartToPause();
        } else {
            if (SOUND_TOUCH.getRecordedMillis()>=180 * 1000){
                stopText();
                return;
            }
            // Zero recorded time means a first start, which runs the color animation; otherwise
            // the paused shape is grown back.
            if (SOUND_TOUCH.getRecordedMillis()==0){
                animStart();
            }else {
                animPauseToStart();
            }
            mState = RECORDING;
            startRecord();
            setText();
        }
    }

    private void animStart() {
        com.nineoldandroids.animation.ObjectAnimator animater = (com.nineoldandroids.animation.ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.anim.coloranimation);
        animater.setEvaluator(new ArgbEvaluator());
        animater.setTarget(play_iv);
        animater.start();
    }

    /**
     * Extra padding in dp added while paused, on top of mPadding.
     */
    int mPausePadding = 9;
    private void animStartToPause() {
        Logs.e(tag + "        ((RoundAngleImageView) play_iv).getRoundWidth():" + (((RoundAngleImageView) play_iv).getRoundWidth() / AppConfig.getDensity())
                + " padding:" + play_parent_rl.getPaddingLeft());

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(DURATION);
        // The update listener treats the animated value as a percentage from 0 to 100.
        animator.setIntValues(new int[]{100});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Padding grows from mPadding to mPadding + mPausePadding dp; at density 3 that is
                // 24 px at value 0 and 24 + 27 = 51 px at value 100.
                int paddingInW = (int) (AppConfig.getDensity() * mPadding) + (int) (value * 1.0 / 100 * mPausePadding * AppConfig.getDensity());
                play_parent_rl.setPadding(paddingInW, paddingInW, paddingInW, paddingInW);
                // Round width shrinks from mInWidth dp to 5 dp; at density 3 with mInWidth 20 it
                // goes from 15 + 45 = 60 px to 15 px.
                int outWidth = 5 * AppConfig.getDensity() + (int) ((mInWidth - 5) * AppConfig.getDensity() * (100 - value) * 1.0f / 100);
                Logs.e(tag + " value:" + value + " width:" + outWidth + "padding:" + paddingInW + " 24dp:" + 24 * AppConfig.getDensity());

                ((RoundAngleImageView) play_iv).setRoundWidth(outWidth);
                ((RoundAngleImageView) play_iv).setRoundHeight(outWidth);
                play_parent_rl.invalidate();
                play_iv.invalidate();
            }
        });
        animator.start();
    }
    float mPadding = 8;
    int mInWidth = 20;

    private void animPauseToStart() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(DURATION);
        animator.setIntValues(new int[] { 100 });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The reverse of the pause animation: padding falls from mPadding + mPausePadding
                // to mPadding, e.g. 51 px to 24 px at density 3.
                int paddingInW = (int) (AppConfig.getDensity() * (mPadding + mPausePadding)) - (int) (value * 1.0 / 100 * mPausePadding * AppConfig.getDensity());
                play_parent_rl.setPadding(paddingInW, paddingInW, paddingInW, paddingInW);
                // Round width grows from 5 dp back to mInWidth dp, e.g. 15 px to 60 px at density
                // 3.
                int outWidth = 5 * AppConfig.getDensity() + (int) ((mInWidth - 5) * AppConfig.getDensity() * value * 1.0 / 100);
                Logs.e(tag + " value:" + value + " width:" + outWidth + " padding:" + paddingInW + " 24dp:" + 24 * AppConfig.getDensity());

                ((RoundAngleImageView) play_iv).setRoundWidth(outWidth);
                ((RoundAngleImageView) play_iv).setRoundHeight(outWidth);
                play_parent_rl.invalidate();
                play_iv.invalidate();
            }
        });
        animator.start();
    }

    private void animPauseToReset() {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(DURATION);
        animator.setIntValues(new int[] { 100 });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Same shape change as animPauseToStart, run when reset clears a paused recording
                // so the button returns to its unpaused size.
                int paddingInW = (int) (AppConfig.getDensity() * (mPadding + mPausePadding)) - (int) (value * 1.0 / 100 * mPausePadding * AppConfig.getDensity());
                play_parent_rl.setPadding(paddingInW, paddingInW, paddingInW, paddingInW);
                int outWidth = 5 * AppConfig.getDensity() + (int) ((mInWidth - 5) * AppConfig.getDensity() * value * 1.0 / 100);
                Logs.e(tag + " value:" + value + " width:" + outWidth + " padding:" + paddingInW + " 24dp:" + 24 * AppConfig.getDensity());

                ((RoundAngleImageView) play_iv).setRoundWidth(outWidth);
                ((RoundAngleImageView) play_iv).setRoundHeight(outWidth);
                play_parent_rl.invalidate();
                play_iv.invalidate();
                if (value == 100) {
                    Logs.e(tag + "        ((RoundAngleImageView) play_iv).getRoundWidth():"
                            + (((RoundAngleImageView) play_iv).getRoundWidth() / AppConfig.getDensity()) + " padding:" + play_parent_rl.getPaddingLeft());
                }
            }
        });
        animator.start();
    }

    private void animRedToWhite() {
        com.nineoldandroids.animation.ObjectAnimator animater = (com.nineoldandroids.animation.ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.anim.red_to_white);
        animater.setEvaluator(new ArgbEvaluator());
        animater.setTarget(play_iv);
        animater.start();
    }

    void resetRecord() {
        reset.setVisibility(View.INVISIBLE);
        // The seek bar counts milliseconds, so its max of 180000 matches the 180-second cap and
        // the recorder's millisecond counts.
        record_seekbar.setMax(180 * 1000);
        record_seekbar.setProgress(0);
        record_seekbar.setEnabled(false);
        if (SOUND_TOUCH != null) {
            SOUND_TOUCH.reset();
        }
        // The composed file is deleted before a new recorder is created, so an earlier take is not
        // carried into the next.
        new File(EchoFileCacheUtils.recordHecheng()).delete();

        SOUND_TOUCH = new VoiceRecorder(handler, getApplicationContext(), 2);
        record_content.setText(mNormalStringId);
    }

    void startRecord() {
        // Any playing music is stopped before recording restarts.
        MusicManager.getInstance();
        MusicManager.stopService();
        SOUND_TOUCH.restartRecording();
        mRecordingIv.setVisibility(View.VISIBLE);
    }

    void stopRecord() {
        if (SOUND_TOUCH != null) {
            SOUND_TOUCH.stopRecord();
            stopText();
        }
        if (mRecordingIv != null) {
            mRecordingIv.setVisibility(View.GONE);
        }
    }

    public void resetPlaystate() {

    }

    /**
     * Null-safe, since SOUND_TOUCH is static and may be missing before resetRecord has run.
     */
    public static boolean isRecording() {
        if (SOUND_TOUCH == null) {
            return false;
        }
        return SOUND_TOUCH.isRecording();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        if(entity!=null){
            switch (entity.getEventBusType()) {
                case TYPE_RECORDING:
                    if (isRecording()) {
                        setText();
                    }
                    break;
                // A recording error reuses the reset click path, which stops, animates back and
                // discards the take.
                case TYPE_RECORT_ERROR:
                    MessageUtil.showToast(R.string.record_error, Toast.LENGTH_LONG);
                    onClick(reset);
                    break;

            }
        }
    }

    private void stopText() {
        // Whole seconds recorded; e.g. 65400 ms gives 65, so the text reads 65 seconds recorded
        // and 180 - 65 = 115 remaining.
        int have = (int) (SOUND_TOUCH.getRecordedMillis() / 1000);
        if (have >= 180) {
            record_content.setText(R.string.recording_note_record_finish);
        } else {
            String pause = getString(R.string.pause_record_have);
            String second = getString(R.string.my_gold_second);
            String blank = getString(R.string.blank_remain);
            StringBuffer s = new StringBuffer();
            s.append(pause).append(have).append(second).append(blank).append(180 - have).append(second);
            record_content.setText(s.toString());
        }
    }

    private void setText() {
        int millis = SOUND_TOUCH.getRecordedMillis();
        // Reaching the cap stops recording, and stopRecord's stopText then shows the finished
        // message.
        if (millis >= 180 * 1000) {

            stopRecord();
        } else {// 计算时间
            reset.setVisibility(View.VISIBLE);
            record_seekbar.setProgress(millis);
            // Remaining seconds use integer division, so 65400 ms shows 180 - 65 = 115.
            int time = 180 - (int) (millis / 1000);
            String remainString = getString(R.string.recoring_remain);
            String second = getString(R.string.my_gold_second);
            record_content.setText(remainString + time + second);
        }
    }

    @Override
    protected String topTitle() {
        return getString(R.string.record);
    }

    @Override
    protected boolean configLeft() {
        showPre();
        return true;
    }

    @Override
    protected boolean configRight() {
        mTvRight.setText(R.string.record_complete);
        return true;
    }

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.echo_record;
    }

    @Override
    public boolean doCanBack() {
        // True whenever something is recorded or recording is in progress; doClickBlack then asks
        // before leaving.
        return isRecord()||isRecording();
    }

    @Override
    public void doClickBlack() {
        noticeDialog();

    }
}
