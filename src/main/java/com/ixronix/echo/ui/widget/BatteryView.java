/*
 * Draws a battery gauge: the charge percentage as text, then, to its right, an outlined battery
 * body with a cap and a filled bar whose length follows the level. Attaching to a window creates a
 * BatteryReceiver. Its callback passes each battery intent to updateLevel, which stores the
 * percentage and text and then asks for a new layout and a redraw. onMeasure sizes the view from
 * the current text width and stores contentWidth. onDraw uses that value to shift the canvas
 * before drawing the battery shape, so drawing depends on a measure pass having run first.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.comm.BatteryReceiver;

public class BatteryView extends AppCompatTextView {
    /**
     * Read only when initView creates the paints, so changing it affects only views constructed
     * afterwards.
     */
    static int defaultColor = Color.WHITE;

    /**
     * These rectangles are static, so all instances share them. Each initView replaces them with
     * the same dp-based values, and drawLevel changes levelRect.right on every draw.
     */
    private static RectF levelRect;
    private static RectF bodyRect;
    private static RectF capRect;

    /**
     * Length in pixels of the level bar at 100 percent; drawLevel scales it by the level.
     */
    private static int bodyWidth = dpToPx(22);
    private final static int bodyHeight = dpToPx(9);

    /**
     * Charge as a whole percentage computed in updateLevel. It starts at 0, and at 0 drawLevel
     * draws no bar.
     */
    private int batteryLevel;
    private float textStartX;
    private float textBaselineY;
    /**
     * Text such as "90%". It is set from the receiver callback and read during measure and draw.
     */
    private volatile String levelText;
    private TextPaint textPaint;
    private BatteryReceiver batteryReceiver;
    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * Text width plus a 3dp gap. It is written in onMeasure and used by onDraw as the horizontal
     * offset of the battery shape.
     */
    int contentWidth;

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BatteryView(Context context) {
        super(context);
        initView();
    }

    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        return paint;
    }

    private void initView() {
        fillPaint = createPaint();

        strokePaint = createPaint();
        strokePaint.setStyle(Paint.Style.STROKE);

        int strokeWidth = ViewUtils.dp2Px(0.5f);

        strokePaint.setStrokeWidth(strokeWidth);

        int paddingPx = dpToPx(1);

        // Inset 1dp from the body's top-left corner; drawLevel overwrites its right edge before
        // each use.
        levelRect = new RectF(paddingPx, paddingPx, bodyWidth, bodyHeight);

        bodyRect = new RectF(0, 0, dpToPx(23), dpToPx(10));

        // The cap sits 1dp to the right of the body, is 2dp wide and 4dp tall, and starts 3dp
        // below the body's top, which centers it on the 10dp-tall body.
        float left = bodyRect.right + dpToPx(1);
        float top = bodyRect.top + dpToPx(3);

        capRect = new RectF(left, top,
                left + dpToPx(2),
                top + dpToPx(4));

        textStartX = 0;

        // The text baseline lines up with the bottom of the 10dp body.
        textBaselineY = bodyRect.bottom;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setColor(defaultColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float[] widths = new float[1];
        // Until the first battery intent arrives the text is "0%", so the first measure has a
        // width to work with.
        if (levelText == null) {
            levelText = "0%";
        }
        // breakText with a 100dp limit serves as a text measurement: widths[0] receives the width
        // of the characters that fit.
        textPaint.breakText(levelText, false, ViewUtils.dp2Px(100f), widths);

        contentWidth = (int) (textStartX + widths[0] + dpToPx(3));

        // Example: the body is 23dp wide and the cap's right edge is at 26dp, so the battery adds
        // 26dp to the text width and gap. The height is fixed at 12dp.
        int width = (int) (contentWidth + capRect.right - bodyRect.left);
        int height = dpToPx(12);

        setMeasuredDimension(width, height);
    }

    private void drawText(Canvas canvas) {
        float[] widths = new float[1];
        textPaint.breakText(levelText, false, ViewUtils.dp2Px(100f), widths);

        float width = textStartX + widths[0] + dpToPx(3);

        canvas.drawText(levelText, textStartX, textBaselineY, textPaint);
    }

    private void drawLevel(Canvas canvas, int level) {
        // At level 0 or below no bar is drawn. Otherwise the bar's right edge is bodyWidth * level
        // / 100 in integer arithmetic; level 50 with a 22dp body gives 11dp.
        if (level <= 0) return;

        // level is a percentage (0..100)
        levelRect.right = (bodyWidth * level) / 100;

        int corner = ViewUtils.dp2Px(0.6f);
        canvas.drawRoundRect(levelRect, corner, corner, fillPaint);
    }

    private void drawBody(Canvas canvas) {

        int radius = ViewUtils.dp2Px(1f);
        // The outline is drawn first. The cap is then filled twice, once as a square-cornered rect
        // 1dp narrower and once as the full rounded rect, so its left corners stay square and its
        // right corners are rounded.
        canvas.drawRoundRect(bodyRect, radius, radius, strokePaint);

        RectF rect = new RectF(capRect);
        rect.right -= dpToPx(1);
        canvas.drawRect(rect, fillPaint);

        canvas.drawRoundRect(capRect, radius, radius, fillPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn at the view origin. Translating by contentWidth puts the body and bar to
        // its right, and the bar is drawn last so it sits inside the outline.
        drawText(canvas);
        canvas.translate(contentWidth, 0);
        drawBody(canvas);
        drawLevel(canvas, batteryLevel);
    }

    private void updateLevel(Intent intent) {

        // Missing extras default to 100, and a zero scale returns without changes to avoid
        // dividing by zero. Example: level 45 and scale 50 give 45*100/50 = 90, shown as "90%".
        int level = intent.getIntExtra("level", 100);
        int scale = intent.getIntExtra("scale", 100);
        if (scale == 0) {
            return;
        }
        batteryLevel = (level * 100) / scale;

        levelText = (batteryLevel) + "%";

        // The text width can change, for example from "9%" to "10%", so a new layout lets
        // onMeasure resize the view; invalidate redraws the bar.
        requestLayout();
        invalidate();
    }

    private void attachReceiver() {
        Context context = getContext();

        // The anonymous subclass keeps the base onReceive behavior, then updates this view from
        // the same intent.
        batteryReceiver = new BatteryReceiver(context) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                updateLevel(intent);
            }
        };
    }

    private void detachReceiver() {
        Context context = getContext();
        // Unregisters only when a receiver exists, which is after onAttachedToWindow has run.
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachReceiver();
    }

    private static int dpToPx(float dp) {
        return ViewUtils.dp2Px(dp);
    }
}
