package com.duanqu.demo.recorder.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The recording screen's timeline: a TimeProgress bar with the recorded length (first text) and
 * the maximum record time (second text) beside it, as mm:ss. The recording screen moves it on as
 * clips are recorded, marks each clip's end and takes the last mark back when a clip is deleted.
 */
public class TimelineTimeLayout extends FrameLayout {
    private TextView currentText;
    private TextView totalText;
    private TimeProgress progress;

    public TimelineTimeLayout(Context context) {
        super(context);
    }

    public TimelineTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineTimeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChild(TextView currentText, TextView totalText, TimeProgress progress) {
        this.currentText = currentText;
        this.totalText = totalText;
        this.progress = progress;
    }

    /** The minimum and maximum record time in milliseconds. */
    public void setTime(int min, int max) {
        if (progress != null) {
            progress.setMax(max);
            progress.setMin(min);
        }
        if (totalText != null) {
            totalText.setText(format(max));
        }
        update(0);
    }

    /** Shows the recorded length so far. */
    public void update(long duration) {
        if (progress != null) {
            progress.setProgress(duration);
        }
        if (currentText != null) {
            currentText.setText(format(duration));
        }
    }

    /** Marks the end of a clip at the given recorded length. */
    public void setPause(long duration) {
        if (progress != null) {
            progress.addPause(duration);
        }
    }

    /** Takes back the mark of the last clip. */
    public void deleteLast() {
        if (progress != null) {
            progress.removeLastPause();
        }
    }

    private static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
