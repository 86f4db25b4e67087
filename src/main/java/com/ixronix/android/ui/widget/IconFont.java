/*
 * Turns glyphs of a bundled icon font into drawables and bitmaps. The typeface is read from the
 * app's assets once and kept in a static field, which the createIcon methods and drawTextBitmap
 * use. The createIcon methods resolve string, color and dimension resources into pixel values and
 * hand them to the PlayerStatus builder. drawTextBitmap renders a string into a bitmap sized to
 * its text, and drawBadge erases a rounded patch near a bitmap's top right and writes text over
 * it.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ixronix.android.utils.AppProxy;

public class IconFont {

    /**
     * Null until the first getTypeface call; after that the same instance is returned, since
     * nothing here resets it.
     */
    private static Typeface typeface;

    private static final String fontPath = "iconfont/iconfont.ttf";

    /**
     * Loads through the application object from AppProxy, so it needs no Context argument.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(AppProxy.getApp().getAssets(), fontPath);
        }
        return typeface;
    }

    /**
     * Same as createIconRaw with both raw pixel values at zero.
     */
    public static PlayerStatus createIcon(Context context, @StringRes int res, @DimenRes int sizeRes, @ColorRes int colorRes) {
        return createIconRaw(context, res, sizeRes, colorRes, 0, 0);
    }

    /**
     * Passes one padding resource as both padding and paddingTop, so the builder gets the same
     * width and height value.
     */
    public static PlayerStatus createIconWithPadding(Context context, @StringRes int res, @DimenRes int sizeRes, @ColorRes int colorRes, @DimenRes int paddingRes) {
        return createIconWithPaddings(context, res, sizeRes, colorRes, paddingRes, paddingRes);
    }

    /**
     * Unlike createIconRaw, the last two arguments are dimension resource ids. They are resolved
     * with getDimensionPixelOffset, which truncates rather than rounds, and are passed to the
     * builder's width and height.
     */
    public static PlayerStatus createIconWithPaddings(Context context, @StringRes int res, @DimenRes int sizeRes, @ColorRes int colorRes, @DimenRes int padding, @DimenRes int paddingTop) {
        // getText keeps any styling of the string resource, but only its toString() text reaches
        // buildRect.
        CharSequence firstIcon = context.getResources().getText(res);
        int red = ContextCompat.getColor(context, colorRes);
        // getDimensionPixelSize rounds, and keeps any nonzero size at one pixel or more, so a tiny
        // font size never becomes zero.
        int iconSize = context.getResources().getDimensionPixelSize(sizeRes);
        int paddingRes = context.getResources().getDimensionPixelOffset(padding);
        int paddingResTop = context.getResources().getDimensionPixelOffset(paddingTop);

        return PlayerStatus.builder()
                .beginConfig()
                .fontSize(iconSize)
                .textColor(red)
                .useFont(IconFont.getTypeface())
                .width(paddingRes)
                .height(paddingResTop)
                .endConfig()
                .buildRect(firstIcon.toString(), 0);
    }

    /**
     * Uses the last two values as pixels as given, with no resource lookup; createIcon passes zero
     * for both.
     */
    public static PlayerStatus createIconRaw(Context context, @StringRes int res, @DimenRes int sizeRes, @ColorRes int colorRes, int paddingRes, int paddingResTop) {
        CharSequence firstIcon = context.getResources().getText(res);
        int red = ContextCompat.getColor(context, colorRes);
        int iconSize = context.getResources().getDimensionPixelSize(sizeRes);

        return PlayerStatus.builder()
                .beginConfig()
                .fontSize(iconSize)
                .textColor(red)
                .useFont(IconFont.getTypeface())
                .width(paddingRes)
                .height(paddingResTop)
                .endConfig()
                .buildRect(firstIcon.toString(), 0);
    }

    /**
     * A fresh paint is built, so the alignment and typeface that drawTextBitmap sets on it touch
     * no caller state; size is in pixels, as TextPaint.setTextSize takes it.
     */
    public static Bitmap createTextBitmap(String text, int size, int color) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        return drawTextBitmap(text, textPaint);
    }

    /**
     * Changes the caller's paint: it leaves with CENTER alignment and the icon typeface. The
     * bitmap is exactly the measured text width by the line height, both truncated to int.
     */
    public static Bitmap drawTextBitmap(String text, TextPaint textPaint) {
        //如果是空文字就不处理了
        if(TextUtils.isEmpty(text)) {
            return null;
        }
        //设置文本从中心位置开始绘制
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(getTypeface());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(text);
        // Line height from the font metrics; for example ascent -20, descent 5 and leading 0 give
        // 25.
        float textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        //默认由左边開始计算
        int x = 0;
        //计算两个baseLine，相加除2即为中间基准线
        int y = (int) ((x + textHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        //需要绘制的图片，注意宽高，最好不要用Wrap_Content，它的值是很小的数
        Bitmap bitmap = Bitmap.createBitmap((int) textWidth, (int) textHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // With center alignment, the x given is the text's midpoint, so half the width places it
        // in the middle of the bitmap.
        canvas.drawText(text, textWidth / 2, y, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns a new bitmap of the same size and recycles the input, so callers must drop their
     * reference to it. With empty text, the input comes back unchanged and not recycled. The given
     * paint is left with CENTER alignment.
     */
    public static Bitmap drawBadge(Bitmap bitmap, String text, Paint textPaint) {
        //如果是空文字就不处理了
        if(TextUtils.isEmpty(text)) {
            return bitmap;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // The offscreen layer lets the CLEAR paint below punch a transparent hole in the copied
        // picture, which restoreToCount then merges down onto the new bitmap.
        int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setFilterBitmap(false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //设置文本从中心位置开始绘制
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Five extra pixels of height give the erased pill room around the text.
        float textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading + 5;
        //默认由左边開始计算
        float x = width - textWidth;
        //计算两个baseLine，相加除2即为中间基准线
        int y = (int) ((textHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        // Both corner radii equal the pill height, so the ends are fully round; the 2px top offset
        // is matched by y + 2 when the text is drawn.
        canvas.drawRoundRect(new RectF(x - 5, 2, x + textWidth * 2, 2 + textHeight), textHeight, textHeight, paint);
        canvas.restoreToCount(layerId);
        // Drawn after the layer is merged, so CLEAR does not apply to the text. Its midpoint sits
        // at x + textWidth / 2, which is 90 in the example above.
        canvas.drawText(text, x + textWidth / 2, y + 2, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        if(bitmap != null) {
            bitmap.recycle();
        }
        return newBitmap;
    }
}
