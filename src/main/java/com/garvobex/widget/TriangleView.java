/*
 * Draws a filled triangle with its base along the bottom edge and its apex at the top center of
 * the view. Fill and stroke colors come from optional XML attributes, defaulting to black, and
 * onDraw paints the triangle with the fill color.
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

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;

public class TriangleView extends View {

	/** 默认颜色 */
	private int defaultColor = Color.parseColor("#000000");
	/** 填充颜色 */
	private int fillColor = Color.parseColor("#000000");
	/** 描边颜色 */
	private int strokeColor = Color.parseColor("#000000");
	private int triangleSize = AppConfig.screenHeight / 10;

	public TriangleView(Context context) {
		super(context);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Only attributes present in XML are visited; index 0 is the fill color and index 1 the
		// stroke color.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView, defStyle, 0);
		if (typedArray != null) {
			final int N = typedArray.getIndexCount();
			for (int i = 0; i < N; i++) {
				int index = typedArray.getIndex(i);
				// 填充颜色
				if (index == 0) {
					// If the attribute can't be read as a color, the black default is used.
					fillColor = typedArray.getColor(index, defaultColor);
				} else if (index == 1) // 描边颜色
					strokeColor = typedArray.getColor(index, defaultColor);
			}
			typedArray.recycle();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// A 40x20 view gives points (0,20), (20,0) and (40,20).
		Point p0 = new Point(0, height);
		Point p1 = new Point(width / 2, 0);
		Point p2 = new Point(width, height);

		drawTriangle(p0, p1, p2, fillColor, canvas);

	}

	/**
	 * 画三角形 <br>
	 */
	public void drawTriangle(Point p0, Point p1, Point p2, int color, Canvas canvas) {
		// A new Paint and Path are created on every draw.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		// Fill plus a 1 px stroke extends the edges slightly past the path.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);

		Path path = new Path();

		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(p0.x, p0.y);
		path.lineTo(p1.x, p1.y);
		path.lineTo(p2.x, p2.y);
		path.close();
		canvas.drawPath(path, paint);
	}
}
