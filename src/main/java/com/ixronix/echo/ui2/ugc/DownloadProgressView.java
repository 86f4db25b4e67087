/*
 * Shows download progress as a circular bar plus formatted percent text, optionally animating
 * between values. Every update path converts progress to a fraction of maxProgress and sends it to
 * both the bar and the text. currentProgress holds the requested target, while animatedProgress
 * holds the last value drawn by the animator, which is where the next animation starts.
 */
package com.ixronix.echo.ui2.ugc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.widget.HoloCircularProgressBar;

/**
 * 下载进度相关的View。
 */
public class DownloadProgressView extends FrameLayout {

    private HoloCircularProgressBar progressBar;
    private TextView progressTextView;
    private ValueAnimator progressAnimator;

    /**
     * Used as a divisor in every update, so it needs to be above zero.
     */
    private int  maxProgress = 100;
    private int  currentProgress;
    /**
     * Updated only by animation frames. setProgressValue does not touch it, so after a
     * non-animated update the next animation still starts from the last animated value.
     */
    private int  animatedProgress;
    private boolean showAnimator = true;

    private int progressTextRes;

    public DownloadProgressView(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The views are inflated and looked up before setProgressValue(0), because that call
        // writes to both views.
        inflate(getContext(), com.ixronix.echo.R.layout.download_progress_view, this);
        progressTextRes = com.ixronix.echo.R.string.download_progress_text;
        progressBar = (HoloCircularProgressBar) findViewById(com.ixronix.echo.R.id.download_progress_view);
        progressTextView = (TextView) findViewById(com.ixronix.echo.R.id.progress_text_view);
        setProgressValue(0);
    }

    /**
     * 以0~1的比例设置进度。
     *
     * @param progress 当前进度。
     */
    public void setProgress(float progress) {
        // Example: 0.456 becomes 45 with a maximum of 100. The fraction is truncated, not rounded.
        setProgressWithMax((int) (progress * 100), 100);
    }

    public void setProgress(int progress) {
        // Values above the maximum are clamped. Values below zero are passed through unchanged.
        if (progress > maxProgress) {
            progress = maxProgress;
        }

        if (showAnimator) {
            setProgressWithAnimator(progress);
        } else {
            setProgressValue(progress);
        }
    }

    /**
     * 同时设置当前进度和最大进度。
     *
     * @param progress  当前进度。
     * @param maxProgress 最大进度。
     */
    public void setProgressWithMax(int progress, int maxProgress) {
        setMaxProgress(maxProgress);
        setProgress(progress);
    }

    public void setProgressText(@StringRes int textRes) {
        progressTextRes = textRes;
    }

    private void setProgressValue(int progress) {
        // Example: progress 2 of maximum 3 gives 0.666, and the text receives 66.
        float percent = progress * 1.0f / maxProgress;
        currentProgress = progress;
        progressBar.setProgress(percent);
        progressTextView.setText(getResources().getString(progressTextRes, (int) (percent * 100)));
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    private void setAnimatorProgress(int progress) {
        float percent = progress * 1.0f / maxProgress;
        animatedProgress = progress;
        progressBar.setProgress(percent);
        progressTextView.setText(getResources().getString(progressTextRes, (int) (percent * 100)));
    }

    private void setProgressWithAnimator(int progress) {
        // Created lazily on first use and then reused. The single listener maps each animated int
        // to setAnimatorProgress.
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    setAnimatorProgress(progress);
                }
            });
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // Cancelling leaves animatedProgress at the last drawn frame, so the new animation
        // continues from that point.
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        // Duration is proportional to the distance at 1600 ms per full range, capped at 800 ms.
        // Example: 0 to 30 of 100 takes 480 ms, and 0 to 80 would take 1280 ms, so it is capped at
        // 800 ms.
        long animDuration = (long) ((float) Math.abs(progress - animatedProgress) / maxProgress * 1600f);
        progressAnimator.setDuration(Math.min(animDuration, 800));
        // The target is recorded immediately, so getCurrentProgress reports it while the bar is
        // still moving.
        currentProgress = progress;
        progressAnimator.setIntValues(animatedProgress, progress);
        progressAnimator.start();
    }

    /**
     * @return 是否显示动画。
     */
    public boolean isShowAnimator() {
        return showAnimator;
    }

    /**
     * 是否显示动画。
     *
     * @param showAnimator true表示显示动画，false表示不显示。
     */
    public void setShowAnimator(boolean showAnimator) {
        // Only affects later setProgress calls. An animation already running is not stopped.
        this.showAnimator = showAnimator;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Changes only the stored value. The bar and the text are not redrawn.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
