/*
 * Fills a four-sided shape over the ImageView's normal drawing, using a color and a mode read from
 * XML attributes. In both modes the top edge slopes from the top left corner down to a point on
 * the right edge. The rhombus mode slopes the bottom edge by the same amount, while the other mode
 * keeps it flat.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronix.echo.R;

public class RhombusView extends ImageView {

	private int fillColor;
	private Paint paint;

	private boolean isRhombus = true;

	public RhombusView(Context context) {
		super(context);
		initPaint();
	}

	public RhombusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.RhombusView));
		initPaint();
	}

	public RhombusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.RhombusView));
		initPaint();
	}

	/**
	 * Defaults are opaque white and rhombus mode; the one-argument constructor skips this method,
	 * which leaves fillColor at 0, a transparent color.
	 */
	private void readAttributes(TypedArray array) {
		fillColor = array.getColor(R.styleable.RhombusView_bg, 0xFFFFFFFF);
		isRhombus = array.getBoolean(R.styleable.RhombusView_isRh, true);
		array.recycle();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(fillColor);
		paint.setStrokeWidth(1);

		if (isRhombus) { // 菱形模式
			int bottom = getWidth();
			int left = (int) (bottom * 0.22651933f);
			int top = getHeight() - left;

			Point a = new Point(0, 0);
			Point b = new Point(0, top);
			Point c = new Point(bottom, left);
			// top + left equals the height, so width 100 and height 200 give the corners (0,0),
			// (0,178), (100,200) and (100,22).
			Point d = new Point(bottom, top + c.y);
			drawRhombus(canvas, a, b, d, c);

		} else { // 上边倾斜的梯形
			int bottom = getWidth();
			int left = (int) (bottom * 0.22651933f);
			int top = getHeight() - left;

			Point a = new Point(0, 0);
			Point b = new Point(0, top + left);
			Point c = new Point(bottom, left);
			Point d = new Point(bottom, top + left);
			drawRhombus(canvas, a, b, d, c);
		}

	}

	/**
	 * Joins the points in argument order and closes back to the first; callers pass d before c so
	 * the outline runs around the edge instead of crossing itself.
	 */
	private void drawRhombus(Canvas canvas, Point a, Point b, Point c, Point d) {
		paint.setColor(fillColor);

		Path path = new Path();
		path.moveTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		path.lineTo(c.x, c.y);
		path.lineTo(d.x, d.y);
		path.close();
		canvas.drawPath(path, paint);
	}

}
