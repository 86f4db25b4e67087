/*
 * Shows a looping wave animation. A ValueAnimator counts from 0 to MAX_PROGRESS over one second,
 * linearly and without end. Each frame passes the value as a fraction, along with the view size
 * and paddings, to a WaveListener and then invalidates. onDraw asks the same listener to draw with
 * the shared wave paint, so the listener carries the geometry from one call to the other. The
 * animation starts on the first draw while the view is visible, and is cancelled when the view is
 * hidden or detached.
 */
package com.ixronix.echo.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadWaveView extends View {
    private static final String LOG_TAG = "LoadWaveView";

    public static final int     MAX_PROGRESS         = 1000;
    private static final long   ANIMATION_DURATION   = 1000;  // 波纹播放速度，毫秒
    private static final int    STATE_STARTED        = 1;
    private static final int    STATE_ENDED          = 16;

    private static final String DEFAULT_WAVE_COLOR   = "#6ed56c";

    private ValueAnimator       animator;
    /**
     * Stays 0 until the animator first starts, so isStarted and isEnded are both false before
     * then.
     */
    private int                 state;
    private Paint               wavePaint;
    private WaveListener        waveListener;
    /**
     * Set until the first visible draw starts the animation; after that, only startWave restarts
     * it.
     */
    private boolean             pendingStart         = true;

    public LoadWaveView(Context context) {
        super(context);
        init();
    }

    public LoadWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadWaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        wavePaint = new Paint();
        wavePaint.setColor(Color.parseColor(DEFAULT_WAVE_COLOR));
        // Default drawer, used until setWaves replaces it.
        waveListener = new RoundRectWaveDrawer();
        initAnimator();
    }

    /**
     * 修改波纹颜色
     * @param colorInt
     *            图层颜色
     */
    public void setWaveColor(@ColorInt int colorInt) {
        wavePaint.setColor(colorInt);
    }

    /**
     * 修改波纹颜色
     * @param colorRes
     *            图层颜色资源
     */
    public void setWaveColorRes(@ColorRes int colorRes) {
        // From API 23 the color is resolved against the current theme; older versions use the
        // one-argument lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wavePaint.setColor(getResources().getColor(colorRes, getContext().getTheme()));
        } else {
            wavePaint.setColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 绘制波形的回调
     * @param waveListener
     *            波形监听器
     */
    public void setWaves(WaveListener waveListener) {
        // The new listener is used from the next frame and the next draw. It must not be null,
        // since both paths call it directly.
        this.waveListener = waveListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the endless animator from calling invalidate on a view that is no
        // longer attached.
        stopWave();
    }

    /*
     * 如果view不可见，暂停动画，
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both cancel the animation. Making the view visible again does not
        // restart it; that needs startWave.
        if (visibility != VISIBLE) {
            stopWave();
        }
    }

    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setIntValues(0, MAX_PROGRESS);
        animator.setDuration(ANIMATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                state = STATE_STARTED;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator.cancel also delivers onAnimationEnd, and with an infinite repeat
                // count that is the only way to reach it. So stopWave leaves the state at
                // STATE_ENDED.
                state = STATE_ENDED;

            }
        });
        animator.setRepeatMode(ValueAnimator.RESTART);
        initUpdateListener();
    }

    private void initUpdateListener() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: an animated value of 250 reaches the listener as 0.25f.
                int progress = (Integer) animation.getAnimatedValue();    // 0->1000
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();
                int paddingStart;
                int paddingEnd;
                // Start and end paddings exist from API 17; before that, left and right are used
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    paddingStart = getPaddingStart();
                    paddingEnd = getPaddingEnd();
                } else {
                    paddingStart = getPaddingLeft();
                    paddingEnd = getPaddingRight();
                }
                // The height is passed before the width, matching the parameter order of
                // onWaveProgress.
                waveListener.onWaveProgress(1.0f * progress / MAX_PROGRESS, getHeight(), getWidth(), paddingStart, paddingTop, paddingEnd, paddingBottom);
                invalidate();
            }
        });
    }

    public boolean isStarted() {
        return state == STATE_STARTED;
    }

    public boolean isEnded() {
        return state == STATE_ENDED;
    }

    public void startWave() {
        if (null != animator) {
            animator.start();
        }
    }

    public void stopWave() {
        if (null != animator) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // WRAP_CONTENT默认为24dp
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // wrap_content in both directions gives a 24 dp square, for example 48 px at density 2.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
            setMeasuredDimension(defaultSize, defaultSize);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // Only the width wraps, so the width is set to the measured height, making the view
            // square. The next branch does the same with the roles swapped.
            int heightSpecSize = getMeasuredHeight();
            setMeasuredDimension(heightSpecSize, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            int widthSpecSize = getMeasuredWidth();
            setMeasuredDimension(widthSpecSize, widthSpecSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        waveListener.drawWave(canvas, wavePaint);
        // The auto-start waits for a draw that happens while the view is visible.
        if (pendingStart && getVisibility() == VISIBLE) {
            startWave();
            pendingStart = false;
        }
    }

    public interface WaveListener {
        /**
         * 开始绘制波形
         */
        void drawWave(Canvas canvas, Paint paint);

        /**
         * 波形变化
         * @param percent
         *            进度
         */
        void onWaveProgress(float percent, float height, float width, float paddingStart, float paddingTop, float paddingEnd, float paddingBottom);
    }
}
