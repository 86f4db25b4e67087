/*
 * Draws a circular seek bar: a full ring as the track, a clockwise arc from the top for progress,
 * and a round knob at the arc's end, with progress running from 0 to max, set by code or by
 * dragging on the ring. The constructor reads attributes, makes padding equal on all sides and
 * builds paints from the fields. onMeasure squares the view and turns curProcess into the angle
 * and knob position that onDraw reads. Touches map the finger's position to an angle, then to
 * progress, and notify the listener; setters and state restore update fields and paints, then
 * request a redraw.
 */
package com.ixronix.android.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.echo.R;

public class CircleSeekBar extends View {

    /**
     * Converts the radians from Math.acos into degrees, the unit used by angle and drawArc.
     */
    private static final double DEGREES_PER_RADIAN = 180 / Math.PI;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; each field must be
     * read back under the same key it was saved with.
     */
    private static final String KEY_STATE = "state";
    private static final String KEY_MAX_PROCESS = "max_process";
    private static final String KEY_CUR_PROCESS = "cur_process";
    private static final String KEY_REACHED_COLOR = "reached_color";
    private static final String KEY_REACHED_WIDTH = "reached_width";
    private static final String KEY_REACHED_CORNER_ROUND = "reached_corner_round";
    private static final String KEY_UNREACHED_COLOR = "unreached_color";
    private static final String KEY_UNREACHED_WIDTH = "unreached_width";
    private static final String KEY_POINTER_COLOR = "pointer_color";
    private static final String KEY_POINTER_RADIUS = "pointer_radius";
    private static final String KEY_POINTER_SHADOW = "pointer_shadow";
    private static final String KEY_POINTER_SHADOW_RADIUS = "pointer_shadow_radius";
    private static final String KEY_WHEEL_SHADOW = "wheel_shadow";
    private static final String KEY_WHEEL_SHADOW_RADIUS = "wheel_shadow_radius";
    private static final String KEY_WHEEL_HAS_CACHE = "wheel_has_cache";
    private static final String KEY_WHEEL_CAN_TOUCH = "wheel_can_touch";

    /**
     * Upper bound of progress; loadAttributes, setCurProcess and setMax each clamp curProcess to
     * it.
     */
    private int max;
    private int curProcess;

    private int reachedColor;
    private float reachedWidth;
    private boolean reachedCornerRound;
    private Paint reachedPaint;
    private Paint reachedFillPaint;

    private int unreachedColor;
    private float unreachedWidth;
    private Paint unreachedPaint;

    private int pointerColor;
    private float pointerRadius;
    private Paint pointerPaint;

    private boolean wheelShadow;
    private float wheelShadowRadius;

    private boolean pointerShadow;
    private float pointerShadowRadius;

    /**
     * Shared x and y shadow offset for both shadow layers, loaded from a dimension resource in
     * initPaints and reused by the shadow setters.
     */
    private float shadowOffset;//偏移量

    /**
     * When true, the track ring is drawn once into wheelBitmap and that bitmap is reused; it
     * defaults to the wheelShadow setting, so a shadowed ring is cached unless the attribute says
     * otherwise.
     */
    private boolean wheelHasCache;
    private boolean wheelCanTouch;
    private Canvas wheelCanvas;
    private Bitmap wheelBitmap;

    /**
     * Progress angle in degrees, clockwise from the top of the ring, from 0 to 360; it is also the
     * sweep passed to drawArc.
     */
    private double angle;
    /**
     * Knob centre in view coordinates, recomputed whenever angle changes.
     */
    private float pointerX;
    private float pointerY;

    private ProgressChangeListener progressListener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initPaints reads the colours, widths and shadow flags that loadAttributes
     * sets, and padding must be final before anything measures.
     */
    public CircleSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(attrs, defStyle);

        applyUniformPadding();

        initPaints();

    }

    /**
     * Builds the three paints from the current field values and is called from the constructor and
     * after state restore. Shadow layers are added only when their flag is on.
     */
    private void initPaints() {
        shadowOffset = getDimensionCompat(R.dimen.def_shadow_offset);

        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedColor);
        unreachedPaint.setStyle(Paint.Style.STROKE);
        unreachedPaint.setStrokeWidth(unreachedWidth);
        if (wheelShadow) {
            unreachedPaint.setShadowLayer(wheelShadowRadius, shadowOffset, shadowOffset, Color.DKGRAY);
        }

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedColor);
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeWidth(reachedWidth);
        if (reachedCornerRound) {
            reachedPaint.setStrokeCap(Paint.Cap.ROUND);//画笔尖部的形状
        }

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStyle(Paint.Style.FILL);
        if (pointerShadow) {
            pointerPaint.setShadowLayer(pointerShadowRadius, shadowOffset, shadowOffset, Color.DKGRAY);
        }

        // Copied after reachedPaint is fully set up, so the fill paint shares its colour, width
        // and cap and differs only in style.
        reachedFillPaint = new Paint(reachedPaint);
        reachedFillPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Reads the CircleSeekBar styleable by index; each default here applies when the attribute is
     * absent from both the XML and the style.
     */
    private void loadAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleSeekBar, defStyle, 0);

        max = a.getInt(5, 100);
        curProcess = a.getInt(1, 0);
        // A start value above max is clamped, so 150 with a max of 100 becomes 100.
        if (curProcess > max) {
            curProcess = max;
        }

        reachedColor = a.getColor(9, getColorCompat(R.color.def_reached_color));
        unreachedColor = a.getColor(13, getColorCompat(R.color.def_wheel_color));

        unreachedWidth = a.getDimension(14, getDimensionCompat(R.dimen.def_wheel_width));

        reachedCornerRound = a.getBoolean(10, true);
        // The progress width falls back to the ring width, and the knob radius falls back to half
        // the progress width, so by default the knob is exactly as wide as the arc.
        reachedWidth = a.getDimension(11, unreachedWidth);

        pointerColor = a.getColor(6, getColorCompat(R.color.def_pointer_color));
        pointerRadius = a.getDimension(7, reachedWidth / 2f);

        wheelShadow = a.getBoolean(4, false);
        // Shadow radii are read only when the matching shadow is on; otherwise they stay 0.
        if (wheelShadow) {
            wheelShadowRadius = a.getDimension(12, getDimensionCompat(R.dimen.def_shadow_radius));
        }

        pointerShadow = a.getBoolean(3, false);
        if (pointerShadow) {
            pointerShadowRadius = a.getDimension(8, getDimensionCompat(R.dimen.def_shadow_radius));
        }

        wheelHasCache = a.getBoolean(2, wheelShadow);

        wheelCanTouch = a.getBoolean(0, true);

        //如果设置了阴影效果，需要使用软件绘制层
        if (pointerShadow | wheelShadow) {
            enableSoftwareLayer();
        }

        a.recycle();
    }

    /**
     * Replaces all four paddings with the largest one, including start and end on API 17 and
     * above, so the drawing area is a square centred in the square view. For example, left 8 and
     * top 16 give 16 on every side.
     */
    private void applyUniformPadding() {
        int padding = Math.max(getPaddingLeft(),//
                Math.max(getPaddingTop(),//
                        Math.max(getPaddingRight(),//
                                Math.max(getPaddingBottom(),//
                                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? Math.max(getPaddingStart(), getPaddingEnd()) : 0)//
                        )));

        setPadding(padding, padding, padding, padding);
    }

    /**
     * Context.getColor exists only from API 23; older releases fall back to Resources.getColor.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int getColorCompat(@ColorRes int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext().getColor(resId);
        } else {
            return getResources().getColor(resId);
        }
    }

    private float getDimensionCompat(@DimenRes int resId) {
        return getResources().getDimension(resId);
    }

    //只有API11及以上才能设置图层类型
    private void enableSoftwareLayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Takes the smaller of the default width and height so the view is square; later code relies
     * on this, for example computeKnobY centres on width / 2. The angle comes from the progress
     * ratio: curProcess 25 with max 100 gives 25 / 100 * 360 = 90 degrees.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumWidth();
        final int minimumHeight = getSuggestedMinimumHeight();
        int measuredWidth = getDefaultSize(minimumWidth, widthMeasureSpec);
        int measuredHeight = getDefaultSize(minimumHeight, heightMeasureSpec);

        int min = Math.min(measuredWidth, measuredHeight);
        setMeasuredDimension(min, min);

        //初始化角度
        angle = curProcess * 1.0d / max * 360d;

        //初始化滑块的横纵坐标
        double d = -Math.cos(Math.toRadians(angle));
        // Half the content width minus half the ring stroke, which is the radius of the ring's
        // centre line that onDraw also uses.
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - unreachedWidth;
        width = width / 2;
        // d is -cos(angle), the cosine measured from the top. computeKnobX only checks which side
        // of the centre startX lies on, so 0 picks the left half for angles past 180 and min picks
        // the right half. At 90 degrees, d is 0 and the knob lands at centre x + radius, centre y.
        float startX = angle > 180 ? 0 : min;
        pointerX = computeKnobX(startX, (float) d, width);
        pointerY = computeKnobY((float) d, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the ring stroke because a stroke straddles its path; this
        // keeps the whole ring inside the padding.
        float left = getPaddingLeft() + unreachedWidth / 2;
        float top = getPaddingTop() + unreachedWidth / 2;
        float right = canvas.getWidth() - getPaddingRight() - unreachedWidth / 2;
        float bottom = canvas.getHeight() - getPaddingBottom() - unreachedWidth / 2;

        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;

        float radius = (canvas.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - unreachedWidth / 2;

        //绘制未走过的弧
        if (wheelHasCache) {
            //第一次绘制，才记录缓存
            if (wheelCanvas == null) {
                // The cached bitmap keeps the size and radius of this first draw. setWheelShadow(0)
                // and the unreached color and width setters drop it so it can be rebuilt.
                drawWheelToCache(centerX, centerY, radius);
            }

            //最终绘制
            canvas.drawBitmap(wheelBitmap, 0, 0, null);
        } else {
            canvas.drawCircle(centerX, centerY, radius, unreachedPaint);
        }

        //绘制走过的弧
        RectF oval = new RectF(left, top, right, bottom);
        // The sweep starts at -90 degrees (the top) and runs angle degrees clockwise, which
        // matches how onTouchEvent measures angle.
        canvas.drawArc(oval, -90, (float) angle, false, reachedPaint);

        // The knob is drawn last so it sits above both the ring and the arc.
        canvas.drawCircle(pointerX, pointerY, pointerRadius, pointerPaint);
    }

    /**
     * The bitmap is the full view size, so cached coordinates match the live canvas and the bitmap
     * can be drawn at 0,0.
     */
    private void drawWheelToCache(float centerX, float centerY, float radius) {
        wheelBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        wheelCanvas = new Canvas(wheelBitmap);

        wheelCanvas.drawCircle(centerX, centerY, radius, unreachedPaint);
    }

    /**
     * ACTION_MOVE skips the inside-circle test so a drag keeps tracking after the finger leaves
     * the ring; any other action must land inside the circle, or it goes to View's default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float mTouchX = event.getX();
        float mTouchY = event.getY();

        if (!wheelCanTouch || (event.getAction() != MotionEvent.ACTION_MOVE && !isTouchInsideCircle(mTouchX, mTouchY)))
            return super.onTouchEvent(event);
        // cosValue is the vertical offset divided by the distance from the centre: -1 at the top,
        // 0 at the sides, 1 at the bottom.
        float cosValue = computeCosine(mTouchX, mTouchY);//slider所在处的cos值
        // A touch exactly at the centre gives 0 / 0, which is NaN; the event is consumed and the
        // knob does not move.
        if (Float.isNaN(cosValue)) {
            return true;
        }
        // acos returns 0 to 180 degrees for both halves, so the side chooses the formula. On the
        // right, the top (cos -1, acos 180) maps to 0 and the bottom maps to 180. On the left, the
        // middle (cos 0, acos 90) maps to 270 and the top maps to 360.
        if (mTouchX < getWidth() / 2) {
            //说明在左半部分
            angle = 180 + DEGREES_PER_RADIAN * Math.acos(cosValue);
        } else {
            //说明在右半部分
            angle = 180 - DEGREES_PER_RADIAN * Math.acos(cosValue);
        }

        curProcess = getSelectedValue();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - unreachedWidth;
        width = width / 2;
        // The touch x only selects the half, so the knob sits on the ring at the touch's angle
        // rather than under the finger.
        pointerX = computeKnobX(mTouchX, (float) cosValue, width);
        pointerY = computeKnobY((float) cosValue, width);

        if (progressListener != null) {
            progressListener.onProgressChanged(this, max, curProcess);
        }

        postInvalidate();

        return true;
    }

    /**
     * The hit area is a whole disc at the view centre, including its middle. Its radius is half
     * the content width plus half the largest of the ring width, progress width and knob radius.
     */
    private boolean isTouchInsideCircle(float mTouchX, float mTouchY) {
        double a = (getWidth() - getPaddingLeft() - getPaddingRight() + getCircleWidth()) / 2f;
        double x = getWidth() / 2;
        double y = getHeight() / 2;
        return (Math.pow(x - mTouchX, 2) + Math.pow(y - mTouchY, 2)) < (a * a);
    }

    private float getCircleWidth() {
        return Math.max(unreachedWidth, Math.max(reachedWidth, pointerRadius));
    }

    /**
     * The sine of the angle is sqrt(1 - cos²), scaled by radius; whether mTouchX is left or right
     * of the centre decides whether it is added or subtracted.
     */
    private float computeKnobX(float mTouchX, float cosValue, float radius) {
        if (mTouchX > getMeasuredWidth() / 2) {//右半部分圆弧
            return (float) (getWidth() / 2 + Math.sqrt(1 - cosValue * cosValue) * radius);
        } else {
            return (float) (getWidth() / 2 - Math.sqrt(1 - cosValue * cosValue) * radius);
        }
    }

    /**
     * Adds radius times the cosine to the centre, so a cosine of -1 puts the knob at the top; the
     * measured width serves as the vertical centre because the view is square.
     */
    private float computeKnobY(float cosValue, float radius) {
        return getMeasuredWidth() / 2 + radius * cosValue;
    }

    private float computeCosine(float mTouchX, float mTouchY) {
        float A = mTouchX - getWidth() / 2;//求A B值
        float B = mTouchY - getHeight() / 2;
        float C = (float) Math.sqrt(A * A + B * B);
        return B / C;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(KEY_STATE, super.onSaveInstanceState());
        bundle.putInt(KEY_MAX_PROCESS, max);
        bundle.putInt(KEY_CUR_PROCESS, curProcess);

        bundle.putInt(KEY_REACHED_COLOR, reachedColor);
        bundle.putFloat(KEY_REACHED_WIDTH, reachedWidth);
        bundle.putBoolean(KEY_REACHED_CORNER_ROUND, reachedCornerRound);

        bundle.putInt(KEY_UNREACHED_COLOR, unreachedColor);
        bundle.putFloat(KEY_UNREACHED_WIDTH, unreachedWidth);

        bundle.putInt(KEY_POINTER_COLOR, pointerColor);
        bundle.putFloat(KEY_POINTER_RADIUS, pointerRadius);
        bundle.putBoolean(KEY_POINTER_SHADOW, pointerShadow);
        bundle.putFloat(KEY_POINTER_SHADOW_RADIUS, pointerShadowRadius);

        bundle.putBoolean(KEY_WHEEL_SHADOW, wheelShadow);
        bundle.putFloat(KEY_WHEEL_SHADOW_RADIUS, wheelShadowRadius);

        bundle.putBoolean(KEY_WHEEL_HAS_CACHE, wheelHasCache);
        bundle.putBoolean(KEY_WHEEL_CAN_TOUCH, wheelCanTouch);

        return bundle;
    }

    /**
     * Reads every field back from the Bundle and rebuilds the paints; a state that is not a Bundle
     * goes straight to View. In both cases the listener is told the current progress.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(bundle.getParcelable(KEY_STATE));
            max = bundle.getInt(KEY_MAX_PROCESS);
            curProcess = bundle.getInt(KEY_CUR_PROCESS);

            reachedColor = bundle.getInt(KEY_REACHED_COLOR);
            reachedWidth = bundle.getFloat(KEY_REACHED_WIDTH);
            reachedCornerRound = bundle.getBoolean(KEY_REACHED_CORNER_ROUND);

            unreachedColor = bundle.getInt(KEY_UNREACHED_COLOR);
            unreachedWidth = bundle.getFloat(KEY_UNREACHED_WIDTH);

            pointerColor = bundle.getInt(KEY_POINTER_COLOR);
            pointerRadius = bundle.getFloat(KEY_POINTER_RADIUS);
            pointerShadow = bundle.getBoolean(KEY_POINTER_SHADOW);
            pointerShadowRadius = bundle.getFloat(KEY_POINTER_SHADOW_RADIUS);

            wheelShadow = bundle.getBoolean(KEY_WHEEL_SHADOW);
            wheelShadowRadius = bundle.getFloat(KEY_WHEEL_SHADOW_RADIUS);

            wheelHasCache = bundle.getBoolean(KEY_WHEEL_HAS_CACHE);

            wheelCanTouch = bundle.getBoolean(KEY_WHEEL_CAN_TOUCH);

            // The rebuild is needed because the existing paints were built from the constructor's
            // attribute values, not from the restored ones.
            initPaints();

        } else {
            super.onRestoreInstanceState(state);
        }

        if (progressListener != null) {
            progressListener.onProgressChanged(this, max, curProcess);
        }
    }

    /**
     * Maps angle back to progress: angle 90 with max 100 gives round(25.0) = 25.
     */
    private int getSelectedValue() {
        return Math.round(max * ((float) angle / 360.0f));
    }

    public int getCurProcess() {
        return curProcess;
    }

    /**
     * Values above max are clamped, so 120 with a max of 100 stores 100; the angle and knob are
     * then recomputed from the stored value.
     */
    public void setCurProcess(int value) {
        this.curProcess = value > max ? max : value;

        if (progressListener != null) {
            progressListener.onProgressChanged(this, max, value);
        }

        angle = curProcess * 1.0d / max * 360d;
        updatePointerPosition();

        postInvalidate();
    }

    /**
     * Repeats onMeasure's knob placement for the current angle, using the measured size.
     */
    private void updatePointerPosition() {
        double d = -Math.cos(Math.toRadians(angle));
        float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - unreachedWidth;
        width = width / 2;
        float startX = angle > 180 ? 0 : getMeasuredWidth();
        pointerX = computeKnobX(startX, (float) d, width);
        pointerY = computeKnobY((float) d, width);
    }

    public int getReachedColor() {
        return reachedColor;
    }

    public void setReachedColor(int reachedColor) {
        this.reachedColor = reachedColor;
        reachedPaint.setColor(reachedColor);
        reachedFillPaint.setColor(reachedColor);

        postInvalidate();
    }

    public int getUnreachedColor() {
        return unreachedColor;
    }

    public void setUnreachedColor(int unreachedColor) {
        this.unreachedColor = unreachedColor;
        unreachedPaint.setColor(unreachedColor);
        wheelCanvas = null;

        postInvalidate();
    }

    public float getReachedWidth() {
        return reachedWidth;
    }

    public void setReachedWidth(float reachedWidth) {
        this.reachedWidth = reachedWidth;
        reachedPaint.setStrokeWidth(reachedWidth);
        reachedFillPaint.setStrokeWidth(reachedWidth);

        postInvalidate();
    }

    public boolean isReachedCornerRound() {
        return reachedCornerRound;
    }

    public void setHasReachedCornerRound(boolean hasReachedCornerRound) {
        this.reachedCornerRound = hasReachedCornerRound;
        reachedPaint.setStrokeCap(hasReachedCornerRound ? Paint.Cap.ROUND : Paint.Cap.BUTT);

        postInvalidate();
    }

    public float getUnreachedWidth() {
        return unreachedWidth;
    }

    public void setUnreachedWidth(float unreachedWidth) {
        this.unreachedWidth = unreachedWidth;
        unreachedPaint.setStrokeWidth(unreachedWidth);
        wheelCanvas = null;

        postInvalidate();
    }

    public int getPointerColor() {
        return pointerColor;
    }

    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        pointerPaint.setColor(pointerColor);

        postInvalidate();
    }

    public float getPointerRadius() {
        return pointerRadius;
    }

    public void setPointerRadius(float pointerRadius) {
        this.pointerRadius = pointerRadius;
        pointerPaint.setStrokeWidth(pointerRadius);

        postInvalidate();
    }

    public boolean hasWheelShadow() {
        return wheelShadow;
    }

    /**
     * A radius of 0 turns the shadow off and recycles the cached bitmap, which was drawn with the
     * shadow. Any other value turns the shadow on and switches to the software layer so the shadow
     * renders.
     */
    public void setWheelShadow(float radius) {
        this.wheelShadowRadius = radius;
        if (radius == 0) {
            this.wheelShadow = false;
            unreachedPaint.clearShadowLayer();
            wheelCanvas = null;
            // the cache only exists once the wheel was drawn with caching enabled
            if (wheelBitmap != null) {
                wheelBitmap.recycle();
                wheelBitmap = null;
            }
        } else {
            this.wheelShadow = true;
            unreachedPaint.setShadowLayer(wheelShadowRadius, shadowOffset, shadowOffset, Color.DKGRAY);
            //disable the hardware layer
            enableSoftwareLayer();
        }

        postInvalidate();
    }

    public float getWheelShadowRadius() {
        return wheelShadowRadius;
    }

    public boolean hasPointerShadow() {
        return pointerShadow;
    }

    public float getPointerShadowRadius() {
        return pointerShadowRadius;
    }

    /**
     * Follows the same rule as setWheelShadow: 0 disables the knob shadow, and any other radius
     * enables it with the shared offset.
     */
    public void setPointerShadowRadius(float pointerShadowRadius) {
        this.pointerShadowRadius = pointerShadowRadius;
        if (pointerShadowRadius == 0) {
            this.pointerShadow = false;
            pointerPaint.clearShadowLayer();
        } else {
            this.pointerShadow = true;
            pointerPaint.setShadowLayer(pointerShadowRadius, shadowOffset, shadowOffset, Color.DKGRAY);
            //disable the hardware layer
            enableSoftwareLayer();
        }

        postInvalidate();
    }

    public void setOnSeekBarChangeListener(ProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * After clamping, the angle is recomputed from the new ratio. For example, progress 50 stays
     * 50 when max changes from 100 to 200, and the knob moves from 180 to 90 degrees.
     */
    public void setMax(int max) {
        this.max = max;
        if (curProcess > max) {
            curProcess = max;
        }
        angle = curProcess * 1.0d / max * 360d;
        updatePointerPosition();

        postInvalidate();
    }

    public int getMax() {
        return this.max;
    }

    /**
     * Receives the current max and a progress value after a touch, after setCurProcess and after
     * state restore.
     */
    public interface ProgressChangeListener {
        void onProgressChanged(CircleSeekBar circleSeekBar, int max, int progress);
    }
}
