/*
 * Shows the recording state while a voice message is being held: a level bar or microphone icon, a
 * hint, the elapsed time and, in the final seconds of the 60-second limit, a countdown in place of
 * the time. Callers pass elapsed milliseconds through setDurationTv and a level string through
 * setProgress. setDurationTv stores the duration that isNearLimit reads, so it decides whether
 * level updates and the bar are still shown. Reaching the limit resets the view and hides it.
 */
package com.ixronix.chat.im.vioce;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;

/**
 * 录音时间显示
 */
public class PressToSpeakView extends LinearLayout {
    /**
     * Limit in seconds; durations passed in are milliseconds and are divided by 1000 before any
     * comparison.
     */
    public static final int maxDuration = 60;
    TextView hintText;
    VoiceProgress voiceProgress;
    ImageView micImage;
    TextView durationText;
    private TextView countDownText;
    private int duration;

    public PressToSpeakView(Context context) {
        this(context, null);
    }

    public PressToSpeakView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressToSpeakView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_press_to_speak, this);

        setGravity(Gravity.CENTER_VERTICAL);

        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceProgress = (VoiceProgress) findViewById(R.id.voice_progress);
        hintText = (TextView) findViewById(R.id.recording_hint);
        durationText = (TextView) findViewById(R.id.duration_tv);
        countDownText = (TextView) findViewById(R.id.count_down_tv);
    }

    public void setHint(@StringRes int res) {
        hintText.setText(res);
    }

    public void setCountDown(int countDown){

    }

    public void setIcon(@DrawableRes int res) {
        micImage.setImageResource(res);
    }

    public void setDurationTv(int duration) {
        this.duration = duration;
        durationText.setText(DateUtils.formatMinuteSecond((long) duration));

        int time = duration/1000;

        // Example: 52000 ms gives 52 s, which is past 50, so the countdown reads 8; at 60000 ms it
        // reads 0 and the view resets.
        if (isNearLimit()) {
            countDownText.setText(""+(maxDuration-time));

            if (time >= maxDuration) {
                // resetAndHide calls setDurationTv(0), which takes the else branch and restores
                // the duration text; returning here keeps the countdown from being shown again.
                resetAndHide();
                return;
            }

            countDownText.setVisibility(VISIBLE);
            voiceProgress.setVisibility(GONE);
            micImage.setVisibility(INVISIBLE);
            durationText.setVisibility(INVISIBLE);
        } else {
            countDownText.setVisibility(GONE);
            durationText.setVisibility(VISIBLE);
        }
    }

    public boolean isNearLimit(){
        int time = duration/1000;
        // Strictly greater, so 50 s is not near the limit and 51 s is, which makes the countdown
        // start at 9.
        return time>maxDuration-10;
    }

    public void setProgress(String avgLevel){
        if (isNearLimit()){
            return;
        }

        try {
            // The level is divided by 100, values up to 0.2 clamp to 0 and the rest are rescaled,
            // so "60" gives (0.6 - 0.2) / 0.8 = 0.5.
            float value = Float.valueOf(avgLevel)/100;
            value = Math.max(0f, (value-0.2f)/0.8f);

            voiceProgress.setProgress(value);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Inside the countdown window the bar stays hidden, leaving the countdown as the only
     * indicator.
     */
    private void showProgress(){
        if (isNearLimit()){
            return;
        }
        voiceProgress.setVisibility(VISIBLE);
        micImage.setVisibility(GONE);
    }

    private void showMic(){
        voiceProgress.setVisibility(GONE);
        countDownText.setVisibility(GONE);
        micImage.setVisibility(VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
        showProgress();
    }

    /**
     * The cancel state swaps the bar and countdown for the cancel icon while keeping the elapsed
     * time visible.
     */
    public void showCancelState(){
        setVisibility(VISIBLE);

        setHint(R.string.release_to_cancel);
        setIcon(R.drawable.ic_chat_voice_record_cancel);

        showMic();
        durationText.setVisibility(VISIBLE);
    }

    public void showMoveUpHint(){
        setHint(R.string.move_up_to_cancel);
        showProgress();
    }

    public void resetAndHide() {
        setDurationTv(0);
        // Hiding is posted to the view's message queue, so it happens after the current call has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
