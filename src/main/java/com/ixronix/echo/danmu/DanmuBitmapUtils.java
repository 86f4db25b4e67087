/*
 * Bitmap helpers for danmu rendering: laying an avatar onto a cache holder's bitmap, drawing a
 * rounded head, fitting a rectangle to a bitmap's aspect ratio, and stamping text over a drawable.
 * Both combine methods recycle the holder's current bitmap and store the new one in the holder, so
 * callers must drop any reference to the old bitmap. appendTextToBitmap also recycles its input
 * and returns a fresh bitmap. renderTextDrawable depends on this when it hands over its own
 * temporary bitmap.
 */
package com.ixronix.echo.danmu;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;

import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class DanmuBitmapUtils {

	/**
	 * 混合人像
	 */
	public static Bitmap combineBitmap(Bitmap bitmap, DrawingCacheHolder itemInfo, RectF rectf) {
		Long time = System.currentTimeMillis();

		Bitmap mask = itemInfo.bitmap;
		// Returns null when itemInfo.bitmap is missing or recycled. Returns itemInfo.bitmap unchanged when
		// there is no avatar bitmap.
		if (mask == null || mask.isRecycled()) {
			return null;
		}

		if (null == bitmap) {
			return mask;
		}

		// The result always takes the size of itemInfo.bitmap, whatever the sizes of rectf and bitmap.
		Bitmap dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); // 抗锯齿
		// The holder's bitmap is copied first, so the avatar drawn next lands on top of it.
		canvas.drawBitmap(mask, 0, 0, null);

		// When rectf is null nothing more is drawn, yet dest, a plain copy, still replaces the
		// holder's bitmap.
		drawCircleBitmap(canvas, bitmap, rectf);
		canvas.save(Canvas.ALL_SAVE_FLAG);

		canvas.restore();

		Logs.d("danmu_d", "hechent bitmap time __ " + (System.currentTimeMillis() - time));
		// The old itemInfo.bitmap is recycled and replaced by dest. Any other reference to the old
		// bitmap now points at a recycled bitmap.
		mask.recycle();
		return itemInfo.bitmap = dest;
	}

	/**
	 * 混合人像
	 */
	public static Bitmap combineBitmapWithMask(Bitmap bitmap, DrawingCacheHolder itemInfo, RectF rectf) {
		Long time = System.currentTimeMillis();

		Bitmap mask = itemInfo.bitmap;
		if (mask == null || mask.isRecycled()) {
			return null;
		}

		if (null == bitmap) {
			return mask;
		}

		Bitmap dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); // 抗锯齿

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		// SRC_IN keeps the avatar's pixels only where the holder bitmap, already on the canvas,
		// has alpha, so the holder's shape clips the avatar.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(mask, 0, 0, null);
		// A null source rect takes the whole avatar and scales it to fill rectf.
		canvas.drawBitmap(bitmap, null, rectf, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		Logs.d("danmu_d", "hechent bitmap time __ " + (System.currentTimeMillis() - time));
		// Same hand-over as in combineBitmap: the old itemInfo.bitmap is recycled and itemInfo.bitmap
		// becomes dest.
		mask.recycle();
		return itemInfo.bitmap = dest;
	}

	public static void drawRoundHead(Bitmap bitmap, Canvas canvas, RectF rect, boolean setColor) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		Long time = System.currentTimeMillis();
		Bitmap output = null;

		// A missing or recycled bitmap falls back to DanmakuScreen.defaultBitmap, so the rounded
		// slot is still filled.
		if (bitmap == null || bitmap.isRecycled()) {
			output = DanmakuScreen.defaultBitmap;
		} else {
			output = bitmap;
		}
		int v = DanmakuScreen.getScaledWidth();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		// This black rounded rectangle, with corner radius v on both axes, is the shape that the
		// SRC_IN draw below fills with the image.
		canvas.drawRoundRect(rect, v, v, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(output, null, rect, paint);
		Logs.d("danmu_d", "darwhead bitmap time __ " + (System.currentTimeMillis() - time) + "  " + rect.toString());
	}

	public static void drawCircleBitmap(Canvas canvas, Bitmap bitmap, RectF rect) {
		// A null rect skips drawing entirely.
		if (rect == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);

		// With SRC_IN the avatar appears only where the caller's canvas already has alpha, so the
		// existing content sets the avatar's outline.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, null, rect, paint);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(AppConfig.screenHeight / 10);
		paint.setStyle(Style.STROKE);

		Logs.d("danmu_d", "size bitmap ------>>>" + DanmakuScreen.getDoubleScaledWidth() + " " + bitmap.getWidth()
				+ "___" + bitmap.getHeight());
	}

	public static RectF calcScaledRect(Bitmap bitmap, RectF rect) {
		Logs.e("compress", rect.toString());

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The aspect ratio is height over width, used to derive a height from the target width.
		float scale = (float) height / width;

		float top = rect.top;
		float left = rect.left;
		float right = rect.right;
		float bottom = rect.bottom;

		float widthIn = right - left;

		float height_compute = widthIn * scale;

		// 以原区域中心为准，再向上偏移计算高度的 10%
		float top_compute = top + (bottom - top) / 2 - height_compute / 2 - 0.1f * height_compute;
		// Example: a 100x50 bitmap gives scale 0.5. The rect (0,0,200,300) then gives
		// height_compute 100 and top_compute 0+150-50-10 = 90, so the result is (0,90,200,190).
		// Left, top and right are truncated to int; bottom is not.
		rect = new RectF((int) left, (int) top_compute, (int) right, top_compute + height_compute);

		Logs.e("compress", "size bitmap scale: " + scale + "width: " + width + "height: " + height + "rect: "
				+ rect.toString());
		return rect;
	}

	public static Bitmap renderTextDrawable(Drawable drawable, String text, TextPaint textPaint) {
		// The bitmap takes the drawable's bounds, so they must be set and non-empty before this
		// call, because createBitmap rejects a zero width or height.
		Bitmap dest = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		drawable.draw(canvas);
		canvas.save(Canvas.ALL_SAVE_FLAG);

		canvas.restore();
		// appendTextToBitmap recycles dest and returns a new bitmap, so the reference is replaced.
		dest = appendTextToBitmap(dest, text, textPaint);
		return dest;
	}

	public static Bitmap appendTextToBitmap(Bitmap bitmap, String text, TextPaint fontPaint) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// This is the text width plus 5 px. The text area is right-aligned, so left goes negative
		// when the text is wider than the bitmap.
		float drawWidth = fontPaint.measureText(text) + 5;

		float left = width - drawWidth;
		FontMetrics fm = fontPaint.getFontMetrics();
		float drawHeight = fm.descent - fm.ascent + fm.leading;
		float top = 0;
		// This baseline centres the glyph box in a band drawHeight tall. Example: drawHeight 30,
		// top -28 and bottom 7 give (30-7+28)/2 = 25.
		int baseY = (int) ((drawHeight - fm.bottom - fm.top) / 2);

		Bitmap newBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);

		// The CLEAR round rect below is drawn inside this layer and composited back at
		// restoreToCount, before the text is drawn.
		int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, null);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setFilterBitmap(false);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// A pill that reaches 5 px further left than the text area is cleared along the top edge,
		// leaving transparent pixels behind the text.
		RectF rectF = new RectF(left - 5, top, width, top + drawHeight);
		canvas.drawRoundRect(rectF, drawHeight, drawHeight, paint);

		canvas.restoreToCount(sc);
		// x is the midpoint between left and the right edge, so the text is centred there only
		// when fontPaint uses CENTER alignment.
		canvas.drawText(text, (left + width) / 2, baseY, fontPaint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// The input bitmap is recycled here, and callers must not use it afterwards.
		if (bitmap != null) {
			bitmap.recycle();
		}

		return newBitmap;
	}

}
