/*
 * Clips an image view's output to a quarter-ellipse sector centred on its top-left corner. Each
 * draw paints the normal ImageView output into an offscreen bitmap, erases the area outside the
 * arc with a DST_OUT mask, then copies the bitmap to the real canvas. The corner sizes come from
 * layout attributes, or from a 15 px default scaled by density when the view is built without
 * attributes.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronix.echo.R;

public class RoundSectorImageView extends ImageView {
    /**
     * When attributes are given, 15 is used unscaled as their default; without attributes it is
     * multiplied by the density, so density 2.75 turns 15 into 41 after the int cast.
     */
    private int roundWidth = 15;// 圆角矩形需要的宽度(单位px)

    private int roundHeight = 15;// 圆角矩形需要的高度(单位px)

    private Paint maskPaint;// Mask画笔，取不同区域

    private Paint drawPaint;// 绘制图画的画笔

    public RoundSectorImageView(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public RoundSectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public RoundSectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    public int getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getRoundHeight() {
        return roundHeight;
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
    }

    /**
     * Every constructor calls this, so both paints exist before the first draw.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundAngleImageView);

            // 下标0为宽度，下标1为高度
            this.roundWidth = a.getDimensionPixelSize(0, roundWidth);
            this.roundHeight = a.getDimensionPixelSize(1, roundHeight);
            a.recycle();

        } else {
            final float density = context.getResources().getDisplayMetrics().density;
            // The compound assignment casts the float product back to int, so 15 * 1.5 = 22.5
            // becomes 22.
            this.roundWidth *= density;
            this.roundHeight *= density;

        }

        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever the mask paints, so only its alpha matters;
        // an opaque colour makes the covered pixels fully transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        drawPaint = new Paint();
        // With no transfer mode, the clipped bitmap is composited normally over what the parent
        // has drawn.
        drawPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {

        // A zero width or height makes createBitmap throw; the catch then skips the frame and
        // nothing is drawn.
        try {
            // 在缓冲上进行裁剪
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas subCanvas = new Canvas(bitmap);
            super.draw(subCanvas);
            drawRoundSector(subCanvas);

            canvas.drawBitmap(bitmap, 0, 0, drawPaint);

            // The buffer is freed right after use, so a new one is allocated on every draw.
            bitmap.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * The path runs from (w - roundWidth, h) to the corner and up the right edge. Because arcTo
     * does not move first, it continues to (w, 0), then sweeps 90 degrees clockwise on the ellipse
     * centred at (0, 0) to (0, h), and closing returns along the bottom edge. The filled area is
     * everything between the arc and the right and bottom edges: for 200x100, (190, 95) is erased
     * and (50, 50) is kept.
     */
    private void drawRoundSector(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());// 左边圆角
        path.lineTo(getWidth(), getHeight());// 底边
        path.lineTo(getWidth(), getHeight() - roundHeight);// 圆圈右边圆角处
        RectF oval;
        oval = new RectF(-getWidth(), -getHeight(), getWidth(), getHeight());
        path.arcTo(oval, 0, 90);

        path.close();
        canvas.drawPath(path, maskPaint);
    }
}
