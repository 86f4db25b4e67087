package com.ixronix.echo.ui2.game;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A horizontal progress bar with rounded ends: a rounded background track (the layout of
 * getLayoutRes()) holding a progress layout that subclasses size and paint in drawProgress. The bar
 * is drawn again whenever max, progress or its size change.
 */
public abstract class BaseRoundCornerProgressBar extends LinearLayout {
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFE5E5E5;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFFFFB400;

    private LinearLayout layoutBackground;
    private LinearLayout layoutProgress;

    private float max = 100;
    private float progress = 0;
    private int radius;
    private int padding;
    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int progressColor = DEFAULT_PROGRESS_COLOR;
    private boolean reverse;
    private int totalWidth;

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (30 * density);
        padding = 0;
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        layoutBackground = (LinearLayout) getChildAt(0);
        layoutProgress = new LinearLayout(context);
        layoutBackground.addView(layoutProgress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (8 * density));
        }
        initView(context, attrs);
        onReset();
        drawAll();
        onPostInit();
    }

    /** The layout of the track; its root must be a LinearLayout. */
    public abstract int getLayoutRes();

    protected abstract void initView(Context context, AttributeSet attrs);

    /** Called before the first draw, when the bar starts from an empty state. */
    protected abstract void onReset();

    /** Sizes and paints the progress layout for progress out of max across width. */
    protected abstract void drawProgress(LinearLayout layout, float max, float progress, float width, int radius,
                                         int padding, int bgColor, boolean reverse);

    protected abstract void onPostInit();

    /** A drawable of one colour, for the track or the progress. */
    protected GradientDrawable createGradientDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public void setMax(float max) {
        if (max >= 0) {
            this.max = max;
        }
        if (progress > this.max) {
            progress = this.max;
        }
        drawAll();
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        if (progress < 0) {
            this.progress = 0;
        } else {
            this.progress = Math.min(progress, max);
        }
        drawAll();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        totalWidth = w;
        drawAll();
    }

    private void drawAll() {
        drawBackground();
        drawPadding();
        drawProgress(layoutProgress, max, progress, totalWidth, radius, padding, progressColor, reverse);
    }

    private void drawBackground() {
        GradientDrawable backgroundDrawable = createGradientDrawable(backgroundColor);
        backgroundDrawable.setCornerRadius(radius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutBackground.setBackground(backgroundDrawable);
        } else {
            layoutBackground.setBackgroundDrawable(backgroundDrawable);
        }
    }

    private void drawPadding() {
        layoutBackground.setPadding(padding, padding, padding, padding);
    }
}
