/*
 * Fills a triangle whose base runs along the view's top edge and whose tip sits at the bottom
 * centre. Its colour comes from the triangle_color_bg attribute, read by the constructors that
 * take an AttributeSet; otherwise the colour stays black.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.garvobex.base.DeviceInfo;
import com.garvobex.base.R;

public class VerseTriangleView extends View {

    private int defaultColor = Color.parseColor("#000000");
    private int bgColor      = Color.parseColor("#000000");
    private int innerColor   = Color.parseColor("#000000");
    private int strokeWidth  = DeviceInfo.DIP_10 / 10;

    public VerseTriangleView(Context context) {
        // No attributes are read here, so the colour stays black.
        super(context);
    }

    public VerseTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * Reads custom XML attributes
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        int indexCount;
        int attr;
        // Walking getIndexCount visits only attributes set in XML, so absent ones keep the field
        // defaults.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView,
                defStyle, 0);
        if (a != null) {
            indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                attr = a.getIndex(i);
                if (attr == R.styleable.TriangleView_triangle_color_bg) {
                    bgColor = a.getColor(attr, defaultColor);
                } else if (attr == R.styleable.TriangleView_triangle_color_inner) {
                    innerColor = a.getColor(attr, defaultColor);
                }
            }
            // Returns the array to the system for reuse; it must not be read afterwards.
            a.recycle();
        }
    }

    public VerseTriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Uses the measured size: a 40 by 20 view gives points (0,0), (20,20) and (40,0), a
        // downward triangle across the full width.
        drawTriangle(new Point(0, 0), new Point(width / 2, height), new Point(width, 0), bgColor, canvas);
    }

    public void drawTriangle(Point point1, Point point2, Point point3, int color, Canvas canvas) {
        // A new Paint and Path are built on every draw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        // Fill plus a 1 pixel stroke widens the shape by about half a pixel on each edge.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        /**创建路径类*/
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        path.moveTo(point1.x, point1.y);//起始点
        path.lineTo(point2.x, point2.y);
        path.lineTo(point3.x, point3.y);
        path.close();

        canvas.drawPath(path, paint);
    }
}
