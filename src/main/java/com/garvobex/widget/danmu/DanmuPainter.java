/*
 * Provides static helpers that erase canvas areas with a CLEAR-mode paint and draw a debug line
 * near the bottom edge. tempRect is shared by every clearArea call.
 */
package com.garvobex.widget.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class DanmuPainter {
	public static Paint clearPaint = new Paint();
	private static boolean enabled = true;
	public static Paint debugPaint;

	static {
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setColor(Color.TRANSPARENT);
		// tempRect is declared further down without an initializer, so this assignment is the
		// value it keeps.
		tempRect = new RectF();
	}

	public static void setEnabled(boolean enabled) {
		DanmuPainter.enabled = enabled;
	}

	public static void drawDebugText(Canvas canvas, String text) {
		if (debugPaint == null) {
			debugPaint = new Paint();
			debugPaint.setColor(Color.RED);
			debugPaint.setTextSize(50);
		}

		// The text baseline sits 50 px above the bottom. The cleared strip runs from x = 10 to the
		// text width plus 20, and from 50 px above the baseline to the bottom.
		int y = canvas.getHeight() - 50;
		clearArea(canvas, 10, y - 50, (int) (debugPaint.measureText(text) + 20), canvas.getHeight());
		canvas.drawText(text, 10, y, debugPaint);
	}

	public static void clearCanvas(Canvas canvas) {
		if (canvas != null) {
			// CLEAR mode sets every pixel to transparent, whatever is drawn there.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawColor(Color.TRANSPARENT);
		}
	}

	public static void clearRect(Canvas canvas, Rect rect) {
		if (canvas != null) {
			canvas.drawRect(rect, clearPaint);
		}
	}

	public static void resetCanvas(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	public static RectF tempRect;

	/**
	 * Reuses the single static tempRect, so overlapping calls from different threads would share
	 * it.
	 */
	public static void clearArea(Canvas canvas, float left, float top, float right, float bottom) {
		tempRect.set(left, top, right, bottom);
		clearRectF(canvas, tempRect);
	}

	private static void clearRectF(Canvas canvas, RectF rectF) {
		// Empty or inverted rectangles are skipped.
		if (rectF.width() <= 0 || rectF.height() <= 0) {
			return;
		}

		canvas.drawRect(rectF, clearPaint);
	}
}
