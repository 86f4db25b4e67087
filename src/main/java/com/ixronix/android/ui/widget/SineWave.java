/*
 * Draws five stacked, filled sine-wave bands around the view centre, and their height follows the
 * values passed to setValue. setValue eases and clamps each value into a target amplitude and
 * hands it to a background AnimationThread. That thread wakes about every 79 ms, moves the shared
 * phaseShift, ramps the shared amplitude toward the target and posts a redraw, and onDraw reads
 * both volatile fields on the UI thread. Attaching to a window starts the thread and registers a
 * layout listener. Detaching stops the thread and removes the listener; updateSize must have run
 * before drawing so the centre and half sizes are set.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.res.R;

import java.util.ArrayList;

/**
 * 功能: 声音震动
 */
public class SineWave extends View {
    /**
     * 横向采样步长
     */
    public static final int    WAVE_STEP         = 45;
    private static final boolean DEBUG    = false;
    private float  maxValue;
    private float  wavePeriod;
    private float  minAmplitude;
    private float  horizontalSpeed;
    private float  verticalSpeed;
    private float  verticalRestoreSpeed;
    private float  centerX;
    private float  centerY;
    private float  midWidth;
    private float  midHeight;
    /**
     * Position i of this array and of alphas, phaseOffsets and colors all describe band i, and the
     * length of this array sets how many bands the constructor and onDraw build.
     */
    private float[]          waveScales        = new float[]{1f, 1f, 1f, 1f,
            1f};
    private float[]          alphas            = new float[]{.4f, .3f, 1f, .7f,
            1f};
    /**
     * Each band's x offset in pixels, added to the phase so that the bands do not peak together.
     */
    private int[]            phaseOffsets      = new int[]{-150, 30, 10, -60,
            160};
    private int[]            colors            = new int[]{
            Color.parseColor("#437375"), Color.parseColor("#dcab9f"),
            Color.parseColor("#7887bb"), Color.parseColor("#437375"),
            Color.parseColor("#ffffff"),
    };
    private float   lastValue;
    private ArrayList<Paint> paints;
    /**
     * Written only by the animation thread and read in onDraw, so it is volatile; it keeps
     * falling, which scrolls the waves to the right.
     */
    private volatile float phaseShift = 0f;
    /**
     * Sizes can change after measuring; this reruns updateSize only when the width or height
     * differs from the last recorded pair.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener              = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            /**
             * 防止view的大小变化
             */
            int w = SineWave.this.getWidth();
            int h = SineWave.this.getHeight();
            if (viewWidth == w && viewHeight == h) {
                return;
            }
            updateSize(w, h);
        }
    };
    private int              viewWidth, viewHeight;
    /**
     * midWidth rounded down to a whole multiple of WAVE_STEP, so the samples sit symmetrically
     * about x = 0 and the last one lands exactly on the right end.
     */
    private float alignedHalfWidth;
    private final Path path;
    private Easing easing;
    /**
     * 当前振幅
     */
    private volatile float amplitude;
    private AnimationThread animator;
    /**
     * Set on the UI thread at the end of onDraw and read by setTarget on the caller's thread to
     * decide whether to wake the animator.
     */
    private long lastDrawTime;

    @SuppressWarnings("deprecation")
    public SineWave(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SineWave, 0, 0);

        // Each attribute has a default, so the view also works with no styled attributes; the
        // three speeds are read as dimensions, so they scale with screen density.
        maxValue = array.getFloat(R.styleable.SineWave_SineWave_max_value,
                100f);
        wavePeriod = array.getFloat(R.styleable.SineWave_SineWave_wave_period,
                1.5f);
        minAmplitude = array.getFloat(
                R.styleable.SineWave_SineWave_min_amplitude, 0.23f);
        horizontalSpeed = array.getDimension(
                R.styleable.SineWave_SineWave_horizontal_speed, ViewUtils.dp2Px(270f));
        verticalSpeed = array.getDimension(
                R.styleable.SineWave_SineWave_vertical_speed, ViewUtils.dp2Px(1f));
        verticalRestoreSpeed = array.getDimension(
                R.styleable.SineWave_SineWave_vertical_restore_speed,
                ViewUtils.dp2Px(0.5f));

        array.recycle();

        paints = new ArrayList<>();
        Paint paint;

        for (int i = 0; i < waveScales.length; i++) {
            paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(waveScales[i]);
            paint.setColor(colors[i]);
            // setAlpha must follow setColor, because setColor also replaces the alpha; for example
            // alpha 0.4 becomes 102 out of 255.
            paint.setAlpha((int) (alphas[i] * 255));
            paint.setAntiAlias(true);

            paints.add(paint);
        }

        path = new Path();
        easing = new AmplitudeEasing();
        // The wave starts at its resting height until an animator raises it.
        amplitude = minAmplitude;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(resolveWidth(widthMeasureSpec),
                resolveHeight(heightMeasureSpec));
        // During measuring these getters can still return the previous layout's size;
        // layoutListener corrects the values once the real size is known.
        updateSize(getWidth(), getHeight());
    }

    private void updateSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;

        Log.e("WaveView: ", "width:   " + viewWidth + "  height:  "
                + viewHeight);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int drawWidth = viewWidth - paddingLeft - paddingRight;
        int drawHeight = viewHeight - paddingTop - paddingBottom;

        Log.e("WaveView: ", "drawWidth:   " + drawWidth + "  drawHeight:  "
                + drawHeight);
        centerX = paddingLeft + drawWidth / 2f;
        centerY = paddingTop + drawHeight / 2f;
        Log.e("WaveView: ", "cx   " + centerX + "  cy  " + centerY);
        midWidth = drawWidth / 2f;
        midHeight = drawHeight / 2f;

        // 确保对称
        if (midWidth % WAVE_STEP == 0) {
            alignedHalfWidth = midWidth;
        } else {
            // For example, a drawWidth of 1000 gives midWidth 500, and 500 % 45 = 5, so
            // alignedHalfWidth becomes 495.
            alignedHalfWidth = midWidth - (midWidth % WAVE_STEP);
        }

        Log.e("WaveView: ", "midWidth:   " + midWidth + "  midHeight:  "
                + midHeight);
    }

    private int resolveWidth(int spec) {
        int result = spec;

        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        switch (specMode) {
            // AT_MOST takes all of the offered width as an exact size.
            case MeasureSpec.AT_MOST:
                result = MeasureSpec.makeMeasureSpec(specSize,
                        MeasureSpec.EXACTLY);
                break;
            // With no limit, the width of the default display is used.
            case MeasureSpec.UNSPECIFIED:
                android.view.Display disp = ((WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();

                result = MeasureSpec.makeMeasureSpec(disp.getWidth(),
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        return result;
    }

    private int resolveHeight(int spec) {
        int result = spec;

        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        int defVal = ViewUtils.dp2Px(50f);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST caps the height at 50dp, or at the offered size if that is smaller;
                // UNSPECIFIED uses 50dp.
                if (specSize >= defVal) {
                    specSize = defVal;
                }
                result = MeasureSpec.makeMeasureSpec(specSize,
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = MeasureSpec.makeMeasureSpec(defVal,
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        return result;
    }

    /**
     * 外部提供数据
     */
    public void setValue(float value) {
        // Zero and negative values are ignored and leave the current target unchanged.
        if (value > 0) {

            float amplitude;

            // A change of 10 or less from lastValue is treated as jitter, and the last accepted
            // value is reused. Because lastValue starts at 0, the first value must exceed 10 to
            // count.
            if (Math.abs(value - lastValue) > 10) {
                // For example, with maxValue 100 and value 200, scaledValue = 0.5 and ease gives
                // 0.75, which lies inside the clamp range.
                float scaledValue = value / (4 * maxValue);

                // ease
                amplitude = easing.ease(scaledValue);
                lastValue = value;
            } else {
                float scaledValue = lastValue / (4 * maxValue);

                amplitude = easing.ease(scaledValue);
            }

            // Keeps the target within [minAmplitude, 1]; ease(0) = 0, for instance, becomes
            // minAmplitude.
            if (amplitude < minAmplitude) {
                amplitude = minAmplitude;
            } else if (amplitude > 1f) {
                amplitude = 1f;
            }

            // Without a running animator, the value is dropped.
            if (animator != null) {
                animator.setTarget(amplitude);
            }
        }
    }

    /**
     * A linear ramp runs from current, as it stood at lastTime, toward target. setTarget and
     * computeAmplitude share the thread's own lock, so a new target and the ramp state change
     * together.
     */
    private class AnimationThread extends Thread {
        private volatile boolean stopRequested;
        private long             lastTime;
        private float            current;
        private float            target;

        public void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {
            // Starts the ramp from whatever amplitude is shown now, and restarts the scroll from
            // zero.
            long now = System.currentTimeMillis();
            long last = now;
            lastTime = now;
            current = amplitude;
            target = current;
            phaseShift = 0f;

            while (!stopRequested) {

                try {
                    // An interrupt from setTarget ends the sleep early, and the loop then
                    // recomputes at once.
                    sleep(79);
                } catch (InterruptedException e) {
                }

                now = System.currentTimeMillis();

                // The phase moves by elapsed seconds × horizontalSpeed × (1 + target −
                // minAmplitude), so louder input scrolls faster; for example 79 ms at a speed of
                // 270 px/s with the target at rest moves it about 21.3 px.
                long elapsedMillis = now - last;
                // compute new phase shift from elapsed time
                phaseShift -= (elapsedMillis / 1000f)
                        * horizontalSpeed
                        * (1f + target - minAmplitude);
                amplitude = computeAmplitude(now);
                // invalidate
                postInvalidate();

                last = now;
            }
        }

        /**
         * Fixes the amplitude shown at this moment as the new ramp start, so a new target never
         * makes the wave jump.
         */
        public synchronized void setTarget(float target) {
            long t = System.currentTimeMillis();
            this.current = computeAmplitude(t);
            this.lastTime = t;
            this.target = target;
            // 超过16毫秒没有绘制,唤醒动画线程，马上准备绘制
            if (System.currentTimeMillis() - lastDrawTime > 16) {
                this.interrupt();
            }
        }

        /**
         * Returns the amplitude at time t without changing the ramp until the target is reached.
         * At that point it saves the target as current and resets the target to minAmplitude, so
         * every peak then falls back to rest at verticalRestoreSpeed.
         */
        private synchronized float computeAmplitude(long t) {
            if (current == target) {
                return target;
            } else if (t == lastTime) {
                return current;
            }
            // For example, with current 0.23, target 0.75 and verticalSpeed 3 per second: after
            // 100 ms the result is 0.53; after 200 ms it would be 0.83, so it is capped at 0.75
            // and the target becomes minAmplitude.
            if (target > current) {
                // compute amplitude by duration
                float newAmplitude = current + (verticalSpeed * (t - lastTime))
                        / 1000f;
                if (newAmplitude >= target) {
                    newAmplitude = target;
                    current = target;
                    lastTime = t;
                    target = minAmplitude;
                }

                return newAmplitude;
            } else if (target < current) {
                float newAmplitude = current
                        - (verticalRestoreSpeed * (t - lastTime)) / 1000f;
                if (newAmplitude <= target) {
                    newAmplitude = target;
                    current = target;
                    lastTime = t;
                    target = minAmplitude;
                }
                return newAmplitude;
            } else {
                return minAmplitude;
            }
        }
    }

    /**
     * Draws one frame at once, because the new thread may not have produced a frame yet. Any
     * earlier thread is only flagged, and it exits after its current sleep.
     */
    public void startAnimation() {
        phaseShift = 0;
        amplitude = minAmplitude;
        // 线程可能还没有启动，显示一次初始化波形
        invalidate();
        if (animator != null) {
            animator.requestStop();
        }
        animator = new AnimationThread();
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.requestStop();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long ct = System.currentTimeMillis();
        canvas.save();
        // Moves the origin to the centre of the padded area, so x runs from −midWidth to midWidth
        // and y = 0 is the middle line.
        canvas.translate(centerX, centerY);

        for (int i = 0; i < waveScales.length; i++) {

            // divide = 1.5 × (1 − i/5) − 0.5 gives 1.0, 0.7, 0.4, 0.1 and −0.2 for bands 0 to 4,
            // so later bands are flatter and the last one is inverted.
            Paint paint = paints.get(i);
            // y=sin(wx+t)*u

            float divide = 1.5f * (1f - (float) i / waveScales.length) - 0.5f;

            float xAxis;
            float yAxis;
            Path path = this.path;
            path.reset();
            path.moveTo(-midWidth, 0);
            // The fixed vertical offsets (+50, +20 and +30 for the last three bands, −20 for the
            // rest) must match the ones used inside the loop and at the right edge, or the band
            // outlines break.
            if (i == waveScales.length - 1) {
                path.lineTo(-midWidth, 50);
            } else if (i == waveScales.length - 2 && i < waveScales.length) {
                path.lineTo(-midWidth, 20);
            } else if (i == waveScales.length - 3 && i < waveScales.length) {
                path.lineTo(-midWidth, 30);
            } else {
                path.lineTo(-midWidth, -20);
            }

            // When alignedHalfWidth is 0, the loop runs once at x = 0 and still closes the path.
            for (xAxis = -alignedHalfWidth; xAxis <= alignedHalfWidth; xAxis += WAVE_STEP) {

                // pr = 1 − (x/midWidth)^4 is 1 at the centre and falls toward 0 at the edges,
                // which pins each wave to its baseline at both ends.
                double pr = 1 - Math.pow((1f / midWidth) * xAxis, 4);

                // With no padding, x spans viewWidth, so wavePeriod 1.5 gives 1.5 sine cycles
                // across the view.
                double xShift = 2 * Math.PI * wavePeriod * ((phaseShift + xAxis + phaseOffsets[i]) / viewWidth);

                double upFactor = Math.sin(xShift);

                yAxis = (float) (pr * midHeight
                        * divide
                        * amplitude
                        * upFactor
                );
                if (i == waveScales.length - 1) {
                    path.lineTo(xAxis, yAxis + 50);
                } else if (i == waveScales.length - 2 && i < waveScales.length) {
                    path.lineTo(xAxis, yAxis + 20);
                } else if (i == waveScales.length - 3 && i < waveScales.length) {
                    path.lineTo(xAxis, yAxis + 30);
                } else {
                    path.lineTo(xAxis, yAxis - 20);
                }

                // This closes the outline only on the last sample: it goes to the right edge, then
                // down to the bottom of the drawing area, then back left, so the FILL paint fills
                // the area under the wave.
                if (xAxis == alignedHalfWidth) {

                    if (i == waveScales.length - 1) {
                        path.lineTo(midWidth, 50);
                    } else if (i == waveScales.length - 2 && i < waveScales.length) {
                        path.lineTo(midWidth, 20);
                    } else if (i == waveScales.length - 3 && i < waveScales.length) {
                        path.lineTo(midWidth, 30);
                    } else {
                        path.lineTo(midWidth, -20);
                    }

                    path.lineTo(midWidth, midHeight);
                    path.lineTo(-midWidth, midHeight);
                    path.close();
                }
            }

            canvas.drawPath(path, paint);

        }

        canvas.restore();
        lastDrawTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAnimation();

        ViewUtils.removeOnGlobalLayoutListener(this, layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // restart computing
        startAnimation();
        // The listener added here is removed in onDetachedFromWindow, so each attach and detach
        // adds it and removes it once.
        ViewTreeObserver vto1 = this.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 手动释放绘制资源
     */
    public void release() {
        // This stops the thread and drops the paints and the per-band arrays. onDraw reads all of
        // them, so the view must not draw after this call.
        if (paints != null) {
            paints.clear();
        }
        alphas = null;
        colors = null;
        waveScales = null;
        if (animator != null) {
            animator.requestStop();
        }
    }

    public interface Easing {
        float ease(float value);
    }

    public static class AmplitudeEasing implements Easing {
        public AmplitudeEasing() {
        }

        @Override
        public float ease(float value) {
            // This curve rises fast and then flattens: 0 gives 0, 0.25 gives 0.5, 0.5 gives 0.75
            // and 1 gives 1.0.
            return (2 - 1 / (value + .5f)) * .75f;
        }
    }
}
